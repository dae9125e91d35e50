/*
 * Links a sport app to its connection id, and sportAppId reads through to the app's id.
 */
package com.galvimex.andmaraphon.bo.sportapps

data class ConnectedSportApp(
    val sportApp: SportApp,
    val connectionId: Long
) {
    val sportAppId: String
        get() = sportApp.id

    companion object {
        const val CONNECTION_ERROR_ALREADY_ADDED_CODE = 409
    }
}
