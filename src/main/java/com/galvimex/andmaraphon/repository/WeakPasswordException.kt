/*
 * Login failure for a rejected weak password, keeping the cause.
 */
package com.galvimex.andmaraphon.repository

class WeakPasswordException(cause: Throwable) : LoginException(cause)
