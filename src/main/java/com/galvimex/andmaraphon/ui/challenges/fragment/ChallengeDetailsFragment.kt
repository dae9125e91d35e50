/*
 * Shows the details screen for one challenge, loaded through a fragment-scoped ViewModel from an
 * id passed in the fragment arguments. Each non-null challenge emitted by the ViewModel is bound
 * into the data-binding layout and stored in challengeDetails. That stored value then decides
 * which child fragments (statistics, description, friends) fill their containers, and it is also
 * used to wire the share buttons. Clicks on the binding handle joining the challenge and opening
 * gift and partner links, and callbacks from the friends child open a profile or a statistics
 * comparison. The calls must come in order: onAttach creates the ViewModel, inflateRootView sets
 * the binding, and only then does onViewCreated use both.
 */
package com.galvimex.andmaraphon.ui.challenges.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.galvimex.andmaraphon.R
import com.galvimex.andmaraphon.abstracts.LoadingStatus
import com.galvimex.andmaraphon.abstracts.PreferenceInterface
import com.galvimex.andmaraphon.abstracts.fragments.BaseContentFragment
import com.galvimex.andmaraphon.api.ProjectApi
import com.galvimex.andmaraphon.bo.challenges.ChallengeDetails
import com.galvimex.andmaraphon.bo.challenges.ChallengeStatus
import com.galvimex.andmaraphon.bo.sportapps.ConnectedSportApp
import com.galvimex.andmaraphon.bo.statistic.StatsComparison
import com.galvimex.andmaraphon.bo.statistic.StatsHolder
import com.galvimex.andmaraphon.bo.statistic.StatsHolderImpl
import com.galvimex.andmaraphon.bo.user.AccountRelation
import com.galvimex.andmaraphon.bo.user.User
import com.galvimex.andmaraphon.databinding.FragmentChallengeDetailsBinding
import com.galvimex.andmaraphon.ui.challenges.viewmodel.ChallengeDetailsViewModel
import com.galvimex.andmaraphon.ui.profile.ProfileActivity
import com.galvimex.andmaraphon.ui.statistics.StatisticComparisonActivity
import com.galvimex.andmaraphon.ui.web.WebActivity
import com.galvimex.andmaraphon.utils.Image
import com.galvimex.andmaraphon.utils.PreferenceUtils
import com.galvimex.andmaraphon.utils.ShareData
import com.galvimex.andmaraphon.utils.ShareRecipient
import com.galvimex.andmaraphon.utils.XitiTracker
import com.galvimex.andmaraphon.utils.createTrophyBitmap
import com.galvimex.andmaraphon.utils.shareContent

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * Implements FriendsCallback so the ChallengeFriendsFragment child can report friend clicks back
 * to this screen.
 */
class ChallengeDetailsFragment : BaseContentFragment(), ChallengeFriendsFragment.FriendsCallback {

    /**
     * Holds only the most recent share subscription; each share click overwrites it.
     */
    private var shareDisposable: Disposable? = null
    private lateinit var detailsViewModel: ChallengeDetailsViewModel
    private lateinit var binding: FragmentChallengeDetailsBinding

    override fun getLayoutId() = R.layout.fragment_challenge_details

    override fun inflateRootView(inflater: LayoutInflater, layoutId: Int, vg: ViewGroup, attachToRoot: Boolean) {
        // The binding is assigned here rather than returned, so every later use of binding depends
        // on the base class calling this before onViewCreated.
        binding = DataBindingUtil.inflate(inflater, layoutId, vg, attachToRoot)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // ViewModelProviders.of(this) scopes the ViewModel to this fragment, so it survives
        // configuration changes but is not shared with the host activity.
        detailsViewModel = ViewModelProviders.of(this).get(ChallengeDetailsViewModel::class.java)
    }

    /**
     * Lazy, so arguments are read only on first use; a fragment built without newInstance has null
     * arguments and the !! throws.
     */
    private val challengeDetailsId by lazy { arguments!!.getString(ARG_CHALLENGE_DETAILS_ID) }

    /**
     * The lambda reads detailsViewModel only when invoked, so it must not run before onAttach; a
     * missing id falls back to an empty string, as in onViewCreated.
     */
    override val onRetryClick: (() -> Unit)? = { detailsViewModel.init(challengeDetailsId ?: "") }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Called on every view creation, so a recreated view asks the ViewModel to load the same
        // id again.
        detailsViewModel.init(challengeDetailsId ?: "")

        detailsViewModel.loadingStatus.observe(viewLifecycleOwner, Observer<LoadingStatus> {
            handleStatus(it)
        })

        // Intentionally empty observer
        detailsViewModel.appsConnected.observe(viewLifecycleOwner, Observer<List<ConnectedSportApp>> {
        })

        // Null emissions are ignored and leave the previous UI and challengeDetails untouched.
        detailsViewModel.challenge.observe(viewLifecycleOwner, Observer { challengeDetails ->
            if (challengeDetails != null) {
                binding.item = challengeDetails
                // Stored before handleUI and handleShares because both read this property instead
                // of taking a parameter.
                this.challengeDetails = challengeDetails

                handleUI()
                handleShares()

                XitiTracker.hitPage("2020::challenge::<<nom_challenge>>::description", challengeDetails.title)
            }
        })

        // The lambda's Boolean is handed back to the binding: true after the participation request
        // is sent, false when the dialog is shown instead.
        binding.challenge.onParticipateButtonClicked = {
            if (detailsViewModel.hasAppsConnected()) {
                detailsViewModel.sendParticipateInChallenge(detailsViewModel.userId, it.id)
                XitiTracker.hitClick("2020::challenge::<<%s>>::inscription", it.title)
                true
            } else {
                // Without a connected app, the user is offered a jump to preferences; that happens
                // only if the host activity implements PreferenceInterface, otherwise the button
                // just closes the dialog.
                AlertDialog.Builder(requireContext())
                        .setCancelable(true)
                        .setMessage(R.string.no_conncted_device_message)
                        .setNegativeButton(R.string.no_conncted_device_positive_action) { dialog, which ->
                            (activity as? PreferenceInterface)?.onPreferenceNavigation()
                        }
                        .setPositiveButton(R.string.no_conncted_device_negative_action, null)
                        .create()
                        .show()
                false
            }
        }

        // Read from preferences each time the view is created, so a unit change made in
        // preferences shows up after returning to this screen.
        binding.challenge.metric = PreferenceUtils.getCurrentMetric()
        binding.challenge.onGiftClicked = { challenge, gift ->
            gift.url?.let { startActivity(WebActivity.getLaunchIntent(requireContext(), it)) }
            XitiTracker.hitClick("2020::challenge::<<%s>>::lien::dotation", challenge.title)
        }
        binding.challenge.onPartnerClicked = { challenge ->
            challenge.partnerUrl?.let { startActivity(WebActivity.getLaunchIntent(requireContext(), it)) }
            XitiTracker.hitClick("2020::challenge::<<%s>>::lien::partenaire", challenge.title)
        }
    }

    override fun onStop() {
        super.onStop()

        // Disposing stops a share still in progress from calling shareContent after the screen is
        // no longer visible; earlier overwritten subscriptions are not disposed here.
        shareDisposable?.dispose()
    }

    private var challengeDetails: ChallengeDetails? = null
        private set

    /**
     * Chooses the layout from the challenge. For example, an UPCOMING challenge removes statistics
     * and friends; a running one the user joined shows all three children; any other case shows
     * description and friends without statistics.
     */
    private fun handleUI() {
        // The status check comes first, so an upcoming challenge hides statistics even when
        // isUserParticipating is true.
        if (challengeDetails?.status == ChallengeStatus.UPCOMING) {
            hideStatistics()
            showDescription()
            hideFriends()
        } else if (challengeDetails?.isUserParticipating == true) {
            showUserStatistics()
            showDescription()
            showFriends()
        } else {
            hideStatistics()
            showDescription()
            showFriends()
        }
    }

    /**
     * Each call re-registers click listeners with the latest details, so a later emission replaces
     * the data captured by earlier listeners.
     */
    private fun handleShares() {
        challengeDetails?.let { details ->
            val view = requireView()

            view.findViewById<TextView>(R.id.shareTwitter).setOnShareListener("2020::challenge::<<%s>>::partage::twitter", details, ShareRecipient.TWITTER)
            view.findViewById<TextView>(R.id.shareFacebook).setOnShareListener("2020::challenge::<<%s>>::partage::fb", details, ShareRecipient.FACEBOOK)
            view.findViewById<TextView>(R.id.shareFacebookMessenger).setOnShareListener("2020::challenge::<<%s>>::partage::messenger", details, ShareRecipient.MESSENGER)
            // The copy button uses ShareRecipient.ALL rather than a single target.
            view.findViewById<TextView>(R.id.shareCopy).setOnShareListener("2020::challenge::<<%s>>::partage::copier", details, ShareRecipient.ALL)
        }
    }

    // Builds the trophy image on the io scheduler and shares it with the given recipient
    private fun TextView.setOnShareListener(trackName: String, details: ChallengeDetails, recipient: ShareRecipient) = setOnClickListener {
        XitiTracker.hitClick(trackName, details.title)
        // fromCallable defers bitmap creation until subscription, so subscribeOn(io) moves that
        // work off the main thread; a failure goes to the empty error handler and nothing is
        // shared.
        shareDisposable = Single.fromCallable {
            with(details) {
                ShareData(
                    image = Image(bitmap = createTrophyBitmap(context, iconUrl, title, subtitle, isFinishedByUser)),
                    shareRecipient = recipient
                )
            }
        }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ shareData ->
                    shareContent(context, shareData)
                }, { })
    }

    private fun showUserStatistics() {
        // replace swaps out any existing statistics child, so repeated emissions do not stack
        // fragments.
        childFragmentManager.beginTransaction()
                .replace(R.id.statsFragmentContainer, ChallengeStatisticsFragment.newInstance(challengeDetails?.statistic))
                .commit()
    }

    private fun hideStatistics() {
        // Only commits a transaction when a child is actually present in the container.
        childFragmentManager.findFragmentById(R.id.statsFragmentContainer)?.let {
            childFragmentManager.beginTransaction()
                    .remove(it)
                    .commit()
        }
    }

    private fun showDescription() {
        challengeDetails?.let {
            childFragmentManager.beginTransaction()
                    .replace(R.id.detailsFragmentContainer, ChallengeDescriptionFragment.newInstance(it))
                    .commit()
        }
        // Runs even when challengeDetails is null, so the share row becomes visible whenever any
        // handleUI branch runs.
        showShare()
    }

    private fun showFriends() {
        challengeDetails?.let {
            childFragmentManager.beginTransaction()
                    .replace(R.id.friendsFragmentContainer, ChallengeFriendsFragment.newInstance(it.isUserParticipating, it))
                    .commit()
        }
    }

    private fun hideFriends() {
        childFragmentManager.findFragmentById(R.id.friendsFragmentContainer)?.let {
            childFragmentManager.beginTransaction()
                    .remove(it)
                    .commit()
        }
    }

    private fun showShare() {
        requireView().findViewById<LinearLayout>(R.id.shareContainer).visibility = View.VISIBLE
    }

    override fun onFriendClicked(friend: User) {
        startActivity(ProfileActivity.getCallingIntent(requireContext(), friend, AccountRelation.FRIEND))
    }

    /**
     * Does nothing unless the user takes part, because the comparison pairs the current account
     * user with this challenge's own statistic against the friend's stats.
     */
    override fun onFriendCompareClicked(friend: StatsHolder) {
        challengeDetails?.let { c ->
            if (c.isUserParticipating) {
                context?.startActivity(
                        StatisticComparisonActivity.getLaunchIntent(
                                requireContext(),
                                statsComparison = StatsComparison(
                                        StatsHolderImpl(
                                                ProjectApi.accountRepository.user,
                                                c.statistic
                                        ),
                                        friend
                                ),
                                challengeDetails = c
                        )
                )
            }
        }
    }

    companion object {
        private const val ARG_CHALLENGE_DETAILS_ID = "challenge_details_id"

        /**
         * The only way shown to supply the id argument that challengeDetailsId reads.
         */
        fun newInstance(challengeDetails: String) = ChallengeDetailsFragment().apply {
            arguments = bundleOf(ARG_CHALLENGE_DETAILS_ID to challengeDetails)
        }
    }
}
