/*
 * Models a friend request between two users, with both ids and an optional embedded sender and
 * target. The status string alone decides isPending.
 */
package com.galvimex.andmaraphon.bo.user

import com.google.gson.annotations.SerializedName

data class ASOPendingFriend(
        @SerializedName("status")
        val status: String?,
        @SerializedName("create_at")
        val createAt: String?,
        @SerializedName("sender_id")
        val senderId: Long?,
        @SerializedName("target_id")
        val targetId: Long?,
        @SerializedName("id")
        val id: Long?,
        @SerializedName("sender")
        val sender: ASOUser?,
        @SerializedName("target")
        val target: ASOUser?) {

    /**
     * Exact, case-sensitive match on "pending"; a null or any other status yields false.
     */
    val isPending: Boolean
        get() = status == STATUS_PENDING

    companion object {

        val STATUS_PENDING = "pending"

    }

}
