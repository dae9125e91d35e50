/*
 * Shows a sport app's authorization page in a WebView and reports the outcome to the hosting
 * activity through OnSportAppConnectListener. When a page finishes loading, a URL in the
 * authorization scheme is passed to ConnectSportAppCCTActivity; any other page gets JavaScript
 * that sends its HTML to the ShowResponseListener bridge. The bridge parses a JSON response from
 * that HTML and reports success or failure, but only when the last started page is the redirect
 * page, so pageUrl is the state shared by the client callbacks and the bridge.
 */
package com.galvimex.andmaraphon.ui.connectsportapps

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.util.Log
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.os.bundleOf
import com.google.gson.Gson
import com.galvimex.andmaraphon.R
import com.galvimex.andmaraphon.abstracts.activities.BaseActivity
import com.galvimex.andmaraphon.bo.user.ASOSportAppAuthResponse
import com.galvimex.andmaraphon.ui.web.WebViewFragment
import com.galvimex.andmaraphon.widgets.CustomSwipeRefreshLayout

internal class ConnectAppWebFragment : WebViewFragment(), BaseActivity.BackPressObserver {

    /**
     * Prefix that marks the redirect page carrying the connection result; lazy so arguments are
     * read only once they are attached.
     */
    private val redirectUrl by lazy {
        arguments?.getString(REDIRECT_URL) ?: ""
    }

    @Volatile
    private var pageUrl: String? = null

    override fun setUpWebView() {
        webView.webViewClient = CustomWebViewClient()
        webView.settings?.apply {
            javaScriptEnabled = true
            domStorageEnabled = true
        }
        webView.loadUrl(url)
        val refreshLayout = requireView().findViewById<CustomSwipeRefreshLayout>(R.id.refresh)
        // The spinner stays on until onPageFinished turns it off.
        refreshLayout.isRefreshing = true
        webView.addJavascriptInterface(ShowResponseListener {
            // Every finished page is injected, so content from pages outside the redirect URL is
            // ignored here.
            if (pageUrl?.startsWith(redirectUrl) != true) {
                return@ShowResponseListener
            }
            if (it?.id != null && it.synchronized == true) {
                (activity as? OnSportAppConnectListener)?.onSportAppConnected(it.id!!)
            } else {
                // -1 when the HTML did not parse into a response or the response has no error
                // status code.
                val errorCode = it?.error?.statusCode ?: -1
                (activity as? OnSportAppConnectListener)?.onSportAppFailedToConnect(errorCode)
            }
        }, JAVA_SCRIPT_NAME)
    }

    private inner class CustomWebViewClient : WebViewClient() {

        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            Log.d("WebView", "shouldOverrideUrl, url = $url")
            if (url?.startsWith(redirectUrl) == true) {
                (activity as? OnSportAppConnectListener)?.onSportAppAuthenticationStarted()
            }
            // Returns the default result, so the WebView still loads the URL; this override only
            // signals that authentication has started.
            return super.shouldOverrideUrlLoading(view, url)
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            pageUrl = url
            super.onPageStarted(view, url, favicon)
        }

        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            val refreshLayout = requireView().findViewById<CustomSwipeRefreshLayout>(R.id.refresh)
            refreshLayout.isRefreshing = false
            val authScheme = getString(R.string.sport_apps_authorization_scheme)
            // The authorization-scheme URL goes to ConnectSportAppCCTActivity as intent data, and
            // this activity closes instead of rendering it.
            if (url.startsWith(authScheme)) {
                startActivity(Intent(view.context, ConnectSportAppCCTActivity::class.java).setData(Uri.parse(url)))
                activity?.finish()
            } else {
                // Hands the page content to the bridge, which reads the redirect page's response.
                view.loadUrl("javascript:window.$JAVA_SCRIPT_NAME.showHTML(document.documentElement.innerHTML);")
            }
        }
    }

    private class ShowResponseListener constructor(private val listener: (ASOSportAppAuthResponse?) -> Unit) {
        @JavascriptInterface
        fun showHTML(html: String) {
            Log.d("WebView", "response = $html")
            // Keep only the outermost JSON object from the page content
            val json = "{${html.substringAfter("{").substringBeforeLast("}")}}"
            val response = try {
                Gson().fromJson(json, ASOSportAppAuthResponse::class.java)
            } catch (e: Exception) {
                null
            }
            Log.d("WebView", "json = $json")
            listener.invoke(response)
        }
    }

    companion object {

        private const val EXTRA_URL = "extra_url"
        private const val REDIRECT_URL = "redirect_url"
        private const val JAVA_SCRIPT_NAME = "HtmlViewer"

        fun newInstance(url: String, redirectUrl: String) = ConnectAppWebFragment().apply {
            arguments = bundleOf(
                EXTRA_URL to url,
                REDIRECT_URL to redirectUrl
            )
        }
    }
}
