/*
 * Base for the app's activities: it locks them to portrait and sends users who are not logged in
 * to the login screen, closing the current one. It also reapplies the stored locale on each resume
 * and lets registered observers consume back presses before the default handling.
 */
package com.galvimex.andmaraphon.abstracts.activities

import android.app.ActivityOptions
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.util.Log

import androidx.appcompat.app.AppCompatActivity

import com.galvimex.andmaraphon.api.ProjectApi
import com.galvimex.andmaraphon.utils.AppUtils
import com.galvimex.andmaraphon.utils.PreferenceUtils

import java.util.ArrayList

abstract class BaseActivity : AppCompatActivity() {

    /**
     * Always true; subclasses override isAccountRequired() to skip the login check.
     */
    private val isAccountRequired = true
    private val backPressObservers = ArrayList<BackPressObserver>()

    override fun onCreate(savedInstanceState: Bundle?) {
        setOrientation()
        super.onCreate(savedInstanceState)
    }

    protected open fun isAccountRequired() = isAccountRequired

    override fun onStart() {
        super.onStart()

        // This is checked on every start, and finishing after launching login keeps this screen
        // off the back stack.
        if (isAccountRequired() && !ProjectApi.accountRepository.isLoggedId()) {
            startActivity(AppUtils.getLoginIntent(this))
            finish()
        }
    }

    override fun onResume() {
        super.onResume()

        AppUtils.setLocale(this, PreferenceUtils.getCurrentLang())
    }

    /**
     * force portrait orientation
     */
    open fun setOrientation() {
        try {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } catch (e: IllegalStateException) {
            Log.e("BaseActivity", "error trying to set orientation", e)
        }

    }

    fun startActivityWithAnimations(intent: Intent) {
        startActivity(intent, ActivityOptions.makeCustomAnimation(this, android.R.anim.fade_in,
                android.R.anim.fade_out).toBundle())
    }

    override fun onBackPressed() {
        if (!isFinishing && !isDestroyed) {
            // Observers are asked in registration order until one returns true. For example, if A
            // returns false and B returns true, C is never asked and super is skipped. If none
            // returns true, super runs.
            val observer = backPressObservers
                    .firstOrNull { it.onBackPressed() }

            observer?.let {
                // dont forward onBackPressed to super activity
            } ?: kotlin.run {
                super.onBackPressed()
            }
        }
    }

    fun addBackPressObserver(observer: BackPressObserver) {
        // Duplicates are allowed, and each observer stays referenced until it is removed.
        backPressObservers.add(observer)
    }

    fun removeBackPressObserver(observer: BackPressObserver) {
        backPressObservers.remove(observer)
    }

    interface BackPressObserver {

        /**
         * @return true if you handled onBackPressed event, else return false and the parent activity will handle it
         */
        fun onBackPressed(): Boolean
    }
}
