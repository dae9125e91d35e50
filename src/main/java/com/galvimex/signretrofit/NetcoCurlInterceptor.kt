/*
 * Builds a curl command line from the outgoing request's method, headers, body and URL and logs it
 * at debug level. It then proceeds with the same request object. The Builder only chooses whether
 * the response line is logged too.
 */
package com.galvimex.signretrofit

import android.util.Log
import okhttp3.Interceptor
import okhttp3.Response
import okio.Buffer

/**
 * Logs every request as an equivalent curl command (with base logging on, also the response code
 * and time) and passes the request on unchanged.
 */
class NetcoCurlInterceptor private constructor(private val baseLogging: Boolean) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val curl = StringBuilder("curl -X ").append(request.method)
        for (i in 0 until request.headers.size) {
            curl.append(" -H '").append(request.headers.name(i)).append(": ").append(request.headers.value(i)).append("'")
        }
        // Content-Type is added separately because OkHttp keeps it on the body rather than among
        // the request headers at this point.
        request.body?.let { body ->
            body.contentType()?.let { curl.append(" -H 'Content-Type: ").append(it).append("'") }
            // A one-shot body can't be read twice and a multipart (file) body is not text.
            if (!body.isOneShot() && body.contentType()?.type != "multipart") {
                val buffer = Buffer()
                body.writeTo(buffer)
                // Each single quote in the body is closed, escaped and reopened, so it's becomes
                // it'\''s and the shell reads it as one argument.
                curl.append(" --data '").append(buffer.readUtf8().replace("'", "'\\''")).append("'")
            }
        }
        curl.append(" '").append(request.url).append("'")
        Log.d(TAG, curl.toString())

        // The timing covers the rest of the chain up to the response; for example, 250000000 ns
        // becomes 250 ms by integer division.
        val start = System.nanoTime()
        val response = chain.proceed(request)
        if (baseLogging) {
            Log.d(TAG, "<-- ${response.code} ${request.url} (${(System.nanoTime() - start) / 1_000_000} ms)")
        }
        return response
    }

    class Builder {
        private var baseLogging = false

        fun enableBaseLogging(enable: Boolean) = apply { baseLogging = enable }

        fun build() = NetcoCurlInterceptor(baseLogging)
    }

    private companion object {
        const val TAG = "NetcoCurl"
    }
}
