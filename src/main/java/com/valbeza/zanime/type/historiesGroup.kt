package com.valbeza.zanime.type

import com.valbeza.zanime.database.history.History

/**
 * The history entries of one day, titled by that day relative to now.
 */
class historiesGroup(val title: String) {
    var histories: List<History> = listOf()
}
