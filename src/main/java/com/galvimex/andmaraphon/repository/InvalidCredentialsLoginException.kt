/*
 * Login failure for credentials that were not accepted.
 */
package com.galvimex.andmaraphon.repository

class InvalidCredentialsLoginException(cause: Throwable) : LoginException(cause)
