/*
 * Serializable contract for user records. The name property joins the first and last names with
 * one space, so an empty part leaves a stray space.
 */
package com.galvimex.andmaraphon.bo.user

import java.io.Serializable

interface User : Serializable {

    val userId: String

    val badgesCount: Int

    val firstName: String

    val lastName: String

    val imageUrl: String?

    val sas: String?

    val bib: String?

    val email: String

    val isCaptain: Boolean

    val isProfilePublic: Boolean

    val name: String
        get() = "$firstName $lastName"
}
