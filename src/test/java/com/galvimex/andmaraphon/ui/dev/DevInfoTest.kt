/*
 * Checks the developer info screen in two states. Signed in, it shows the runner's id and the
 * consent subject id. Signed out (email null), it finishes at once and starts the sign-in flow.
 */
package com.galvimex.andmaraphon.ui.dev

import android.content.Intent
import android.widget.TextView
import com.galvimex.andmaraphon.R
import com.galvimex.andmaraphon.ui.onboarding.activity.OnBoardingActivity
import com.galvimex.andmaraphon.ui.postsplashlive.LiveOrLoginActivity
import com.galvimex.andmaraphon.ui.menu.Screen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DevInfoTest {

    /** As the drawer's (never listed) developer item opens it. */
    private fun open() = Robolectric.buildActivity(DevInfoActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), DevInfoActivity::class.java)).setup().get()

    @Test
    fun showsTheRunnerIdAndTheConsentSubjectId() {
        Screen.start()
        val info = open()
        // "1" is the id of the seeded runner signed in by Screen.start().
        assertEquals("1", info.findViewById<TextView>(R.id.userId).text.toString())
        // the consent subject is the device's Android id
        assertEquals("5f0c2a9e41d7b3c8", info.findViewById<TextView>(R.id.onetrustSubjectId).text.toString())
    }

    @Test
    fun signedOutItLeadsToSignIn() {
        Screen.start(email = null)
        val info = open()
        // Without a signed-in runner the screen finishes instead of showing anything.
        assertTrue(info.isFinishing)
        // the start of sign-in (the live screen first once the race is on)
        assertTrue(shadowOf(info).nextStartedActivity.component?.className in
            setOf(OnBoardingActivity::class.java.name, LiveOrLoginActivity::class.java.name))
    }
}
