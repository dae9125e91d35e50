/*
 * Wraps a Retrofit TimeToService built on first use from the base URL resource and the shared
 * ProjectApi.GSON. getPersonRegistrations adds the agency id from resources and reduces the reply
 * to its first item plus the HTTP code. The call is subscribed on the io scheduler, so callers
 * only choose where to observe the result.
 */
package com.galvimex.andmaraphon.api.timeto

import android.content.Context
import com.galvimex.andmaraphon.R
import com.galvimex.andmaraphon.api.ProjectApi
import com.galvimex.andmaraphon.api.timeto.response.TimeToUserRegistrationsResponse
import com.galvimex.signretrofit.NetcoCurlInterceptor
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * TimeTo registrations of a person (Passport active id) for the event; 204/404 come back as a
 * response with no data, not as an error.
 */
class TimeToApiManager(val context: Context) {

    /**
     * Kotlin's default lazy is synchronized, so concurrent first calls still build a single
     * client.
     */
    private val timeToService: TimeToService by lazy {
        Retrofit.Builder()
                .baseUrl(context.getString(R.string.timeto_base_url))
                .client(OkHttpClient.Builder()
                        .addInterceptor(NetcoCurlInterceptor.Builder().enableBaseLogging(false).build())
                        .build())
                .addConverterFactory(GsonConverterFactory.create(ProjectApi.GSON))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
                .build()
                .create(TimeToService::class.java)
    }

    fun getPersonRegistrations(activeId: String, eventId: String?): Single<TimeToUserRegistrationsResponse> =
            timeToService.getPersonRegistrations(activeId, context.getString(R.string.timeto_agency_id), eventId)
                    .map { TimeToUserRegistrationsResponse(it.body()?.items?.firstOrNull(), it.code()) }
}
