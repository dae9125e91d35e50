/*
 * Fetches pages of the social feed. A Retrofit client, built on first use, sends each request
 * through a chain of interceptors and receives the page as raw text. That text is turned into
 * SocialData, and its social items are returned. The trial sku from the shared project config is
 * put into every request path.
 */
package com.galvimex.andmaraphon.api.pipeline

import android.content.Context

import com.galvimex.andmaraphon.R
import com.galvimex.andmaraphon.api.ProjectApi
import com.galvimex.andmaraphon.bo.social.SocialData
import com.galvimex.andmaraphon.bo.social.SocialFeed
import com.galvimex.signretrofit.NetcoCurlInterceptor
import com.galvimex.signretrofit.NetcoSignInterceptor
import com.galvimex.signretrofit.cache.interceptor.CacheControlInterceptor
import com.readystatesoftware.chuck.ChuckInterceptor

import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

class PipelineApiManager(val context: Context) {

    private val apiService: PipelineService by lazy {
        createService()
    }

    /**
     * Read once, on first use, from the shared config and then fixed for this instance; falls back
     * to an empty string when asoApi or its skuTrial is null.
     */
    private val sku: String by lazy {
        ProjectApi.config.asoApi?.skuTrial ?: ""
    }

    private fun createService(): PipelineService {
        val signInterceptor = NetcoSignInterceptor.Builder(context)
                .setClientId(R.string.pipeline_client_id)
                .setSecretKey(R.string.pipeline_secret_key)
                .build()

        val curlInterceptor = NetcoCurlInterceptor.Builder()
                .enableBaseLogging(false)
                .build()

        // OkHttp runs these interceptors in the order they are added, so the one built from the
        // client id and secret key resources sees each request first and the logging ones see it
        // last.
        val httpClient = OkHttpClient.Builder()
                .addInterceptor(signInterceptor)
                .addInterceptor(CacheControlInterceptor.Builder(context).build())
                .addInterceptor(curlInterceptor)
                .addInterceptor(ChuckInterceptor(context))

        return Retrofit.Builder()
                .baseUrl(context.getString(R.string.pipeline_base_url))
                .client(httpClient.build())
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(ProjectApi.GSON))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
                .build()
                .create(PipelineService::class.java)
    }

    /**
     * Page size is fixed at 10, so page 2 with filter x requests pages/p2/l10?filter=x, and the
     * raw text is parsed here rather than by a converter.
     */
    fun getSocial(filter: String, page: Int): Single<List<SocialFeed>>
            = apiService.getSocialItems(sku, page, 10, filter)
            .map {response ->
                ProjectApi.GSON.fromJson(response, SocialData::class.java).getSocialItems()
            }

}
