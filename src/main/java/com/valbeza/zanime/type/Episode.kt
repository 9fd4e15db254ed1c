/*
 * Mutable episode record holding a name, a url, its servers and a flag that defaults to false.
 */
package com.valbeza.zanime.type

class Episode() {
    var name: String=""
    var url: String=""
    var servers: List<Server> = listOf()
    var bool: Boolean=false
}
