package com.galvimex.andmaraphon.utils

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import com.galvimex.andmaraphon.TestSupport
import com.galvimex.andmaraphon.ui.challenges.ChallengeDetailsActivity
import com.galvimex.andmaraphon.ui.challenges.ChallengesActivity
import com.galvimex.andmaraphon.ui.friends.FriendsActivity
import com.galvimex.andmaraphon.ui.menu.Screen
import com.galvimex.andmaraphon.ui.onboarding.activity.AddObjectsDialog
import com.galvimex.andmaraphon.ui.onboarding.activity.OnBoardingActivity
import com.galvimex.andmaraphon.ui.profile.ProfileActivity
import com.galvimex.andmaraphon.ui.splash.SplashActivity
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [RecordedTaskStacks::class])
class DeepLinkRulesTest {

    private fun push(json: String?) = DeepLinkUtils.parsePayload(RuntimeEnvironment.getApplication(), json?.let(::JSONObject))

    /** The screens (bottom first) a signed-in splash puts up for [push], with the extra [extra] of each. */
    private fun stack(push: Intent, extra: String): List<Pair<String?, Any?>> {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        DeepLinkUtils.handleDeepLink(host, push)
        return generateSequence { shadowOf(host).nextStartedActivity }.toList().reversed()
            .map { it.component?.className?.substringAfterLast('.') to it.extras?.get(extra) }
    }

    @Test
    fun eachPushTypeOpensItsScreensOverTheChallenges() {
        val challenges = ChallengesActivity::class.java.simpleName to null
        assertEquals(listOf(challenges, ChallengeDetailsActivity::class.java.simpleName to "101"),
            stack(push("""{"type":"challenge_started","id":"101"}"""), ChallengeDetailsActivity.CHALLENGE_DETAILS_ID_EXTRA))
        assertEquals(listOf(challenges, ChallengeDetailsActivity::class.java.simpleName to "103"),
            stack(push("""{"type":"challenge_finished","id":"103"}"""), ChallengeDetailsActivity.CHALLENGE_DETAILS_ID_EXTRA))
        assertEquals(listOf(challenges, FriendsActivity::class.java.simpleName to null),
            stack(push("""{"type":"friend_request","id":"3"}"""), "extra_redirect_id"))
        assertEquals(listOf(challenges, ProfileActivity::class.java.simpleName to null),
            stack(push("""{"type":"badge_finished","id":"201"}"""), "extra_user"))
        assertEquals(listOf(challenges, ProfileActivity::class.java.simpleName to null, AddObjectsDialog::class.java.simpleName to "strava"),
            stack(push("""{"type":"app_desynchronization","id":"strava"}"""), "extra_sport_app_id_to_connect"))
        // an unknown type, or a push without data, opens the challenges only
        assertEquals(listOf(challenges), stack(push("""{"type":"news"}"""), "id"))
        assertEquals(listOf(challenges), stack(push(null), "id"))
    }

    @Test
    fun thePayloadBecomesTheSplashExtras() {
        val full = push("""{"type":"challenge_started","id":"101","campaign":"x"}""")
        assertEquals(SplashActivity::class.java.name, full.component?.className)
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, full.flags)
        assertEquals(setOf("type", "id"), full.extras!!.keySet())
        assertEquals("challenge_started" to "101", full.getStringExtra("type") to full.getStringExtra("id"))
        // a missing key reads as empty text; no payload as no extras at all
        assertEquals("", push("""{"type":"friend_request"}""").getStringExtra("id"))
        val none = push(null)
        assertNull(none.getStringExtra("type"))
        assertNull(none.getStringExtra("id"))
    }

    @Test
    fun aPushOpenedSignedOutStartsTheAppAsUsual() {
        Screen.start(email = null)
        val clock = TestScheduler()
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        val splash = try {
            Robolectric.buildActivity(SplashActivity::class.java, push("""{"type":"challenge_started","id":"101"}""")).setup().get().also {
                clock.advanceTimeBy(4, TimeUnit.SECONDS)
                TestSupport.waitUntil { clock.advanceTimeBy(100, TimeUnit.MILLISECONDS); it.isFinishing }
            }
        } finally {
            RxJavaPlugins.setComputationSchedulerHandler(null)
        }
        assertEquals(listOf(OnBoardingActivity::class.java.name), generateSequence { shadowOf(splash).nextStartedActivity }.map { it.component?.className }.toList())
    }
}
