/*
 * Gathers app-wide helpers that read account, config and preference state at call time: choosing
 * and launching entry screens, applying and reading the stored language, building a support email,
 * checking connectivity, resetting the account when the configured year changes and validating
 * email text. None of them keeps state of its own. clearUserAfterUpdateIfNeeded writes the year id
 * back only after the account removal completes.
 */
package com.galvimex.andmaraphon.utils

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.app.ActivityOptionsCompat
import com.galvimex.andmaraphon.BuildConfig
import com.galvimex.andmaraphon.R
import com.galvimex.andmaraphon.api.ProjectApi
import com.galvimex.andmaraphon.ui.onboarding.activity.OnBoardingActivity
import com.galvimex.andmaraphon.ui.postsplashlive.LiveOrLoginActivity
import com.galvimex.andmaraphon.ui.splash.SplashActivity
import io.reactivex.Completable
import java.util.Locale

object AppUtils {

    const val FACEBOOK_TYPE = "facebook"
    const val TWITTER_TYPE = "twitter"
    const val INSTAGRAM_TYPE = "instagram"
    const val PACKAGE_NAME_INSTAGRAM = "com.instagram.android"

    /**
     * The live flag picks the live-or-login screen, otherwise onboarding. Clear-task with new-task
     * leaves that screen alone in a fresh task, so Back cannot return to earlier screens.
     */
    fun getLoginIntent(context: Context): Intent {
        return if (ProjectApi.config.isLiveStarted) {
            LiveOrLoginActivity.getLaunchIntent(context)
        } else {
            OnBoardingActivity.getLaunchIntent(context)
        }.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
    }

    /**
     * Changes the resources' configuration in place to a language-only locale, e.g. "fr", so
     * strings loaded afterwards through these resources use that language.
     */
    fun setLocale(appContext: Context, locale: String) {
        val resources = appContext.resources
        val configuration = resources.configuration
        configuration.setLocale(Locale(locale))
        resources.updateConfiguration(configuration, resources.displayMetrics)
    }

    fun startSplashActivity(context: Context) {
        val animation =
            ActivityOptionsCompat.makeCustomAnimation(context, android.R.anim.fade_in, android.R.anim.fade_out)
                .toBundle()
        ActivityCompat
            .startActivity(
                context, Intent(context, SplashActivity::class.java)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
                animation
            )
    }

    /**
     * "fr" maps to FRENCH and "ar" to ARABIC. Any other stored code falls back to ENGLISH.
     */
    fun getAppLang(): AppLang {
        return when (PreferenceUtils.getCurrentLang()) {
            Locale.FRENCH.language -> AppLang.FRENCH
            Locale.ENGLISH.language -> AppLang.ENGLISH
            AppLang.ARABIC.code -> AppLang.ARABIC
            else -> AppLang.ENGLISH
        }
    }

    /**
     * Uses the stored code with no fallback, so "de" gives a German locale while getAppLang
     * reports ENGLISH.
     */
    fun getAppLocale(): Locale {
        return Locale(PreferenceUtils.getCurrentLang())
    }

    enum class AppLang(val code: String) {
        FRENCH("fr"), ENGLISH("en"), ARABIC("ar")
    }

    /**
     * Title "Run" gives the localized prefix followed by «Run». A null title leaves the guillemets
     * empty.
     */
    fun formatChallengeAnnouncementString(context: Context, title: String?): String {
        return String.format("%s «%s»", context.getString(R.string.challenges_announcement_title), title ?: "")
    }

    fun startMailToTechnicalAssistanceIntent(context: Context) {
        val user = ProjectApi.accountRepository.user

        // The user's name is appended as " - name" when known, and nothing is appended otherwise.
        val subject = if (BuildConfig.SHOULD_FILL_SUBJECT_AT_TECH_ASSIST) {
            context.getString(R.string.menu_more_email_object_format, context.getString(R.string.app_name),
                user?.name?.let { " - $it" } ?: "")
        } else {
            ""
        }

        val howSupportContactEmail = context.getString(R.string.menu_more_tech_assistance)
        val emailDialogTitle =  context.getString(R.string.menu_more_email_chooser_title)

        val userId = ProjectApi.accountRepository.userId ?: ""
        val version = String.format("%s (%d)", BuildConfig.VERSION_NAME, BuildConfig.VERSION_CODE)

        // Logged-in users get a body with the user id and the version, e.g. "2.1 (45)". Others get
        // the version only.
        val text =
            if (ProjectApi.accountRepository.isLoggedId()) {
                context.getString(
                    R.string.menu_more_email_text_format,
                    userId,
                    version
                )
            } else {
                context.getString(
                    R.string.menu_more_email_no_user_text_format,
                    version
                )
            }

        val emailIntent = Intent(
            Intent.ACTION_SENDTO,
            Uri.fromParts("mailto", howSupportContactEmail, null)
        )
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject)
        emailIntent.putExtra(Intent.EXTRA_TEXT, text)
        // If starting the chooser throws, for example when no app handles mailto, a dialog reports
        // it instead.
        try {
            context.startActivity(Intent.createChooser(emailIntent, emailDialogTitle))
        } catch (ex: Exception) {
            AppUtils.showNoMailAppsDialog(context)
        }

    }

    private fun showNoMailAppsDialog(context: Context) {
        try {
            AlertDialog.Builder(context)
                .setMessage(R.string.menu_more_email_client_error)
                .setCancelable(true)
                .create()
                .show()
        } catch (e: Exception) {
            // the dialog is optional, failures are ignored
        }
    }

    fun checkInternetConnection(context: Context): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        // No active network gives false. Otherwise the network must be both available and
        // connected.
        return connectivityManager.activeNetworkInfo != null && connectivityManager.activeNetworkInfo!!.isAvailable
                && connectivityManager.activeNetworkInfo!!.isConnected
    }

    /**
     * Differing ids, including null against a value, remove the account and save the new id only
     * on completion. A failed removal therefore keeps the old id and the next call retries. Equal
     * ids return an already-completed Completable.
     */
    fun clearUserAfterUpdateIfNeeded(configYearId: String?) = when  {
        PreferenceUtils.getSavedYearId() != configYearId -> {
            val account = ProjectApi.accountRepository
            account.removeAccount().doOnComplete {
                PreferenceUtils.setSavedYearId(configYearId)
            }
        }
        else -> Completable.complete()
    }

    fun isRiyadFlavor(): Boolean {
        return "riyad" == "riyad"
    }

    fun isValidEmail(email: String): Boolean {
        return if (email.isBlank()) false else Regex("^[A-Za-z](.*)([@])(.+)(\\.)(.+)").matches(email)
    }
}
