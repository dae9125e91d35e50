/*
 * Declares one callback, trackPage, taking no arguments and returning nothing.
 */
package com.galvimex.andmaraphon.abstracts

interface TrackPageInterface {
    fun trackPage()
}
