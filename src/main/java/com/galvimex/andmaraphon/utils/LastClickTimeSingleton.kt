/*
 * Holds one process-wide last click time, starting at zero.
 */
package com.galvimex.andmaraphon.utils

object LastClickTimeSingleton {
    var lastClickTime: Long = 0
}
