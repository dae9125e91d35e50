/*
 * Extends a Rider with classification ranks, win counts and per-season results, and carries all of
 * it through JSON (Gson field names) and Android Parcels. Parceling is layered: the superclass
 * writes and reads the Rider part first, then this class appends its six ints and the season list,
 * and each nested Season in turn appends its Race list. Each write order is mirrored exactly by
 * the matching Parcel constructor, so any added or reordered field must change both sides
 * together.
 */
package com.galvimex.andmaraphon.bo.social

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class RiderDetails : Rider {

    @SerializedName("yellow_rank")
    val yellowRank: Int

    @SerializedName("green_rank")
    val greenRank: Int

    @SerializedName("pea_rank")
    val peaRank: Int

    @SerializedName("youth_rank")
    val youthRank: Int

    @SerializedName("stage_wins")
    val stageWins: Int

    @SerializedName("trophy_wins")
    val trophyWins: Int

    @SerializedName("seasons")
    val seasons: List<Season>

    /**
     * Passes each base field of an existing Rider to the superclass constructor and adds the
     * detail fields on top.
     */
    constructor(rider: Rider,
                yellowRank: Int,
                greenRank: Int,
                peaRank: Int,
                youthRank: Int,
                stageWins: Int,
                trophyWins: Int,
                seasons: List<Season>) : super(
            rider.number,
            rider.shortname,
            rider.firstname,
            rider.lastname,
            rider.country,
            rider.birthdate,
            rider.uci,
            rider.status,
            rider.teamId,
            rider.team,
            rider.id,
            rider.socialRanks,
            rider.socialRank,
            rider.socialRating) {
        this.yellowRank = yellowRank
        this.greenRank = greenRank
        this.peaRank = peaRank
        this.youthRank = youthRank
        this.stageWins = stageWins
        this.trophyWins = trophyWins
        this.seasons = seasons
    }

    /**
     * Reads the Rider part via super(source) first, then the ints in the exact order writeToParcel
     * emits them; any mismatch shifts every later read.
     */
    constructor(source: Parcel) : super(source) {
        yellowRank = source.readInt()
        greenRank = source.readInt()
        peaRank = source.readInt()
        youthRank = source.readInt()
        stageWins = source.readInt()
        trophyWins = source.readInt()
        seasons = source.createTypedArrayList(Season.CREATOR)
    }

    /**
     * Gives zero counts and an empty season list; Gson uses a no-arg constructor when one exists
     * and then overwrites these defaults from the JSON.
     */
    constructor() {
        yellowRank = 0
        greenRank = 0
        peaRank = 0
        youthRank = 0
        stageWins = 0
        trophyWins = 0
        seasons = listOf()
    }

    /**
     * Must stay in step with the Parcel constructor: Rider fields, then yellow, green, pea and
     * youth ranks, stage wins, trophy wins, and finally seasons.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeInt(yellowRank)
        dest.writeInt(greenRank)
        dest.writeInt(peaRank)
        dest.writeInt(youthRank)
        dest.writeInt(stageWins)
        dest.writeInt(trophyWins)
        dest.writeTypedList(seasons)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * One season's tally; races stays nullable because the JSON may omit it.
     */
    data class Season(@SerializedName("nb_victories") val nb_victories: Int,
                 @SerializedName("season") val season: String,
                 @SerializedName("nb_podiums") val nb_podiums: Int,
                 @SerializedName("races") private val races: List<Race>?) : Parcelable {

        /**
         * A null string read back becomes an empty season name; a list written as null comes back
         * null from createTypedArrayList, which getSeasonRaces then covers.
         */
        constructor(source: Parcel) : this(
                source.readInt(),
                source.readString() ?: "",
                source.readInt(),
                source.createTypedArrayList(Race.CREATOR)
        )

        /**
         * Callers get an empty list instead of null when no races were sent.
         */
        fun getSeasonRaces(): List<Race> = races ?: listOf()

        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
            writeInt(nb_victories)
            writeString(season)
            writeInt(nb_podiums)
            writeTypedList(races)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Season> = object : Parcelable.Creator<Season> {
                override fun createFromParcel(source: Parcel): Season = Season(source)
                override fun newArray(size: Int): Array<Season?> = arrayOfNulls(size)
            }
        }

        /**
         * A single race result: the finishing position and the text stored under the "fr" key,
         * parceled as int then string.
         */
        data class Race(@SerializedName("position") val position: Int,
                   @SerializedName("fr") val fr: String) : Parcelable {

            constructor(source: Parcel) : this(source.readInt(), source.readString() ?: "")

            override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
                writeInt(position)
                writeString(fr)
            }

            override fun describeContents(): Int = 0

            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<Race> = object : Parcelable.Creator<Race> {
                    override fun createFromParcel(source: Parcel): Race = Race(source)
                    override fun newArray(size: Int): Array<Race?> = arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * Pairs a position with an integer ratio, parceled as two ints in that order.
     */
    data class SocialRating(@SerializedName("position") val position: Int,
                             @SerializedName("ratio") val ratio: Int): Parcelable {

        constructor(source: Parcel) : this(
                source.readInt(),
                source.readInt()
        )

        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
            writeInt(position)
            writeInt(ratio)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<SocialRating> = object : Parcelable.Creator<SocialRating> {
                override fun createFromParcel(source: Parcel): SocialRating = SocialRating(source)
                override fun newArray(size: Int): Array<SocialRating?> = arrayOfNulls(size)
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RiderDetails> = object : Parcelable.Creator<RiderDetails> {
            override fun createFromParcel(source: Parcel): RiderDetails = RiderDetails(source)
            override fun newArray(size: Int): Array<RiderDetails?> = arrayOfNulls(size)
        }
    }
}
