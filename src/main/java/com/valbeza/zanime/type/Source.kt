/*
 * Source description built from a name and a search url; image and language start empty.
 */
package com.valbeza.zanime.type

class Source(sourceName:String,searchUrl:String){
    var img: String=""
    var sourceName:String=sourceName
    var searchUrl:String=searchUrl
    var language:String=""
}
