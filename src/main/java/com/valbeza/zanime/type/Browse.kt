/*
 * Immutable pair of a url and a name, both required at construction.
 */
package com.valbeza.zanime.type

class Browse(val url:String,val name:String){

}
