/*
 * Holds a user's account identity, name, email, visibility and optional company code.
 */
package com.galvimex.andmaraphon.repository

internal class UserLoginInfo(val activeId: String, val firstName: String, val lastName: String,
        val email: String, val isAccountPublic: Boolean, val companyCode: String?)
