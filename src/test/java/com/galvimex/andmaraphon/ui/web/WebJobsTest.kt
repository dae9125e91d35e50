package com.galvimex.andmaraphon.ui.web

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.webkit.WebView
import android.widget.ProgressBar
import com.galvimex.andmaraphon.R
import com.galvimex.andmaraphon.TestSupport
import com.galvimex.andmaraphon.api.ProjectApi
import com.galvimex.andmaraphon.ui.trainings.PdfWebActivity
import com.galvimex.andmaraphon.widgets.CustomSwipeRefreshLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class WebJobsTest {

    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() = TestSupport.startServers()

    /** A downward drag on the pull-to-reload layout, as a finger does it. */
    private fun pull(refresh: CustomSwipeRefreshLayout) {
        val t = SystemClock.uptimeMillis()
        fun send(action: Int, y: Float) = MotionEvent.obtain(t, t, action, 100f, y, 0).also { refresh.dispatchTouchEvent(it); it.recycle() }
        send(MotionEvent.ACTION_DOWN, 50f)
        send(MotionEvent.ACTION_MOVE, 80f)
        send(MotionEvent.ACTION_MOVE, 600f)
        send(MotionEvent.ACTION_UP, 600f)
        // The spinner settles. Robolectric runs a view's animation without the view callbacks
        // Android's drawing makes at its end; the spinner's is what reloads: it is made here.
        val spinner = (0 until refresh.childCount).map { refresh.getChildAt(it) }.first { it !is WebView }
        repeat(30) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16)) }
        spinner.javaClass.getMethod("onAnimationEnd").apply { isAccessible = true }.invoke(spinner)
    }

    @Test
    fun aWebPageInTheApp() {
        val site = ProjectApi.config.siteUrl!!
        val web = Robolectric.buildActivity(WebActivity::class.java, WebActivity.getLaunchIntent(app, site)).setup().get()
        val page = web.findViewById<WebView>(R.id.webView)
        val refresh = web.findViewById<CustomSwipeRefreshLayout>(R.id.refresh)
        val progress = web.findViewById<ProgressBar>(R.id.progress)
        assertEquals(site, shadowOf(page).lastLoadedUrl)
        assertEquals(View.GONE, web.findViewById<View>(R.id.bottomMenu).visibility)
        assertTrue(refresh.isRefreshing)

        // the page loads: progress shows, then goes
        shadowOf(page).webChromeClient.onProgressChanged(page, 40)
        assertEquals(View.VISIBLE, progress.visibility)
        assertEquals(40, progress.progress)
        shadowOf(page).webChromeClient.onProgressChanged(page, 100)
        assertEquals(View.GONE, progress.visibility)
        assertFalse(refresh.isRefreshing)

        // pull to reload
        pull(refresh)
        assertEquals(1, shadowOf(page).reloadInvocations)

        // a link followed, then back: first through the page's history, then out of the screen
        shadowOf(page).pushEntryToHistory(site)
        shadowOf(page).pushEntryToHistory("http://localhost:8765/pages/partners_en.html")
        web.onBackPressed()
        assertEquals(site, page.url)
        assertFalse(web.isFinishing)
        web.onBackPressed()
        assertTrue(web.isFinishing)
    }

    @Test
    fun pullToReloadOnlyAtTheTopOfAWebPage() {
        val web = Robolectric.buildActivity(WebActivity::class.java, WebActivity.getLaunchIntent(app, ProjectApi.config.cguUrl!!)).setup().get()
        val page = web.findViewById<WebView>(R.id.webView)
        val refresh = web.findViewById<CustomSwipeRefreshLayout>(R.id.refresh)
        shadowOf(page).webChromeClient.onProgressChanged(page, 100)
        page.scrollY = 300 // read further down the page
        pull(refresh)
        assertEquals(0, shadowOf(page).reloadInvocations)
        page.scrollY = 0
        pull(refresh)
        assertEquals(1, shadowOf(page).reloadInvocations)
    }

    @Test
    fun aPdfGuide() {
        val pdf = "http://localhost:8765/guides/half_marathon_en.pdf"
        val guide = Robolectric.buildActivity(PdfWebActivity::class.java, PdfWebActivity.getLaunchIntent(app, pdf)).setup().get()
        val page = guide.findViewById<WebView>(R.id.webView)
        val viewer = "https://docs.google.com/gview?embedded=true&url=$pdf"
        assertEquals(viewer, shadowOf(page).lastLoadedUrl)
        // no pull to reload on a PDF
        pull(guide.findViewById(R.id.refresh))
        assertEquals(0, shadowOf(page).reloadInvocations)

        // the viewer's page reports what it rendered through the HtmlViewer bridge
        shadowOf(page).webViewClient.onPageFinished(page, viewer)
        assertTrue(shadowOf(page).lastLoadedUrl.startsWith("javascript:window.HtmlViewer.showHTML("))
        val bridge = shadowOf(page).getJavascriptInterface("HtmlViewer")
        val showHtml = bridge.javaClass.superclass.getDeclaredMethod("showHTML", String::class.java).apply { isAccessible = true }
        showHtml.invoke(bridge, "<html><head></head><body></body></html>") // blank: load again
        TestSupport.waitUntil { shadowOf(page).lastLoadedUrl == viewer }
        showHtml.invoke(bridge, "<html><body><a href=\"https://www.race-results.example/404\"></a></body></html>")
        assertTrue(guide.isFinishing)
        assertEquals("This page is not available.", ShadowToast.getTextOfLatestToast())
    }
}
