/*
 * Gson model of a consent purpose read from capitalized JSON keys, with nested per-language
 * entries; its derived getters classify the purpose by transactionStatus.
 */
package com.galvimex.andmaraphon.bo.onetrust

import com.google.gson.annotations.SerializedName

data class Purpose(
    @SerializedName("Id")
    val id: String?,
    @SerializedName("Label")
    val label: String?,
    @SerializedName("Status")
    val status: String?,
    @SerializedName("PurposeType")
    val purposeType: String?,
    @SerializedName("ExternalReference")
    val externalReference: String?,
    @SerializedName("DefaultConsentStatus")
    val defaultConsentStatus: String?,
    @SerializedName("TransactionStatus")
    val transactionStatus: String?,
    @SerializedName("Description")
    val description: String?,
    @SerializedName("Languages")
    val languages: List<Language>?,
) {
    /**
     * Exact, case-sensitive match against "ACTIVE", so a null or differently cased status gives
     * false.
     */
    val isActive: Boolean
        get() = transactionStatus == "ACTIVE"

    // true when no transaction status is set
    val statusUndefined: Boolean
        get() = this.transactionStatus.isNullOrEmpty()

    /**
     * Returns null on every call and does not read languages.
     */
    val name: String?
        get() = null

    /**
     * One localized name and description of a purpose, read from the Languages array, with its
     * language and default flag.
     */
    data class Language(
        @SerializedName("Name")
        val name: String?,
        @SerializedName("Description")
        val description: String?,
        @SerializedName("Language")
        val language: String?,
        @SerializedName("Default")
        val default: Boolean,
    )
}
