/*
 * Shows a web page in a WebView and sends any URL whose path ends in "pdf" through the Google Docs
 * embedded viewer. setUpWebView sets the clients and a JavaScript bridge named HtmlViewer, then
 * loads either the plain or the embedded URL. A PDF link clicked inside the page swaps in a fresh
 * WebView and runs setUpWebView again. After the embedded page finishes, injected script sends its
 * markup back to showHTML, which retries on empty pages and closes the screen on a not-found page.
 */
package com.galvimex.andmaraphon.ui.web

import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import com.galvimex.andmaraphon.R
import com.galvimex.andmaraphon.abstracts.activities.BaseActivity
import com.galvimex.andmaraphon.widgets.CustomSwipeRefreshLayout
import java.net.MalformedURLException
import java.net.URL
import kotlin.math.min

class PdfWebFragment : WebViewFragment(), BaseActivity.BackPressObserver {

	private var swipeRefreshEnabled = true

	override fun setSwipeRefreshEnabled(isSwipeRefreshEnabled: Boolean) {
		swipeRefreshEnabled = isSwipeRefreshEnabled
	}

	override fun isSwipeRefreshEnabled(): Boolean {
		// Swipe-to-refresh is off while the current URL is a PDF.
		return !isPdf(url)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		setUpWebView()
	}

	override fun setUpWebView() {
		webView.webChromeClient = CustomWebChromeClient()
		webView.webViewClient = CustomWebViewClient()
		val webSettings = webView.settings
		if (webSettings != null) {
			webSettings.javaScriptEnabled = true
		}
		webSettings?.domStorageEnabled = true
		// A new listener is made on every setup, so its retry count starts again at zero after
		// each WebView swap.
		webView.addJavascriptInterface(object : OnErrorListener() {
			override fun onContentNotFound() {
				activity?.finish()
				Toast.makeText(context, R.string.web_page_not_available, Toast.LENGTH_LONG).show()
			}

			override fun onFailedToLoad() {
				// Bridge calls arrive off the UI thread, so WebView work is posted back to it.
				webView.post {
					if (isPdf(url)) {
						webView.loadUrl(embedPdfUrl(url))
					}
				}
			}

			override fun onMaxFailedCountReached() {
				webView.post {
					webView.reload()
				}
			}
		}, JAVA_SCRIPT_NAME)

		if (isPdf(url)) {
			webView.loadUrl(embedPdfUrl(url))
		} else {
			webView.loadUrl(url)
		}
	}

	fun embedPdfUrl(url: String?) = GOOGLE_DOCS_EMBED_URL + url

	fun isPdf(url: String?) = try {
		URL(url).path?.endsWith(PDF_ENDING) ?: false
	} catch (e: MalformedURLException) {
		false
	}

	inner class CustomWebViewClient : WebViewClient() {
		override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
			// Returning true cancels the PDF navigation, and the replacement WebView loads the
			// embedded form instead.
			return if (isPdf(url)) {
				url?.let { this@PdfWebFragment.url = it }
				// Replace the web view with a fresh one that loads the embedded PDF viewer
				(webView.parent as? ViewGroup)?.run {
					val group = this
					post {
						group.removeAllViews()
						val newWebView = WebView(requireActivity())
						// -1 is MATCH_PARENT for both width and height.
						group.addView(newWebView, -1, -1)
						webView = newWebView
						setUpWebView()
					}
				}
				true
			} else {
				false
			}
		}

		override fun onPageFinished(view: WebView, url: String) {
			super.onPageFinished(view, url)
			val refreshLayout = this@PdfWebFragment.view!!.findViewById<CustomSwipeRefreshLayout>(R.id.refresh)
			// Stops the pull-to-refresh spinner once any page has loaded.
			refreshLayout.setRefreshing(false)
			// The script calls showHTML through the HtmlViewer name registered in setUpWebView, so
			// both names must stay in step.
			if (url.contains(GOOGLE_DOCS_EMBED_URL)) {
				// Hand the rendered page markup to the JavaScript interface to detect load failures
				view.loadUrl("javascript:window.HtmlViewer.showHTML('<html>'+document.getElementsByTagName('html')[0].innerHTML+'</html>');")
			}
		}
	}

	private abstract class OnErrorListener {
		private var count = 0

		@JavascriptInterface
		fun showHTML(html: String) {
			Log.wtf("showHTML", html.substring(0, min(html.length, 100)) + ", try = " + count)
			if (html.contains(TIMETO_404_PAGE_URL, true)) {
				onContentNotFound()
			} else if (TextUtils.equals(html, EMPTY_PAGE) && count < MAX_CALL_COUNT) {
				count++
				onFailedToLoad()
			} else if (TextUtils.equals(html, EMPTY_PAGE)) {
				count = 0
				onMaxFailedCountReached()
			}
		}

		abstract fun onContentNotFound()

		abstract fun onFailedToLoad()

		abstract fun onMaxFailedCountReached()

		companion object {
			private const val MAX_CALL_COUNT = 10
		}
	}

	companion object {
		private const val EXTRA_URL = "extra_url"
		private const val TIMETO_404_PAGE_URL = "https://www.race-results.example/404"
		private const val EMPTY_PAGE = "<html><head></head><body></body></html>"

		private const val GOOGLE_DOCS_EMBED_URL = "https://docs.google.com/gview?embedded=true&url="
		private const val JAVA_SCRIPT_NAME = "HtmlViewer"
		private const val PDF_ENDING = "pdf"

		fun newInstance(url: String): PdfWebFragment {
			val args = Bundle()
			args.putString(EXTRA_URL, url)
			// The URL is passed in the arguments under the "extra_url" key.
			val fragment = PdfWebFragment()
			fragment.arguments = args
			return fragment
		}
	}

}
