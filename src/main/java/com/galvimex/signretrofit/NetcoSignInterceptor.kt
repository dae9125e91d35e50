/*
 * OkHttp interceptor that stamps every outgoing request with a client id, a Unix-seconds timestamp
 * and a hex HMAC-SHA256 signature, then passes the rebuilt request down the chain. The private
 * constructor makes the Builder, which reads both credentials from string resources, the only way
 * to create one.
 */
package com.galvimex.signretrofit

import android.content.Context
import androidx.annotation.StringRes
import okhttp3.Interceptor
import okhttp3.Response
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/**
 * Signs every request with the client id and secret key (string resources).
 *
 * Scheme (the code gives no other hint): headers
 * `X-Client-Id: <client id>`, `X-Timestamp: <unix seconds>` and
 * `X-Signature: hex(HMAC-SHA256(secret, "<METHOD>\n<path and query>\n<timestamp>"))`.
 */
class NetcoSignInterceptor private constructor(private val clientId: String, private val secretKey: String) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // Whole seconds, e.g. 12345678 ms gives "12345". The same string is both signed and sent,
        // so the header and the signature always agree.
        val timestamp = (System.currentTimeMillis() / 1000).toString()
        // With a query the signed part is path, '?' and the encoded query, e.g. /v1/runs?page=2.
        // Without one it is the path alone.
        val pathAndQuery = request.url.encodedPath + (request.url.encodedQuery?.let { "?$it" } ?: "")
        val mac = Mac.getInstance("HmacSHA256")
        // A new Mac is made for each call and keyed with the UTF-8 bytes of the secret.
        mac.init(SecretKeySpec(secretKey.toByteArray(), "HmacSHA256"))
        // Each byte becomes two lowercase hex digits, negatives included, so the 32-byte digest
        // gives 64 characters.
        val signature = mac.doFinal("${request.method}\n$pathAndQuery\n$timestamp".toByteArray())
            .joinToString("") { "%02x".format(it) }
        // header() replaces any earlier value of the same name rather than adding a second one.
        return chain.proceed(
            request.newBuilder()
                .header("X-Client-Id", clientId)
                .header("X-Timestamp", timestamp)
                .header("X-Signature", signature)
                .build()
        )
    }

    class Builder(private val context: Context) {
        private var clientId = ""
        private var secretKey = ""

        fun setClientId(@StringRes clientId: Int) = apply { this.clientId = context.getString(clientId) }

        fun setSecretKey(@StringRes secretKey: Int) = apply { this.secretKey = context.getString(secretKey) }

        fun build() = NetcoSignInterceptor(clientId, secretKey)
    }
}
