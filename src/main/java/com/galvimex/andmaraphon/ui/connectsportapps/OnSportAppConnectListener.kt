/*
 * Callbacks the web fragment uses to report connection progress and outcome.
 */
package com.galvimex.andmaraphon.ui.connectsportapps

interface OnSportAppConnectListener {
    fun onSportAppConnected(id: Long)
    fun onSportAppFailedToConnect(errorCode: Int)
    fun onSportAppAuthenticationStarted()
}
