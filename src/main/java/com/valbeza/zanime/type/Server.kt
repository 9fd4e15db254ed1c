/*
 * Mutable server entry holding a url, a name and an id, all empty by default.
 */
package com.valbeza.zanime.type

class Server() {
    var url: String=""
    var name: String=""
    var id: String=""
}
