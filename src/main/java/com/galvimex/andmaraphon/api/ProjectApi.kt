/*
 * Holds the app-wide service singletons and the shared Gson instance, all built from one
 * application Context. init must run first: it stores that Context and installs a global RxJava
 * error handler, and every lazy manager or repository reads the Context on first access.
 * asoApiManager also pulls its settings from config, so touching it creates initApiManager as
 * well. GSON is built eagerly with custom deserializers for feed, rider, rider-details and ASO
 * comparison payloads, and needs no Context.
 */
package com.galvimex.andmaraphon.api

import android.content.Context
import android.util.Log
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.galvimex.andmaraphon.account.AccountManagerAccountRepositoryImpl
import com.galvimex.andmaraphon.account.AccountRepository
import com.galvimex.andmaraphon.api.aso.AsoApiManager
import com.galvimex.andmaraphon.api.aso.AsoCompareResponseDeserializer
import com.galvimex.andmaraphon.api.init.InitApiManager
import com.galvimex.andmaraphon.api.pipeline.PipelineApiManager
import com.galvimex.andmaraphon.api.pipeline.RiderDeserializer
import com.galvimex.andmaraphon.api.pipeline.RiderDetailsDeserializer
import com.galvimex.andmaraphon.api.pipeline.SocialItemDeserializer
import com.galvimex.andmaraphon.api.storage.StorageApiManager
import com.galvimex.andmaraphon.api.timeto.TimeToApiManager
import com.galvimex.andmaraphon.bo.init.InitConfig
import com.galvimex.andmaraphon.bo.social.Rider
import com.galvimex.andmaraphon.bo.social.RiderDetails
import com.galvimex.andmaraphon.bo.social.SocialFeed
import com.galvimex.andmaraphon.bo.statistic.AsoCompareResponse
import com.galvimex.andmaraphon.repository.SportRepository
import io.reactivex.exceptions.OnErrorNotImplementedException
import io.reactivex.exceptions.UndeliverableException
import io.reactivex.plugins.RxJavaPlugins

object ProjectApi {

    const val STUB_BASE_URL = "https://dl.dropboxusercontent.com/s/"

    /**
     * Set only in init; reading any lazy member below before init has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var context: Context

    val initApiManager by lazy { InitApiManager(context) }

    val storageApiManager by lazy { StorageApiManager(context) }

    val pipelineApiManager by lazy { PipelineApiManager(context) }

    /**
     * Reads config once, at first access, so the manager keeps whatever asoApi held at that
     * moment.
     */
    val asoApiManager by lazy { AsoApiManager(context, config.asoApi) }

    val timeToApiManager by lazy { TimeToApiManager(context) }

    val accountRepository: AccountRepository by lazy { AccountManagerAccountRepositoryImpl(context) }

    val sportRepository by lazy { SportRepository(context) }

    val GSON: Gson = GsonBuilder()
            .registerTypeAdapter(SocialFeed::class.java, SocialItemDeserializer())
            .registerTypeAdapter(Rider::class.java, RiderDeserializer())
            .registerTypeAdapter(RiderDetails::class.java, RiderDetailsDeserializer())
            .registerTypeAdapter(AsoCompareResponse::class.java, AsoCompareResponseDeserializer())
            .create()

    fun init(context: Context) {
        // Keeps the application context rather than the caller's, so these long-lived singletons
        // do not hold an Activity alive.
        this.context = context.applicationContext
        // Replaces any global handler for errors RxJava cannot deliver to a subscriber; without
        // one, RxJava passes them to the thread's uncaught handler, which normally crashes the
        // app.
        RxJavaPlugins.setErrorHandler { e ->
            var throwable = e
            if (throwable is UndeliverableException) {
                // Undeliverable errors, such as a failure arriving after the subscriber was
                // disposed, are only logged; any type not matched below is dropped without a
                // trace.
                Log.w("Undeliverable exception", throwable)
            } else if (throwable is NullPointerException
                || throwable is IllegalArgumentException
                || throwable is IllegalStateException
                || throwable is OnErrorNotImplementedException) {
                // programming errors are forwarded to the thread's crash handler
                val uncaughtExceptionHandler = Thread.currentThread().uncaughtExceptionHandler
                // With no handler on the thread, the programming error is dropped just like the
                // unlisted types.
                if (uncaughtExceptionHandler != null) {
                    uncaughtExceptionHandler.uncaughtException(Thread.currentThread(), throwable)
                }
            }
        }
    }

    /**
     * Computed on every read, so each access calls initApiManager.getConfig() again.
     */
    val config: InitConfig
        get() = initApiManager.getConfig()
}
