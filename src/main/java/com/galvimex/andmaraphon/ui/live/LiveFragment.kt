/*
 * Hosts a WebView that loads a live URL from the ProjectApi config, with an internet check before
 * the first load and before each in-page navigation, plus a retry dialog when offline.
 * onViewCreated configures the WebView and its client, then loadLiveUrlWithConnectionCheck picks
 * the URL; the dialog's retry button calls that same method again. In the geolocation branch, a
 * WebChromeClient answers page location prompts. If the runtime permission is missing, it stores
 * the origin and callback in two fields and requests the permission, and
 * onRequestPermissionsResult later uses them to grant or deny. Before granting, verifyGpsEnabled
 * checks the GPS provider and may offer a settings dialog.
 */
package com.galvimex.andmaraphon.ui.live

import android.Manifest
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.View
import android.webkit.GeolocationPermissions
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat

import com.galvimex.andmaraphon.R
import com.galvimex.andmaraphon.abstracts.fragments.BaseFragment
import com.galvimex.andmaraphon.api.ProjectApi
import com.galvimex.andmaraphon.utils.AppUtils

class LiveFragment : BaseFragment() {

    /**
     * Saved from the latest geolocation prompt while a permission request is pending; a new prompt
     * overwrites both.
     */
    private var geoLocationRequestOrigin : String? = null
    private var geoLocationCallback: GeolocationPermissions.Callback? = null

    private inner class CustomWebViewClient : WebViewClient() {

        /**
         * Returning true cancels the navigation while offline and shows the retry dialog;
         * returning false lets the WebView load the URL itself.
         */
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            Log.d("LiveWebView", "url called = $url")
            view?.context?.let {
                if (!AppUtils.checkInternetConnection(it)) {
                    showNoInternetDialog()
                    return true
                }
            }

            return false
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupWebView()
        loadLiveUrlWithConnectionCheck()
    }

    /**
     * Needs the fragment's view to exist, so it must run after super.onViewCreated; view!! throws
     * otherwise.
     */
    private fun setupWebView() = view!!.findViewById<WebView>(R.id.webView).apply {
        settings.javaScriptCanOpenWindowsAutomatically = true
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        settings.databaseEnabled = true
        webViewClient = CustomWebViewClient()
    }

    private fun loadLiveUrlWithConnectionCheck() {
        context?.let { context ->
            if (!AppUtils.checkInternetConnection(context)) {
                showNoInternetDialog()
            } else {
                // When either app constant equals "riyad", a chrome client is attached and rtrtUrl
                // is loaded; otherwise liveUrl is loaded with no chrome client, so page location
                // prompts are not answered here.
                val liveUrl = if ("riyad" == SEMI_MARATHON_APP
                        || "riyad" == MARATHON_APP) {
                    // enable geolocation
                    view!!.findViewById<WebView>(R.id.webView).apply {
                        webChromeClient = getCustomWebChromeClient()
                    }
                    ProjectApi.initApiManager.getConfig().rtrtUrl
                } else {
                    ProjectApi.initApiManager.getConfig().liveUrl
                }

                view!!.findViewById<WebView>(R.id.webView).apply {
                    loadUrl(liveUrl)
                }
            }
        }
    }

    /**
     * Throws NullPointerException when the fragment has no context; retry reruns the full check,
     * so the dialog comes back for as long as the device stays offline.
     */
    private fun showNoInternetDialog() {
        context?.let {
            AlertDialog.Builder(it)
                    .setMessage(R.string.no_internet_message)
                    .setPositiveButton(R.string.no_internet_retry_button
                    ) { _, _ -> loadLiveUrlWithConnectionCheck() }
                    .create()
                    .show()
        } ?: throw NullPointerException()
    }

    private fun getCustomWebChromeClient() : WebChromeClient {
        return object : WebChromeClient() {
            override fun onGeolocationPermissionsShowPrompt(origin: String?, callback: GeolocationPermissions.Callback?) {
                // Below API 23, or when fine location is already granted, the prompt is approved
                // at once; otherwise the answer waits for the permission result.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                        && ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.ACCESS_FINE_LOCATION)
                                != PackageManager.PERMISSION_GRANTED) {
                    // request permission
                    geoLocationRequestOrigin = origin
                    geoLocationCallback = callback
                    // Request code LOCATION_PERMISSION_RC ties the result to
                    // onRequestPermissionsResult.
                    requestPermissions(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), LOCATION_PERMISSION_RC)
                } else {
                    // approve location request.
                    verifyGpsEnabled()
                    // Arguments are origin, allow = true and retain = false, so the WebView does
                    // not remember the decision for later prompts.
                    callback?.invoke(origin, true, false)
                }
            }
        }
    }

    private fun verifyGpsEnabled() : Boolean {
        val locationManager = requireActivity().getSystemService(Context.LOCATION_SERVICE) as LocationManager
        var isProviderEnabled = false
        // An IllegalArgumentException from the provider lookup is logged and the provider is
        // treated as disabled.
        try {
            isProviderEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        } catch (ex: IllegalArgumentException) {
            Log.e(TAG, "error: ${ex.message}")
        }
        if (!isProviderEnabled) {
            // The settings dialog only opens; the method returns false whatever the user then
            // picks.
            handleLocationSettings()
        }

        return isProviderEnabled
    }

    private fun handleLocationSettings() {
        try {
            // Non-cancelable, so the user must choose either settings or cancel.
            AlertDialog.Builder(requireActivity())
                    .setMessage(R.string.enable_gps_message)
                    .setPositiveButton(R.string.parameters) { _, _ ->
                        startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
                    }
                    .setNegativeButton(R.string.cancel, null)
                    .setCancelable(false)
                    .show()
        } catch (e: ActivityNotFoundException) {
            Log.e(TAG, "Please enable GPS from settings")
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode == LOCATION_PERMISSION_RC) {
            // An empty result array, as when the request is interrupted, is handled as a denial.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // approve location request
                verifyGpsEnabled()
                geoLocationCallback?.invoke(geoLocationRequestOrigin, true, false)
            } else {
                // reject location permission
                geoLocationCallback?.invoke(geoLocationRequestOrigin, false, false)
            }
        }
    }

    override fun getLayoutId() = R.layout.fragment_live
}
