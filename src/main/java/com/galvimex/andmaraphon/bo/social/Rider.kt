/*
 * Holds one rider as decoded from JSON by Gson, and lets it travel between Android components as a
 * Parcel. The protected Parcel constructor must read fields in exactly the order writeToParcel
 * writes them. Text search matches the first name, last name or team name. The birth date comes
 * either from the stored epoch value or from the digits of the uci string.
 */
package com.galvimex.andmaraphon.bo.social

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

open class Rider : Parcelable, Filterable {

    @SerializedName("number") val number: String
    @SerializedName("shortname") val shortname: String
    @SerializedName("firstname") val firstname: String
    @SerializedName("lastname") val lastname: String
    @SerializedName("country") val country: String?
    @SerializedName("birthdate") val birthdate: Long
    @SerializedName("uci") val uci: String
    @SerializedName("status") val status: String
    @SerializedName("team_id") val teamId: String?
    @SerializedName("team") var team: Team?
    @SerializedName("id") val id: String

    // no @SerializedName: Gson maps these by their field names
    val socialRanks: Map<String, SocialRank>
    val socialRank: Int
    val socialRating: Int

    /**
     * Built by appending the rider number and a .jpg suffix to a fixed base path; number is not
     * checked first.
     */
    val riderPhotoUrl: String
        get() = "http://www.letour.fr/PHOTOS/TDF/2017/RIDERS/$number.jpg"

    /**
     * Throws NumberFormatException when number is empty or not plain digits, as with the
     * no-argument constructor's default.
     */
    val numberInt: Int
        get() = Integer.parseInt(this.number)

    /**
     * Rank stored under the key "gen" in socialRanks; null when that key is absent.
     */
    val generalSocialRankings: SocialRank?
        get() = socialRanks["gen"]

    constructor(number: String, shortname: String, firstname: String, lastname: String, country: String?,
                birthdate: Long, uci: String, status: String, teamId: String?, team: Team?, id: String,
                socialRanks: Map<String, SocialRank>, socialRank: Int, socialRating: Int) {
        this.number = number
        this.shortname = shortname
        this.firstname = firstname
        this.lastname = lastname
        this.country = country
        this.birthdate = birthdate
        this.uci = uci
        this.status = status
        this.teamId = teamId
        this.team = team
        this.id = id
        this.socialRanks = socialRanks
        this.socialRank = socialRank
        this.socialRating = socialRating
    }

    @Suppress("UNCHECKED_CAST")
    protected constructor(`in`: Parcel) {
        this.number = `in`.readString() ?: ""
        this.shortname = `in`.readString() ?: ""
        this.firstname = `in`.readString() ?: ""
        this.lastname = `in`.readString() ?: ""
        this.country = `in`.readString()
        this.birthdate = `in`.readLong()
        this.uci = `in`.readString() ?: ""
        this.status = `in`.readString() ?: ""
        this.teamId = `in`.readString()
        this.team = `in`.readParcelable(Team::class.java.classLoader)
        this.id = `in`.readString() ?: ""
        // The map comes back as a HashMap whose values are loaded with the SocialRank class
        // loader; the cast is unchecked.
        this.socialRanks = `in`.readHashMap(SocialRank::class.java.classLoader) as Map<String, SocialRank>
        this.socialRank = `in`.readInt()
        this.socialRating = `in`.readInt()
    }

    override fun containsText(text: String): Boolean {
        // Case-insensitive substring match. Elvis binds tighter than ||, so only the team test
        // falls back to false when the team or its name is missing.
        return this.firstname.contains(text, true) || this.lastname.contains(text, true)
            || this.team?.name?.contains(text, true) ?: false
    }

    @Throws(ParseException::class)
    fun getBirthdayDate(): Date {
        // A positive birthdate is taken as epoch milliseconds; zero or negative falls back to the
        // uci string.
        if (birthdate > 0) {
            return Date(this.birthdate)
        }

        // Removes every run of non-digits, so "AB 19900215" becomes "19900215", which the yyyyMMdd
        // pattern reads as 15 February 1990 at midnight GMT. Digits that don't parse throw
        // ParseException.
        val uciString = UCI_REGEX.replace(this.uci, "")

        // get() returns the value built by initialValue, so the non-null assertion holds.
        return UCI_FORMATTER.get()?.parse(uciString)!!
    }

    /**
     * Null when no rank is stored for stageId.
     */
    fun socialRankingsByStageId(stageId: String): SocialRank? = socialRanks[stageId]

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.number)
        dest.writeString(this.shortname)
        dest.writeString(this.firstname)
        dest.writeString(this.lastname)
        dest.writeString(this.country)
        dest.writeLong(this.birthdate)
        dest.writeString(this.uci)
        dest.writeString(this.status)
        dest.writeString(this.teamId)
        // A null team is written as a null marker and read back as null.
        dest.writeParcelable(this.team, 0)
        dest.writeString(this.id)
        dest.writeMap(this.socialRanks)
        dest.writeInt(this.socialRank)
        dest.writeInt(this.socialRating)
    }

    override fun describeContents(): Int = 0

    /**
     * Gives empty defaults; unlike the Parcel constructor, country and teamId start as empty
     * strings, not null.
     */
    constructor() {
        this.number = ""
        this.shortname = ""
        this.firstname = ""
        this.lastname = ""
        this.country = ""
        this.birthdate = 0L
        this.uci = ""
        this.status = ""
        this.teamId = ""
        this.team = null
        this.id = ""
        this.socialRanks = mapOf()
        this.socialRank = 0
        this.socialRating = 0
    }

    companion object {

        private val UCI_REGEX = "\\D+".toRegex()
        /**
         * One formatter per thread, because SimpleDateFormat holds mutable parsing state and must
         * not be shared across threads.
         */
        private val UCI_FORMATTER = object : ThreadLocal<SimpleDateFormat>() {

            override fun initialValue(): SimpleDateFormat {
                return SimpleDateFormat("yyyyMMdd", Locale.US).apply {
                    this.timeZone = TimeZone.getTimeZone("UTC")
                    this.timeZone = TimeZone.getTimeZone("GMT")
                }
            }
        }

        /**
         * JvmField exposes CREATOR as a static field, which the Android Parcelable framework looks
         * up to rebuild Rider objects from a Parcel.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<Rider> = object : Parcelable.Creator<Rider> {
            override fun createFromParcel(source: Parcel): Rider {
                return Rider(source)
            }

            override fun newArray(size: Int): Array<Rider?> = arrayOfNulls(size)
        }
    }
}
