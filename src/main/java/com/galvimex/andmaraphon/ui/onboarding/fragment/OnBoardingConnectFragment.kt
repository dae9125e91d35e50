/*
 * Shows an onboarding page that puts a SportAppsAddedFragment into its own container and reports
 * to the hosting activity which navigation buttons to show. The view model is created in onAttach
 * and then read in onViewCreated, so the attach step must come first. The view model's user
 * LiveData sets isUserLoggedIn, and each change asks the activity to refresh its buttons, which
 * hides the back button once a user is present.
 */
package com.galvimex.andmaraphon.ui.onboarding.fragment

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.galvimex.andmaraphon.R
import com.galvimex.andmaraphon.abstracts.TrackPageInterface
import com.galvimex.andmaraphon.abstracts.fragments.BaseFragment
import com.galvimex.andmaraphon.api.ProjectApi
import com.galvimex.andmaraphon.bo.user.User
import com.galvimex.andmaraphon.ui.onboarding.OnBoardingCallback
import com.galvimex.andmaraphon.ui.onboarding.OnBoardingFragment
import com.galvimex.andmaraphon.ui.onboarding.viewmodel.OnBoardingConnectViewModel
import com.galvimex.andmaraphon.utils.XitiTracker

class OnBoardingConnectFragment : BaseFragment(), OnBoardingFragment, TrackPageInterface {
    override fun shouldShowNextButton() = true

    private lateinit var viewModel: OnBoardingConnectViewModel
    var isUserLoggedIn = false

    override fun getLayoutId() = R.layout.fragment_onboarding_add_objects

    override fun shouldShowBackButton(): Boolean = !isUserLoggedIn

    /**
     * The exit and live buttons are mutually exclusive: the exit button shows only while the live
     * has not started.
     */
    override fun shouldShowExitButton(): Boolean = !shouldShowLiveButton()

    override fun shouldShowLiveButton() = ProjectApi.config.isLiveStarted

    override fun onAttach(context: Context) {
        super.onAttach(context)
        viewModel = ViewModelProviders.of(this).get(OnBoardingConnectViewModel::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoped to viewLifecycleOwner, so the observer is dropped when the view is destroyed and
        // re-added when it is recreated.
        viewModel.userLiveData.observe(viewLifecycleOwner, Observer<User> { user ->
            isUserLoggedIn = (user != null)
            (activity as? OnBoardingCallback)?.updateButtonsState()
        })
        // Using replace swaps out any fragment already in the container instead of stacking
        // another on top.
        childFragmentManager.beginTransaction().replace(
            R.id.fragmentContainer,
            SportAppsAddedFragment.newInstance(false, false)
        ).commit()
    }

    override fun trackPage() {
        XitiTracker.hitPage("2020::onboarding::objets_connectes")
    }
}
