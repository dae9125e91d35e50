/*
 * Holds one team read from JSON through the Gson field names, and lets it be matched by search
 * text and passed between Android components as a Parcelable.
 */
package com.galvimex.andmaraphon.bo.social

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class Team(
    @SerializedName("number")
    val number: Long,
    @SerializedName("name")
    val name: String,
    @SerializedName("code")
    val code: String,
    @SerializedName("director")
    val director: String?,
    @SerializedName("codirector")
    val codirector: String?,
    @SerializedName("country")
    val country: String?,
    @SerializedName("jersey_url")
    val jerseyImageUrl: String?,
    @SerializedName("id")
    val id: String
) : Parcelable, Filterable {
    /**
     * Ignores case and matches if either the name or the code contains the text; an empty text
     * matches every team.
     */
    override fun containsText(text: String): Boolean =
        name.contains(text, true) || code.contains(text, true)

    /**
     * Field order must mirror the Parcel constructor below, because Parcel values are read back by
     * position.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(number)
        dest.writeString(name)
        dest.writeString(code)
        dest.writeString(director)
        dest.writeString(codirector)
        dest.writeString(country)
        dest.writeString(jerseyImageUrl)
        dest.writeString(id)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Team> = object : Parcelable.Creator<Team> {
            override fun createFromParcel(source: Parcel): Team = Team(source)
            override fun newArray(size: Int): Array<Team?> = arrayOfNulls(size)
        }
    }

    /**
     * A null read for the non-null name, code or id becomes an empty string.
     */
    constructor(source: Parcel) : this(
        number = source.readLong(),
        name = source.readString() ?: "",
        code = source.readString() ?: "",
        director = source.readString(),
        codirector = source.readString(),
        country = source.readString(),
        jerseyImageUrl = source.readString(),
        id = source.readString() ?: ""
    )
}
