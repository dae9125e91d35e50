/*
 * Runs the onboarding page that holds the terms checkbox and the language picker. The userAccepted
 * flag, set only by the checkbox, decides whether the exit button shows and whether next clicks
 * are intercepted. Every change to the flag asks the activity to recompute its buttons. The second
 * language button serves French or Arabic depending on the app flavor, and the two buttons are
 * kept so that one is activated and the other is not.
 */
package com.galvimex.andmaraphon.ui.onboarding.fragment

import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import com.galvimex.andmaraphon.R
import com.galvimex.andmaraphon.abstracts.TrackPageInterface
import com.galvimex.andmaraphon.abstracts.fragments.BaseFragment
import com.galvimex.andmaraphon.api.ProjectApi
import com.galvimex.andmaraphon.ui.onboarding.OnBoardingCallback
import com.galvimex.andmaraphon.ui.onboarding.OnBoardingFragment
import com.galvimex.andmaraphon.ui.web.WebActivity
import com.galvimex.andmaraphon.utils.AppUtils
import com.galvimex.andmaraphon.utils.LanguageUtils
import com.galvimex.andmaraphon.utils.OneTrustUtils
import com.galvimex.andmaraphon.utils.PreferenceUtils
import com.galvimex.andmaraphon.utils.setClickWithDebounce
import com.galvimex.andmaraphon.utils.XitiTracker
import java.util.Locale

class OnBoardingInfoFragment : BaseFragment(), OnBoardingFragment, TrackPageInterface {
    override fun getLayoutId() = R.layout.fragment_onboarding_info

    private var userAccepted = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as? OnBoardingCallback)?.updateButtonsState()
        requireView().findViewById<AppCompatCheckBox>(R.id.acceptConditionsCheckbox)
            .setOnCheckedChangeListener { _: CompoundButton, isChecked ->
                userAccepted = isChecked
                (activity as? OnBoardingCallback)?.updateButtonsState()
                // The tutorial flag is the inverse of acceptance, so unchecking the box sets it
                // back to true.
                PreferenceUtils.setMustShowTutorial(!userAccepted)
                // Sends the same boolean as the consent value for the "CGU" purpose.
                OneTrustUtils.updatePurposes("CGU" to userAccepted)
            }
        requireView().findViewById<TextView>(R.id.conditionsText).setClickWithDebounce {
            showConditions()
        }

        // When no language picker is available, every language view in the group is hidden
        // together.
        requireView().findViewById<Group>(R.id.languageViews).visibility =
            if (LanguageUtils.hasLanguagePicker) View.VISIBLE else View.GONE

        requireView().findViewById<LinearLayout>(R.id.enLanguageBtn).apply {
            // Starts highlighted only when the stored language equals the English code.
            isActivated = PreferenceUtils.getCurrentLang() == Locale.ENGLISH.language
            setClickWithDebounce {
                val lang: String = Locale.ENGLISH.language
                // The highlight is updated before the choice is saved.
                activateEnglishBtn()
                PreferenceUtils.saveCurrentLang(requireActivity(), lang)
            }
        }
        setupArabicFrenchBtn()
    }

    private fun setupArabicFrenchBtn() {
        // The button id, label and flags are shared by the French and Arabic variants; only the
        // code and which flag container is visible depend on the flavor.
        val lang =
            if (AppUtils.isRiyadFlavor()) AppUtils.AppLang.ARABIC.code else Locale.FRENCH.language
        if (!AppUtils.isRiyadFlavor()) {
            requireView().findViewById<FrameLayout>(R.id.frameLayoutArFlagContainer).visibility = View.GONE
            requireView().findViewById<FrameLayout>(R.id.frameLayoutFrFlagContainer).visibility =
                View.VISIBLE
            requireView().findViewById<TextView>(R.id.frLanguageBtnLabel)
                .setText(R.string.profile_language_french)
        } else {
            requireView().findViewById<FrameLayout>(R.id.frameLayoutFrFlagContainer).visibility = View.GONE
            requireView().findViewById<FrameLayout>(R.id.frameLayoutArFlagContainer).visibility =
                View.VISIBLE
            requireView().findViewById<TextView>(R.id.frLanguageBtnLabel)
                .setText(R.string.profile_language_arabic)
        }
        requireView().findViewById<LinearLayout>(R.id.frLanguageBtn).apply {
            // Highlighted when the stored language matches the flavor's code, for example "fr" in
            // the non-Riyad flavor.
            isActivated = PreferenceUtils.getCurrentLang() == lang
            setOnClickListener {
                inactivateEnglishBtn()
                PreferenceUtils.saveCurrentLang(requireActivity(), lang)
            }
        }
    }

    /**
     * Activates English and deactivates the other language button.
     */
    private fun activateEnglishBtn() {
        requireView().findViewById<LinearLayout>(R.id.frLanguageBtn).apply {
            isActivated = false
        }
        requireView().findViewById<LinearLayout>(R.id.enLanguageBtn).apply {
            isActivated = true
        }
    }

    /**
     * The mirror of activateEnglishBtn: activates the French/Arabic button and deactivates
     * English.
     */
    private fun inactivateEnglishBtn() {
        requireView().findViewById<LinearLayout>(R.id.frLanguageBtn).apply {
            isActivated = true
        }
        requireView().findViewById<LinearLayout>(R.id.enLanguageBtn).apply {
            isActivated = false
        }
    }

    /**
     * Does nothing when the language is unchanged; otherwise it saves the language, applies the
     * locale to the activity and notifies the activity in that order.
     */
    private fun updateLang(lang: String) {
        if (PreferenceUtils.getCurrentLang() != lang) {
            PreferenceUtils.saveLang(lang)
            AppUtils.setLocale(requireActivity(), lang)
            (activity as? OnBoardingCallback)?.onLangUpdated()
        }
    }

    private fun showConditions() {
        // When cguUrl is null no page opens, but the hit below is still recorded; context!! throws
        // if the fragment is detached.
        ProjectApi.config.cguUrl?.let {
            startActivity(WebActivity.getLaunchIntent(context!!, it))
        }
        XitiTracker.hitPage("2020::onboarding::cgu")
    }

    override fun shouldShowBackButton(): Boolean = false

    /**
     * Needs both acceptance and the live item not being shown.
     */
    override fun shouldShowExitButton(): Boolean =
        userAccepted && !ProjectApi.config.isLiveItemShown

    override fun shouldShowLiveButton(): Boolean = ProjectApi.config.isLiveStarted

    /**
     * Returns true exactly while the checkbox is unchecked.
     */
    override fun onInterceptNextClick(): Boolean = !userAccepted

    override fun onNextClick() {
        // Scroll to the bottom first so the user sees the conditions before being asked to accept them
        val needToScrollDown =
            requireView().findViewById<ConstraintLayout>(R.id.infoContainer).height - requireView()
                .findViewById<ScrollView>(R.id.contentScrollView).height
        // Worked example: with a container 2000 px tall and a scroll view 1200 px tall, the
        // threshold is 800. A scrollY of 300 scrolls to the bottom, and at 800 or more the hint is
        // shown instead.
        if (requireView().findViewById<ScrollView>(R.id.contentScrollView).scrollY < needToScrollDown) {
            requireView().findViewById<ScrollView>(R.id.contentScrollView)
                .fullScroll(View.FOCUS_DOWN)
        } else {
            // Reached only once the user is already at the bottom, so the hint asks them to tick
            // the box.
            Toast.makeText(
                requireContext(),
                R.string.onboarding_tutorial_accept_conditions_hint_message,
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    override fun shouldShowNextButton() = true

    override fun trackPage() {
        XitiTracker.hitPage("2020::onboarding::presentation")
    }
}
