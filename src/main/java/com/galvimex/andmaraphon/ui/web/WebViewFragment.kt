/*
 * Shows a web page in a WebView inside a swipe-to-refresh layout, with a progress bar. newInstance
 * stores the URL in the fragment arguments, and onViewCreated reads it, configures the WebView and
 * starts loading with the refresh spinner on. The spinner clears when the page finishes or
 * progress reaches 100, and a pull reloads the page. On resume the fragment registers with the
 * host BaseActivity as a back-press observer, so back steps through WebView history first.
 */
package com.galvimex.andmaraphon.ui.web

import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient

import com.galvimex.andmaraphon.R
import com.galvimex.andmaraphon.abstracts.activities.BaseActivity
import com.galvimex.andmaraphon.abstracts.fragments.BaseFragment

import kotlinx.android.synthetic.main.fragment_web_view.*

open class WebViewFragment : BaseFragment(), BaseActivity.BackPressObserver {

    lateinit var url: String
    lateinit var webView: WebView

    // Pull-to-refresh is enabled only at the very top of the page: at scrollY 0 it is on, and at
    // 50 it is off.
    private val scrollListener = ViewTreeObserver.OnScrollChangedListener {
        refresh.isEnabled = webView.scrollY == 0
    }

    // The swipe callback reads this flag through the open getter, so a subclass can override the
    // getter or the setter.
    private var isSwipeRefreshEnabled = true

    open fun isSwipeRefreshEnabled(): Boolean = isSwipeRefreshEnabled

    open fun setSwipeRefreshEnabled(isSwipeRefreshEnabled: Boolean) {
        this.isSwipeRefreshEnabled = isSwipeRefreshEnabled
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        url = arguments?.getString(EXTRA_URL) ?: ""
        webView = view.findViewById(com.aso.marathonRiyad.R.id.webView)
        setUpWebView()
        setUpSwipeRefresh()
    }

    override fun onStart() {
        super.onStart()
        // The listener is added in onStart and removed in onStop, so it is attached only while the
        // fragment is started.
        refresh.viewTreeObserver.addOnScrollChangedListener(scrollListener)
    }

    override fun onStop() {
        super.onStop()
        refresh.viewTreeObserver.removeOnScrollChangedListener(scrollListener)
    }

    protected open fun setUpWebView() {
        webView.webViewClient = CustomWebViewClient()
        webView.webChromeClient = CustomWebChromeClient()
        with(webView.settings) {
            javaScriptEnabled = true
            domStorageEnabled = true
        }
        webView.loadUrl(url)
        // The spinner stays on during the first load until onPageFinished or progress 100 turns it
        // off.
        refresh.isRefreshing = true
    }

    private fun setUpSwipeRefresh() {
        // Swipe-to-refresh only when the page is scrolled to the top and the feature is enabled
        refresh.setCanSwipeRefreshChildScrollUpCallback { webView.scrollY != 0 || !isSwipeRefreshEnabled() }
        refresh.setOnRefreshListener { webView.reload() }
    }

    // Returns true when the press went back in the WebView history, and false so the activity
    // handles it otherwise.
    override fun onBackPressed() = if (webView.canGoBack()) {
        webView.goBack()
        true
    } else {
        false
    }

    override fun onPause() {
        super.onPause()
        webView.onPause()
    }

    override fun onResume() {
        super.onResume()
        webView.onResume()
        (activity as BaseActivity).addBackPressObserver(this)
    }

    override fun onDestroyView() {
        webView.destroy()
        super.onDestroyView()
    }

    override fun getLayoutId() = R.layout.fragment_web_view

    private inner class CustomWebViewClient : WebViewClient() {
        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            refresh.isRefreshing = false
        }
    }

    inner class CustomWebChromeClient : WebChromeClient() {
        override fun onProgressChanged(view: WebView, newProgress: Int) {
            // Skips updates once the fragment is no longer added to an activity.
            if (!isAdded) return

            progress.progress = newProgress
            // At 40 the bar is shown; at 100 it is hidden and the spinner stops.
            if (newProgress < 100) {
                if (progress.visibility != View.VISIBLE) {
                    progress.visibility = View.VISIBLE
                }
            } else {
                progress.visibility = View.GONE
                refresh.isRefreshing = false
            }
        }
    }

    companion object {
        private val EXTRA_URL = "extra_url"

        /**
         * Stores the URL under EXTRA_URL, the key that onViewCreated reads back.
         */
        fun newInstance(url: String) = WebViewFragment().apply {
            val args = Bundle().apply {
                putString(EXTRA_URL, url)
            }
            arguments = args
        }
    }
}
