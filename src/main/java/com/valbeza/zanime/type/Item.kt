/*
 * Minimal mutable name and url pair, both starting as empty strings.
 */
package com.valbeza.zanime.type

class Item() {
    var name: String=""
    var url: String=""
}
