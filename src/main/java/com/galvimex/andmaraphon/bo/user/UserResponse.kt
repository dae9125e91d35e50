/*
 * Result of a user request: a UserResult outcome plus optional user and event details.
 */
package com.galvimex.andmaraphon.bo.user

data class UserResponse(
    val userResult: UserResult,
    val user: ASOUser? = null,
    val timeToActiveId: String? = null,
    val companyCode: String? = null,
    val isRegisteredOnEvent: Boolean = false
)
