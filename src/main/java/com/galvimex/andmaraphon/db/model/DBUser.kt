/*
 * Room entity that persists a User in the DBUser table, keyed by the user_id column.
 */
package com.galvimex.andmaraphon.db.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.galvimex.andmaraphon.bo.user.User

/**
 * isCaptain and email have no defaults and must be supplied; the migrations default the columns to
 * 0 and an empty string for rows stored earlier.
 */
@Entity
class DBUser(
    @PrimaryKey
    @ColumnInfo(name = "user_id")
    override var userId: String = "",
    override var firstName: String = "",
    override var lastName: String = "",
    override var imageUrl: String? = null,
    override var badgesCount: Int = 0,
    override var isProfilePublic: Boolean = true,
    override var bib: String? = null,
    override var sas: String? = null,
    @ColumnInfo(name = "is_captain")
    override val isCaptain: Boolean,
    override val email: String
) : User
