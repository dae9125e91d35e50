/*
 * Loads the startup configuration. A Retrofit client, built on first use, downloads it as raw text
 * from the build's init address, and the text is parsed with the shared Gson instance. If the
 * download, the timeout or the parse fails, the copy saved in preferences or the bundled asset
 * file is used instead. The chosen config is written back to preferences and kept in memory, where
 * getConfig reads it without network access.
 */
package com.galvimex.andmaraphon.api.init

import android.content.Context
import android.util.Log

import com.galvimex.andmaraphon.BuildConfig
import com.galvimex.andmaraphon.api.ProjectApi
import com.galvimex.andmaraphon.bo.init.InitConfig
import com.galvimex.andmaraphon.utils.PreferenceUtils
import com.galvimex.signretrofit.NetcoCurlInterceptor
import com.readystatesoftware.chuck.ChuckInterceptor

import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

import java.io.InputStreamReader
import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

class InitApiManager(private val context: Context) {
    private val LOCAL_INIT_FILE = "init_config.json"

    init {
        // Runs before any property below is touched, so PreferenceUtils is ready for
        // getInitConfig, getConfig and the fallback path.
        PreferenceUtils.init(context)
    }

    private val initService: InitService by lazy {
        createService()
    }

    /**
     * Null until getInitConfig succeeds or getConfig first fills it.
     */
    private var initConfig: InitConfig? = null

    private fun createService(): InitService {
        val curlInterceptor = NetcoCurlInterceptor.Builder()
                .enableBaseLogging(false)
                .build()

        val httpClient = OkHttpClient.Builder()
                .addInterceptor(curlInterceptor)
                .addInterceptor(ChuckInterceptor(context))
                .build()

        // Scalars is registered before Gson so Single<String> endpoints receive the raw body,
        // which is parsed by hand later; calls run on the io scheduler.
        return Retrofit.Builder()
                .baseUrl("https://dl.dropboxusercontent.com/s/")
                .client(httpClient)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(ProjectApi.GSON))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
                .build()
                .create(InitService::class.java)
    }

    /**
     * The version code is stored before the parse, so a download that fails to parse still marks this
     * version as seen. Any failure, including the timeout, switches to the fallback path.
     */
    fun getInitConfig(timeoutInMillis: Long): Single<InitConfig> = initService
            .getInitConfig(BuildConfig.INIT_URL)
            .timeout(timeoutInMillis, TimeUnit.MILLISECONDS)
            .map { response ->
                PreferenceUtils.lastVersionCode = BuildConfig.VERSION_CODE
                ProjectApi.GSON.fromJson(response, InitConfig::class.java)
            }
            .onErrorResumeNext {
                val lastVersionCode = PreferenceUtils.lastVersionCode
                val initConfig = PreferenceUtils.initConfig

                // Example: installed version 12 with a stored last version of 11 discards the
                // saved config for the bundled one, while 12 against 12 reuses the saved config.
                Single.just(if (initConfig == null || BuildConfig.VERSION_CODE > lastVersionCode) {
                    //need to reset data on new version inc.
                    loadAssetsConfig()
                } else {
                    initConfig
                })
            }
            .map {
                // Persists whichever config won, downloaded, saved or bundled, so the next failed
                // start can reuse it.
                PreferenceUtils.initConfig = it

                return@map it
            }
            .doOnSuccess { initConfig = it }

    fun getConfig(): InitConfig {
        if (initConfig == null) {
            // Falls back to the saved config, then the bundled file, and never starts a download.
            initConfig = PreferenceUtils.initConfig ?: loadAssetsConfig()
        }

        return initConfig as InitConfig
    }

    private fun loadAssetsConfig(): InitConfig {
        var reader: InputStreamReader? = null
        try {
            reader = InputStreamReader(context.assets.open(LOCAL_INIT_FILE))
            return ProjectApi.GSON.fromJson(reader, InitConfig::class.java)
        } catch (exception: Exception) {
            // Any open or parse error is logged and ends in the default-constructed InitConfig
            // below.
            Log.e(InitApiManager::class.java.simpleName, "error parse test files", exception)
        } finally {
            // Also runs after the return inside try; errors from close are ignored.
            try {
                reader?.close()
            } catch (exception: Exception) {
            }
        }

        return InitConfig()
    }
}
