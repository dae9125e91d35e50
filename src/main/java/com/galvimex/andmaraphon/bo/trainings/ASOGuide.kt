/*
 * Gson-mapped training guide whose nullable JSON fields are read through TrainingGuide getters
 * that never return null: missing text becomes empty, the type string maps to a TrainingType, and
 * the content type string picks IMAGE or PDF.
 */
package com.galvimex.andmaraphon.bo.trainings

import com.google.gson.annotations.SerializedName

class ASOGuide(
        @SerializedName("title") private val title: String?,
        @SerializedName("description") private val desc: String?,
        @SerializedName("pdf_url") private val pdfUrl: String?,
        @SerializedName("type") private val guideType: String?,
        @SerializedName("content_type") private val guideContentType: String?) : TrainingGuide {

    override val name: String
        get() = title.orEmpty()

    override val url: String
        get() = pdfUrl.orEmpty()

    override val shortDescription: String
        get() = desc.orEmpty()

    /**
     * Exact, case-sensitive match, so "Semi" or a null type falls through to DEFAULT.
     */
    override val type: TrainingType
        get() = when (guideType) {
            TYPE_10K -> TrainingType.TEN_K
            TYPE_SEMI -> TrainingType.SEMI
            TYPE_MARATHON -> TrainingType.MARATHON
            else -> TrainingType.DEFAULT
        }

    /**
     * Case-insensitive, so "IMAGE" gives IMAGE; null or any other value gives PDF.
     */
    override val contentType: ContentType
        get() = if (CONTENT_TYPE.equals(guideContentType, true)) ContentType.IMAGE else ContentType.PDF

    companion object {
        private const val TYPE_10K = "10k"
        private const val TYPE_SEMI = "semi"
        private const val TYPE_MARATHON = "marathon"
        private const val CONTENT_TYPE = "image"
    }
}
