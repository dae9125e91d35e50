/*
 * Login failure for an email address that is already in use.
 */
package com.galvimex.andmaraphon.repository

class EmailInUseException(cause: Throwable) : LoginException(cause)
