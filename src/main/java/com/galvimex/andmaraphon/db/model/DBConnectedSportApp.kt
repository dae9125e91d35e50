/*
 * A connected sport app stored as a row whose type is the primary key.
 */
package com.galvimex.andmaraphon.db.model

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class DBConnectedSportApp(
    @PrimaryKey
    var type: String = "",
    var id: Long = 0
)
