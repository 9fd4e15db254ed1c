/*
 * One user category, stored in the category table and keyed by id.
 */
package com.valbeza.zanime.database.category

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "category")
data class Category(
    val name: String,
    @PrimaryKey val id: Int
)
