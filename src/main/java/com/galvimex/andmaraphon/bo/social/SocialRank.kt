/*
 * Holds one social ranking entry, made of a percentage, a rank and a vote count, read from JSON
 * and carried through Android Parcels.
 */
package com.galvimex.andmaraphon.bo.social

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * Social ranks
 */
data class SocialRank(@SerializedName("pct") val pct: Float,
                      @SerializedName("rank") val rank: Int,
                      @SerializedName("votes") val votes: Long) : Parcelable {

	/**
	 * Math.round on a Float rounds half up, so 12.5 gives 13, 12.49 gives 12 and -0.5 gives 0.
	 */
	val pctAsInt: Int
		get() = Math.round(pct)

	constructor(source: Parcel) : this (
			source.readFloat(),
			source.readInt(),
			source.readLong()
	)

	override fun describeContents(): Int =  0

	/**
	 * The order float, int, long must match the Parcel constructor.
	 */
	override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
		writeFloat(pct)
		writeInt(rank)
		writeLong(votes)
	}

	companion object {
		const val GENERAL_STAGE_ID = "gen"

		@JvmField
		val CREATOR: Parcelable.Creator<SocialRank> = object : Parcelable.Creator<SocialRank> {
			override fun createFromParcel(source: Parcel): SocialRank = SocialRank(source)
			override fun newArray(size: Int): Array<SocialRank?> = arrayOfNulls(size)
		}
	}
}
