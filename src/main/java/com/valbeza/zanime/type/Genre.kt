/*
 * Mutable genre record whose constructor order is url, name, sourceName, each defaulting to empty.
 */
package com.valbeza.zanime.type

class Genre (url:String="",name:String="",sourceName:String="") {
    var sourceName:String=sourceName
    var name: String=name
    var url: String=url
}
