/*
 * Mutable season record whose episode count starts at 0 and is not tied to the length of the
 * episodes list.
 */
package com.valbeza.zanime.type

class Season() {
    var name: String=""
    var link: String=""
    var nbrepisode: Int=0
    var episodes: List<Episode> = listOf()
}
