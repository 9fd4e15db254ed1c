/*
 * Holds one library entry as a Serializable Room row.
 */
package com.valbeza.zanime.database.library

import androidx.room.Entity
import androidx.room.PrimaryKey
import org.jetbrains.annotations.NotNull

/**
 * Room never generates id, so callers supply it; date, url and category have no defaults.
 */
@Entity(tableName = "library_table8")
data class Library (

    val name:String = "",

    val img:String="",

    val source:String = "",

    @PrimaryKey(autoGenerate = false) @NotNull val id:String ="",

    val date: String,

    val url: String,

    var category: String
) : java.io.Serializable
