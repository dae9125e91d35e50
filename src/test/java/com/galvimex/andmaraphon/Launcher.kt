/*
 * Runs the app's start for inspection. It resets the servers and runs the splash until it
 * finishes. It then starts the activity the splash asked for, by reflection and with the same
 * intent. After three seconds it prints the screen's texts and saves the whole window as a PNG.
 */
package com.galvimex.andmaraphon

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import com.galvimex.andmaraphon.ui.splash.SplashActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The host's start of the app (README: `mvn -B test -Dtest=Launcher`): stand-in servers on
 * localhost, the launcher activity as Android starts it, then the screen it leads to is printed
 * (activity, texts) and drawn to target/launcher.png. Asserts nothing.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Launcher {

    @Test
    fun start() {
        TestSupport.startServers()
        var activity: Activity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        TestSupport.waitUntil { activity.isFinishing }
        val next = shadowOf(activity).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        activity = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<Activity>, next).setup().get()
        val settled = System.currentTimeMillis() + 3_000
        // Real time passes while the looper keeps running, so network replies and posted work land
        // before the capture.
        TestSupport.waitUntil { System.currentTimeMillis() > settled }
        val root = activity.window.decorView
        println("Screen reached: ${activity.javaClass.name}")
        TestSupport.texts(root).forEach { println("  text: $it") }
        // At least 1x1, because createBitmap rejects a zero width or height, as happens before
        // layout.
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target/launcher.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: target/launcher.png")
    }
}
