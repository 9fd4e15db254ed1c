/*
 * Groups database Source rows, not this package's Source class, under a fixed country; the list
 * starts empty.
 */
package com.valbeza.zanime.type

class SourceGroup(country:String) {
    val country:String=country
    var sources:List<com.valbeza.zanime.database.source.Source> = listOf()
}
