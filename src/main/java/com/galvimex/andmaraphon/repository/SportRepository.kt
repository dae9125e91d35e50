/*
 * Reads the sport configuration from resources once at construction, maps each name to a SportType
 * and flags the default; both getters return these cached values.
 */
package com.galvimex.andmaraphon.repository

import android.content.Context
import com.galvimex.andmaraphon.R
import com.galvimex.andmaraphon.bo.sport.Sport
import com.galvimex.andmaraphon.bo.sport.SportType

class SportRepository(private val context: Context) {

    /**
     * Must stay above sports, because that initializer compares each entry with this value while
     * the object is built.
     */
    private val defaultSport = mapSport(context.getString(R.string.sport_config_default_sport))
    private val sports = context.resources.getStringArray(R.array.sport_config_available_sports)
        .map { mapSport(it) }
        .map { Sport(it, it == defaultSport) }


    fun getAvailableSports(): List<Sport> {
        return sports
    }

   fun getDefaultSportType(): SportType {
        return defaultSport
    }


    /**
     * An unrecognized name throws, so a bad resource entry makes construction fail.
     */
    private fun mapSport(sport: String) : SportType {
        return when(sport) {
            "swimming" -> SportType.SWIMMING
            "cycling" -> SportType.CYCLING
            "running" -> SportType.RUNNING
            else -> throw IllegalStateException("Unknown sport " + sport +", check sport_config.xml file.")
        }
    }
}
