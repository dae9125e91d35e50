/*
 * Acts as other accounts against the local server at TestSupport.PORT. login posts a form and
 * wraps the returned id and access token in a Runner. Every Runner request then goes through call,
 * which sends the token as a bearer header and fails with the method, path and status on any
 * unsuccessful response. Invitations, acceptance and the three id lists all build on call. One
 * OkHttpClient is shared by every runner.
 */
package com.galvimex.andmaraphon.ui.friends

import com.galvimex.andmaraphon.TestSupport
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject

/** Other runners using the platform on their own devices, talking to the stand-in server directly. */
object OtherRunners {
    private val http = OkHttpClient()
    private const val BASE = "http://localhost:${TestSupport.PORT}/api"

    class Runner(val id: String, private val token: String) {
        /** Sends a friend request to the runner [targetId]. */
        fun invite(targetId: String) = call("POST", "/runners/me/friend_requests/$targetId/invite")

        /** Accepts the pending request the runner [senderId] sent. */
        fun accept(senderId: String) {
            val requests = JSONArray(call("GET", "/runners/me/friend_requests"))
            // Finds the received request whose sender has the given id; single() throws if there
            // is none or more than one. The request's own numeric id, not the sender's, goes into
            // the accept path.
            val id = (0 until requests.length()).map { requests.getJSONObject(it) }.single { it.getJSONObject("sender").getString("id") == senderId }.getLong("id")
            call("POST", "/invitations/$id/accept")
        }

        fun friendIds() = ids(JSONArray(call("GET", "/runners/me/friends")), null)
        fun receivedFrom() = ids(JSONArray(call("GET", "/runners/me/friend_requests")), "sender")
        fun sentTo() = ids(JSONArray(call("GET", "/runners/me/invitations")), "target")

        /**
         * A null key means each array element is a runner itself, as in the friends list.
         * Otherwise the id is read from the nested object under that key.
         */
        private fun ids(a: JSONArray, key: String?) =
            (0 until a.length()).map { a.getJSONObject(it).let { o -> if (key == null) o else o.getJSONObject(key) }.getString("id") }

        private fun call(method: String, path: String): String {
            val request = Request.Builder().url(BASE + path).header("Authorization", "Bearer $token")
                .method(method, if (method == "GET") null else "".toRequestBody()).build()
            // use closes the response even when check throws.
            http.newCall(request).execute().use { check(it.isSuccessful) { "$method $path: ${it.code}" }; return it.body!!.string() }
        }
    }

    fun signIn(email: String) = login(FormBody.Builder().add("email", email).add("password", TestSupport.PASSWORD).add("profile_type", "public"))

    /** Registers a runner with a public profile. */
    fun register(first: String, last: String) = login(
        FormBody.Builder().add("email", "$first.$last@example.com".lowercase()).add("firstname", first).add("lastname", last)
            .add("password", "pw").add("password_confirmation", "pw").add("profile_type", "public")
    )

    private fun login(form: FormBody.Builder): Runner {
        // Every login form gets the sku_trial field. Unlike call, the status is not checked here;
        // a reply without "id" or "access_token" makes getString throw.
        val request = Request.Builder().url("$BASE/runners/login").post(form.add("sku_trial", "riyadh2024").build()).build()
        http.newCall(request).execute().use {
            val user = JSONObject(it.body!!.string())
            return Runner(user.getString("id"), user.getString("access_token"))
        }
    }
}
