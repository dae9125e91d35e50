/*
 * Shows and edits user preferences: language, distance unit, speed or pace display, two
 * notification switches, profile privacy, and an embedded list of connected sport apps. The view
 * model is created and initialised in onAttach, before any view exists. onViewCreated then paints
 * each two-button toggle from the saved preferences and wires click listeners that save a choice
 * and repaint. It also observes the view model's public flag to keep the private switch in step.
 * updateDoubleBtn is the one painter shared by all three toggles.
 */
package com.galvimex.andmaraphon.ui.profile.fragment

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.galvimex.andmaraphon.R
import com.galvimex.andmaraphon.abstracts.fragments.BaseFragment
import com.galvimex.andmaraphon.ui.onboarding.fragment.SportAppsAddedFragment
import com.galvimex.andmaraphon.ui.profile.viewmodel.PreferencesViewModel
import com.galvimex.andmaraphon.utils.AppUtils
import com.galvimex.andmaraphon.utils.LanguageUtils
import com.galvimex.andmaraphon.utils.Metric
import com.galvimex.andmaraphon.utils.NotificationUtils
import com.galvimex.andmaraphon.utils.OneTrustUtils
import com.galvimex.andmaraphon.utils.PreferenceUtils
import com.galvimex.andmaraphon.utils.SpeedMeasurement
import com.galvimex.andmaraphon.utils.XitiTracker

import java.util.Locale

class PreferencesFragment : BaseFragment() {

    private lateinit var viewModel: PreferencesViewModel

    override fun getLayoutId(): Int = R.layout.fragment_preferences

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Scoped to this fragment, and init runs again on every attach.
        viewModel = ViewModelProviders.of(this).get(PreferencesViewModel::class.java)
        viewModel.init()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The left language button reads Arabic in the Riyad flavor and French otherwise, and it
        // is set before the toggles are painted.
        updateFrenchArabicBtn()

        // Each call passes true when the saved value matches the right-hand button; for example,
        // language "en" highlights enLanguageBtn and dims frLanguageBtn.
        updateDoubleBtn(
            PreferenceUtils.getCurrentLang() == Locale.ENGLISH.language,
            requireView().findViewById(R.id.frLanguageBtn),
            requireView().findViewById(R.id.enLanguageBtn)
        )
        updateDoubleBtn(
            PreferenceUtils.getCurrentMetric() == Metric.MILES,
            requireView().findViewById(R.id.kmBtn),
            requireView().findViewById(R.id.milesBtn)
        )
        updateDoubleBtn(
            PreferenceUtils.getCurrentMeasurement() == SpeedMeasurement.PACE,
            requireView().findViewById(R.id.speedBtn),
            requireView().findViewById(R.id.paceBtn)
        )
        // Only visibility changes here, and the language buttons get their listeners either way.
        requireView().findViewById<LinearLayout>(R.id.languagePicker).visibility = if (LanguageUtils.hasLanguagePicker) View.VISIBLE else View.GONE

        // Each listener factory captures the clicked button's id, so one lambda body serves both
        // buttons of a pair.
        requireView().findViewById<TextView>(R.id.frLanguageBtn).setOnClickListener(changeLanguage(R.id.frLanguageBtn))
        requireView().findViewById<TextView>(R.id.enLanguageBtn).setOnClickListener(changeLanguage(R.id.enLanguageBtn))
        requireView().findViewById<TextView>(R.id.milesBtn).setOnClickListener(changeMetric(R.id.milesBtn))
        requireView().findViewById<TextView>(R.id.kmBtn).setOnClickListener(changeMetric(R.id.kmBtn))
        requireView().findViewById<TextView>(R.id.speedBtn).setOnClickListener(changeMeasurement(R.id.speedBtn))
        requireView().findViewById<TextView>(R.id.paceBtn).setOnClickListener(changeMeasurement(R.id.paceBtn))
        requireView().findViewById<SwitchCompat>(R.id.switchNotificationChallenge).apply {
            // The listener is attached before isChecked is restored, so restoring a stored true
            // value fires it once, saving the same value again and resending the consent purpose.
            setOnCheckedChangeListener { _, isChecked ->
                NotificationUtils.setEnabled("notification_key_challenges", isChecked)
                // Sends the value read back after saving rather than the raw isChecked.
                OneTrustUtils.updatePurposes("Challenge_notification" to NotificationUtils.isEnabled("notification_key_challenges"))
            }
            isChecked = NotificationUtils.isEnabled("notification_key_challenges")
        }
        requireView().findViewById<SwitchCompat>(R.id.switchNotificationFriends).apply {
            setOnCheckedChangeListener { _, isChecked ->
                NotificationUtils.setEnabled("notification_key_friends", isChecked)
                OneTrustUtils.updatePurposes("Friends_notification" to NotificationUtils.isEnabled("notification_key_friends"))
            }
            isChecked = NotificationUtils.isEnabled("notification_key_friends")
        }
        // The switch is checked when the profile is private
        requireView().findViewById<SwitchCompat>(R.id.switchPrivate).apply {
            // No initial isChecked is set for this switch, and its state comes only from the
            // observer below.
            setOnCheckedChangeListener { _, isChecked ->
                val isPublic = !isChecked
                XitiTracker.hitClick(if (isPublic) "2020::profil_public" else "2020::profil_privé")
                viewModel.setProfilePublic(isPublic)
            }
        }

        // Null values are ignored. The switch is written only when it differs, because setting
        // isChecked fires the change listener, which tracks a click and calls setProfilePublic
        // again.
        viewModel.userSwitchLiveData.observe(viewLifecycleOwner, Observer {
            if (it != null) {
                val isPrivate = !it
                if (requireView().findViewById<SwitchCompat>(R.id.switchPrivate).isChecked != isPrivate) {
                    requireView().findViewById<SwitchCompat>(R.id.switchPrivate).isChecked = isPrivate
                }
            }
        })

        // replace swaps out whatever is already in the container, so a recreated view does not
        // stack copies of the apps list.
        childFragmentManager.beginTransaction()
            .replace(R.id.connectedAppsContainer, SportAppsAddedFragment.newInstance(true, true))
            .commit()
    }

    /**
     * Any id other than frLanguageBtn saves English, and frLanguageBtn saves Arabic in the Riyad
     * flavor or French otherwise. Unlike the unit toggles, this listener does not repaint the
     * buttons.
     */
    private fun changeLanguage(checkedId: Int): View.OnClickListener = View.OnClickListener {
        val lang = if (AppUtils.isRiyadFlavor()) AppUtils.AppLang.ARABIC.code else Locale.FRENCH.language
        val lg = when (checkedId) {
            R.id.frLanguageBtn -> lang
            else -> Locale.ENGLISH.language
        }
        PreferenceUtils.saveCurrentLang(activity, lg)
    }

    private fun updateFrenchArabicBtn() {
        if (!AppUtils.isRiyadFlavor())
            requireView().findViewById<TextView>(R.id.frLanguageBtn).setText(R.string.profile_language_french)
        else requireView().findViewById<TextView>(R.id.frLanguageBtn).setText(R.string.profile_language_arabic)
    }

    /**
     * Only kmBtn saves "km" and every other id saves "mile". The repaint passes true for milesBtn,
     * which highlights the right-hand button.
     */
    private fun changeMetric(checkedId: Int): View.OnClickListener = View.OnClickListener {
        val metric = when (checkedId) {
            R.id.kmBtn -> "km"
            else -> "mile"
        }
        PreferenceUtils.saveMetric(metric)
        updateDoubleBtn(checkedId == R.id.milesBtn, requireView().findViewById(R.id.kmBtn), requireView().findViewById(R.id.milesBtn))
    }

    /**
     * Only speedBtn saves "measurementSpeed" and any other id saves "measurementPace". paceBtn is
     * the right-hand button that gets highlighted.
     */
    private fun changeMeasurement(checkedId: Int): View.OnClickListener = View.OnClickListener {
        val measure = when (checkedId) {
            R.id.speedBtn -> "measurementSpeed"
            else -> "measurementPace"
        }
        PreferenceUtils.saveMeasurement(measure)
        updateDoubleBtn(checkedId == R.id.paceBtn, requireView().findViewById(R.id.speedBtn), requireView().findViewById(R.id.paceBtn))
    }

    /**
     * When isSecondSelected is true, btn2 gets the right "on" background and the selected text
     * color while btn1 is dimmed; false reverses this. The pair is always passed as left button
     * then right.
     */
    private fun updateDoubleBtn(isSecondSelected: Boolean, btn1: TextView, btn2: TextView) {
        if (isSecondSelected) {
            btn1.setBackgroundResource(R.drawable.tab_left_profile_bg_layer_off)
            btn1.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorTextPreferences))

            btn2.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorTextPreferencesSelected))
            btn2.setBackgroundResource(R.drawable.tab_right_profile_bg_layer_on)
        } else {
            btn1.setBackgroundResource(R.drawable.tab_left_profile_bg_layer_on)
            btn2.setBackgroundResource(R.drawable.tab_right_profile_bg_layer_off)

            btn2.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorTextPreferences))
            btn1.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorTextPreferencesSelected))
        }
    }
}
