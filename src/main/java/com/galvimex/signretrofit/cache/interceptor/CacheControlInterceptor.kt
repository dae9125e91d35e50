/*
 * Interceptor that checks the active network on each request. When there is none, it rewrites the
 * request so it may be answered only from the HTTP cache.
 */
package com.galvimex.signretrofit.cache.interceptor

import android.content.Context
import android.net.ConnectivityManager
import okhttp3.CacheControl
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Without a network connection, asks for the cached response (FORCE_CACHE) instead of the network;
 * online requests pass unchanged. Only has an effect on a client with a cache (see createCache).
 */
class CacheControlInterceptor private constructor(private val context: Context) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val connectivity = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        @Suppress("DEPRECATION")
        val online = connectivity?.activeNetworkInfo?.isConnected == true
        // With FORCE_CACHE and nothing usable cached, OkHttp answers with a 504 and never touches
        // the network.
        val request = if (online) chain.request() else chain.request().newBuilder().cacheControl(CacheControl.FORCE_CACHE).build()
        return chain.proceed(request)
    }

    class Builder(context: Context) {
        private val context = context.applicationContext

        fun build() = CacheControlInterceptor(context)
    }
}
