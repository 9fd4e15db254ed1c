package com.valbeza.zanime.database.search

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One scraped title of the list being browsed; a row with the same id replaces the older one.
 */
@Entity(tableName = "top_table")
data class Top(
    val name: String,
    val source: String,
    val img: String,
    @PrimaryKey val id: String,
    val link: String
)
