/*
 * Fetches the guide list from a static file host, choosing the URL from the app language and the
 * shared init config. The Retrofit service and the config are both created lazily on the first
 * getGuides call, so ProjectApi.config must be ready by then.
 */
package com.galvimex.andmaraphon.api.storage

import android.content.Context
import com.galvimex.andmaraphon.api.ProjectApi
import com.galvimex.andmaraphon.bo.init.InitConfig
import com.galvimex.andmaraphon.bo.trainings.ASOGuide
import com.galvimex.andmaraphon.utils.AppUtils
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import java.util.concurrent.TimeUnit

class StorageApiManager(private val context: Context) {

    private val storageService: StorageService by lazy { createService() }
    private val config: InitConfig by lazy { ProjectApi.config }

    fun getGuides(): Single<out List<ASOGuide>> = when (AppUtils.getAppLang()) {
        AppUtils.AppLang.FRENCH -> storageService.getGuides(config.guides?.urlFr ?: "")
        AppUtils.AppLang.ENGLISH -> storageService.getGuides(config.guides?.urlEn ?: "")
        AppUtils.AppLang.ARABIC -> storageService.getGuides(config.guides?.urlAr ?: "")
    }

    private fun createService(): StorageService {

        val client = OkHttpClient.Builder()
                .readTimeout(60, TimeUnit.SECONDS)
                .connectTimeout(100, TimeUnit.SECONDS)
                .build()

        // Scalars is registered before Gson, so plain String results go to it and the ASOGuide
        // lists go to ProjectApi.GSON. Calls are subscribed on the io scheduler.
        return Retrofit.Builder()
                .baseUrl("https://dl.dropboxusercontent.com/s/")
                .client(client)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(ProjectApi.GSON))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
                .build()
                .create(StorageService::class.java)
    }
}
