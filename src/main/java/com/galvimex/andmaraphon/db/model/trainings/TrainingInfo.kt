/*
 * Room entity with one row per training, keyed by the trainingId that SessionInfo rows reference.
 */
package com.galvimex.andmaraphon.db.model.trainings

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "tbl_training_info")
data class TrainingInfo(@PrimaryKey val trainingId: String,
                        val isFavorite: Boolean,
                        val yearId: String,
                        val startDate: String?)
