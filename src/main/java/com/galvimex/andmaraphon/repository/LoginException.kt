/*
 * Base login failure, built from either an underlying cause or a message.
 */
package com.galvimex.andmaraphon.repository

open class LoginException : RuntimeException {
    constructor(cause: Throwable) : super(cause)
    constructor(message: String) : super(message)

}
