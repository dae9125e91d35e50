/*
 * Login failure for a company code that was rejected.
 */
package com.galvimex.andmaraphon.repository

class InvalidCompanyCodeException(cause: Throwable) : LoginException(cause)
