/*
 * Unchecked exception that carries only a message and no cause.
 */
package com.galvimex.andmaraphon.account

class NotLoginException(msg: String) : RuntimeException(msg)
