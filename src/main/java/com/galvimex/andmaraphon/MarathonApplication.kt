/*
 * Sets up process-wide services once when the app starts. It tries to update the security
 * provider, then initialises the language, API, preference, push, tracking, database and consent
 * helpers. It also builds the sign-in SDK client over a Volley request queue. The SDK client is
 * kept in a private field that only initActivePassportSdk assigns.
 */
package com.galvimex.andmaraphon

import androidx.multidex.MultiDexApplication

import com.pelvivio.passport.ActivePassport
import com.pelvivio.passport.Tls12SocketFactory
import com.android.volley.toolbox.HurlStack
import com.android.volley.toolbox.Volley
import com.google.android.gms.security.ProviderInstaller
import com.galvimex.andmaraphon.api.ProjectApi
import com.galvimex.andmaraphon.db.AppDatabase
import com.galvimex.andmaraphon.onesignal.OneSignalNotificationOpenHandler
import com.galvimex.andmaraphon.utils.AppUtils
import com.galvimex.andmaraphon.utils.LanguageUtils
import com.galvimex.andmaraphon.utils.NotificationUtils
import com.galvimex.andmaraphon.utils.OneTrustUtils
import com.galvimex.andmaraphon.utils.PreferenceUtils
import com.galvimex.andmaraphon.utils.XitiTracker
import com.onesignal.OneSignal

import java.security.KeyManagementException
import java.security.NoSuchAlgorithmException
import java.util.ArrayList

import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory

open class MarathonApplication : MultiDexApplication() {

    private var activePassport: ActivePassport? = null

    override fun onCreate() {
        super.onCreate()

        // install new tls
        try {
            // Any failure is swallowed, so startup goes on with the device's existing security
            // provider.
            ProviderInstaller.installIfNeeded(this)
        } catch (ignored: Exception) {
        }

        LanguageUtils.init(this)
        ProjectApi.init(this)
        PreferenceUtils.init(this)
        // This needs PreferenceUtils.init on the line above, because the current language is read
        // from preferences.
        AppUtils.setLocale(this, PreferenceUtils.getCurrentLang())

        OneSignal.startInit(this)
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .unsubscribeWhenNotificationsAreDisabled(true)
                .setNotificationOpenedHandler(OneSignalNotificationOpenHandler(this))
                .init()
        NotificationUtils.initTags()

        XitiTracker.init(this)

        AppDatabase.init(this)

        initActivePassportSdk()

        OneTrustUtils.initOneTrust(this)

    }

    private fun initActivePassportSdk() {
        // Initialize with TLS1.2
        var tlsSocketFactory: SSLSocketFactory? = null
        try {
            val sc = SSLContext.getInstance("TLS")
            // Null arguments make the context use the default key managers, trust managers and
            // random source.
            sc.init(null, null, null)
            val noSSLv3SocketFactory = sc.socketFactory
            // If either exception is thrown, tlsSocketFactory stays null and HurlStack falls back
            // to the default socket factory.
            tlsSocketFactory = Tls12SocketFactory(noSSLv3SocketFactory)
        } catch (ignored: KeyManagementException) {
        } catch (ignored: NoSuchAlgorithmException) {
        }

        val APP_ID = getString(R.string.active_passport_app_id)
        val CLIENT_SECRET = getString(R.string.active_passport_client_secret)
        val REDIRECT_URI = getString(R.string.active_passport_redirect_uri)
        val APP_NAME = getString(R.string.active_passport_app_name)
        // The values above come from string resources, and the queue uses tlsSocketFactory when it
        // was built.
        val requestQueue = Volley.newRequestQueue(this, HurlStack(null, tlsSocketFactory))
        activePassport = ActivePassport(requestQueue, ActivePassport.ENV.PROD, APP_ID, CLIENT_SECRET,
                REDIRECT_URI, APP_NAME)
        val permissions = ArrayList<String>()
        // This is the only optional Facebook permission passed to the client.
        permissions.add("user_friends")
        activePassport?.setOptionalFacebookPermissions(permissions)
    }
}
