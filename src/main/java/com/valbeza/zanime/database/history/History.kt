/*
 * Room entity for one viewed item in table history4, keyed by the source and url pair, so each
 * pair holds one row.
 */
package com.valbeza.zanime.database.history

import androidx.room.Entity
import org.jetbrains.annotations.NotNull

@Entity(primaryKeys = ["source","url"],tableName = "history4")
data class History(
    @NotNull
    val name: String="",
    @NotNull
    val img: String = "",
    @NotNull
    val source: String="",
    @NotNull
    val id: String = "",
    @NotNull
    val date:String,
    @NotNull
    val url:String,
)
