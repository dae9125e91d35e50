/*
 * A LoginException subtype that wraps a cause and adds no behaviour.
 */
package com.galvimex.andmaraphon.repository

class TermHasBeenChangedException(cause: Throwable): LoginException(cause) {
}
