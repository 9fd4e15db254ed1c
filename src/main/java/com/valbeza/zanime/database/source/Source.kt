/*
 * Room entity for one row of the source table, also Serializable, with every column defaulted.
 */
package com.valbeza.zanime.database.source

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "source")
data class Source (
    @ColumnInfo(name = "name")  val name: String = "",
    @ColumnInfo(name = "img")  val img: String = "",
    @ColumnInfo(name = "country")  val country: String = "",
    @ColumnInfo(name = "lastUsed")  val lastUsed: String = "",
    @PrimaryKey @ColumnInfo(name = "id") val id: String = name,
    @ColumnInfo(name = "checked") var checked: Boolean = true,
    @ColumnInfo(name = "genre") var genre: String = "",
    @ColumnInfo(name = "searchUrl") var searchUrl: String = "",
    @ColumnInfo(name = "browse") var browse: String = "",

    ) : java.io.Serializable
