/*
 * Describes a third-party sport app that is identified only by its id, with constants for the
 * known app ids.
 */
package com.galvimex.andmaraphon.bo.sportapps

open class SportApp(val id: String, val name: String, val clientId: String, val imageUrl: String, val redirectUrl: String) {

    /**
     * Hash and equality both use only id, so apps with different names but the same id are equal,
     * even across subclasses.
     */
    override fun hashCode() = id.hashCode()

    override fun equals(other: Any?): Boolean {
        return (this === other) || (other is SportApp && id == other.id)
    }

    companion object {
        const val FITBIT_ID = "fitbit"
        const val STRAVA_ID = "strava"
        const val GARMIN_HEALTH_ID = "garmin_health"
        const val RUNKEEPER_ID = "runkeeper"
        const val POLAR_ID = "polar"
        const val SUUNTO_ID = "suunto"

        val KNOWN_IDS = setOf(
            FITBIT_ID,
            STRAVA_ID,
            GARMIN_HEALTH_ID,
            RUNKEEPER_ID,
            POLAR_ID,
            SUUNTO_ID
        )
    }
}
