/*
 * Gson fills the nested ASOUserInfo from the JSON object under "infos". The outer class re-exposes
 * seven of its fields as non-null strings, reading them afresh on each access and substituting an
 * empty string where the parsed value is null.
 */
package com.galvimex.andmaraphon.bo.user

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ASOChallengesUser(@SerializedName("infos")
                             val userInfo: ASOUserInfo) {

    val firstName: String
        get() = userInfo.firstName ?: ""

    val lastName: String
        get() = userInfo.lastName ?: ""

    val email: String
        get() = userInfo.email ?: ""

    val birthdate: String
        get() = userInfo.birthdate ?: ""

    val sex: String
        get() = userInfo.sex ?: ""

    val bib: String
        get() = userInfo.bib ?: ""

    val sas: String
        get() = userInfo.sas ?: ""

    /**
     * Only this nested class implements Serializable. Its country and company fields have no
     * non-null getter in the outer class.
     */
    data class ASOUserInfo constructor(
            @SerializedName("lastname")
            val lastName: String?,
            @SerializedName("firstname")
            val firstName: String?,
            @SerializedName("email")
            val email: String?,
            @SerializedName("birthdate")
            val birthdate: String?,
            @SerializedName("sex")
            val sex: String?,
            @SerializedName("country")
            val country: String?,
            @SerializedName("company")
            val company: String?,
            @SerializedName("bib")
            val bib: String?,
            @SerializedName("sas")
            val sas: String?
    ) : Serializable
}
