/*
 * Mutable holder for one listed anime; every field defaults to an empty string.
 */
package com.valbeza.zanime.type

class Anime(var img:String="",var link:String="" ,var name:String="",var source:String=""){

}
