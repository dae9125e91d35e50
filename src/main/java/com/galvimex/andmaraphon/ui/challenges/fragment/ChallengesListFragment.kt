/*
 * Lists challenges under sticky headers grouped by status, after cards for trophies the user has
 * finished but not yet dismissed. Three LiveData streams from the view model, for badges,
 * challenges and the ids of seen badges, each update a cached field. Each update then rebuilds the
 * whole adapter list through createAdapterData. Data reloads on resume and on pull-to-refresh.
 * Joining a challenge needs a connected app; without one, a dialog offers to open the app
 * connection settings. Sharing a trophy renders a bitmap on an IO thread and hands it to the share
 * sheet on the main thread. The pending share is disposed when a new share starts or the view is
 * destroyed.
 */
package com.galvimex.andmaraphon.ui.challenges.fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.galvimex.andmaraphon.R
import com.galvimex.andmaraphon.abstracts.LoadingStatus
import com.galvimex.andmaraphon.abstracts.activities.BaseNavigationActivity
import com.galvimex.andmaraphon.abstracts.adapters.BaseBindingArrayAdapter
import com.galvimex.andmaraphon.abstracts.adapters.BindableViewHolder
import com.galvimex.andmaraphon.abstracts.fragments.BaseRecyclerFragment
import com.galvimex.andmaraphon.bo.badges.Trophy
import com.galvimex.andmaraphon.bo.challenges.ChallengeDetails
import com.galvimex.andmaraphon.bo.challenges.ChallengeInfo
import com.galvimex.andmaraphon.bo.challenges.ChallengeStatus
import com.galvimex.andmaraphon.databinding.ItemBadgesObtainedBinding
import com.galvimex.andmaraphon.databinding.ItemChallengeBinding
import com.galvimex.andmaraphon.databinding.ItemChallengeHeaderBinding
import com.galvimex.andmaraphon.ui.challenges.ChallengeDetailsActivity
import com.galvimex.andmaraphon.ui.challenges.view.TrophyRenovationView
import com.galvimex.andmaraphon.ui.challenges.viewmodel.ChallengesListViewModel
import com.galvimex.andmaraphon.utils.AppUtils
import com.galvimex.andmaraphon.utils.Image
import com.galvimex.andmaraphon.utils.PreferenceUtils
import com.galvimex.andmaraphon.utils.ShareData
import com.galvimex.andmaraphon.utils.XitiTracker
import com.galvimex.andmaraphon.utils.createTrophyBitmap
import com.galvimex.andmaraphon.utils.shareContent
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * Passed to startActivityForResult when opening challenge details, and compared against in
 * onActivityResult.
 */
const val CHALLENGE_DETAILS_REQUEST_CODE = 111

class ChallengesListFragment : BaseRecyclerFragment(), BaseNavigationActivity.OnToolbarLogoClickListener {

    private lateinit var challengesListViewModel: ChallengesListViewModel

    private lateinit var adapter: ChallengesAdapter

    /**
     * Holds the share job that is running, so a new share or onDestroyView can dispose it.
     */
    private var shareDisposable: Disposable? = null

    /**
     * The three cached lists are merged by createAdapterData whenever any of them changes.
     */
    private var challenges: List<ChallengeInfo> = emptyList()

    private var badges: List<Trophy> = emptyList()

    /**
     * Holds ids as strings; they are matched against trophy.id.toString().
     */
    private var badgesObtainedSeen: Set<String> = emptySet()

    private val badgesObtainedClickListener = object : TrophyRenovationView.OnAnnouncementClicked {
        override fun onShareClicked(trophy: Trophy?) {
            trophy.shareTrophy()
        }

        override fun onOkClicked(trophy: Trophy?) {
            // With a null trophy the safe call yields null, whose toString() is the string "null",
            // and that is passed on as the id.
            challengesListViewModel.setObtainedBadgeSeen(trophy?.id.toString())
        }

    }
    /**
     * Only ChallengeDetails items open the details screen; other ChallengeInfo items ignore the
     * tap, as they do when there is no context.
     */
    private val challengesClickListener: (ChallengeInfo) -> Unit = { challenge ->
        if (challenge is ChallengeDetails) {
            context?.let { context ->
                val intent = ChallengeDetailsActivity.getLaunchIntent(
                    context,
                    challenge.id.toString()
                )
                // The request code must match the check in onActivityResult.
                startActivityForResult(intent, CHALLENGE_DETAILS_REQUEST_CODE)
            }
        }
    }

    /**
     * Returns true when the participation request was sent and false when the no-device dialog was
     * shown instead; the challenge view receives this Boolean.
     */
    private val onParticipateButtonClicked = { challenge: ChallengeInfo ->
        val hasAppsConnected = challengesListViewModel.hasAppsConnected()
        if (hasAppsConnected) {
            challengesListViewModel.sendParticipateInChallenge(challengesListViewModel.userId, challenge.id)
            // Reloads the list right after the request is issued.
            challengesListViewModel.loadData()
            XitiTracker.hitClick("2020::liste_des_challenges::<<%s>>::inscription", challenge.title)
            true
        } else {
            // The negative button opens the app connection settings; the positive button only
            // closes the dialog.
            AlertDialog.Builder(requireContext())
                .setCancelable(true)
                .setMessage(R.string.no_conncted_device_message)
                .setNegativeButton(R.string.no_conncted_device_positive_action) { _, _ ->
                    navigateToProfileAppConnect()
                }
                .setPositiveButton(R.string.no_conncted_device_negative_action, null)
                .create()
                .show()
            false
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Created in onAttach so it exists before the observers in onViewCreated and the loadData
        // call in onResume use it.
        challengesListViewModel = ViewModelProviders.of(this).get(ChallengesListViewModel::class.java)
        challengesListViewModel.init()
    }

    /**
     * An extension on a nullable Trophy, so the listener can pass its nullable argument straight
     * in; it returns early without a context or a trophy.
     */
    private fun Trophy?.shareTrophy() {
        val context = this@ChallengesListFragment.context
        if (context == null || this == null) {
            return
        }
        // Any earlier share still running is disposed before a new one starts.
        shareDisposable?.dispose()
        shareDisposable = Single
            .fromCallable {
                // The bitmap is rendered on the IO scheduler, off the main thread.
                val bmp =
                    createTrophyBitmap(
                        context,
                        logoUrl = iconUrl,
                        titleText = AppUtils.formatChallengeAnnouncementString(context, this.title),
                        descriptionText = description,
                        isObtained = isFinishedByUser
                    )
                ShareData(image = Image(bitmap = bmp))
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ shareData ->
                shareContent(context, shareData)
            }, { })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A RESULT_OK from the details screen sends the user on to the app connection settings.
        if (requestCode == CHALLENGE_DETAILS_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            navigateToProfileAppConnect()
        }
    }

    /**
     * Does nothing when the host activity is not a BaseNavigationActivity.
     */
    internal fun navigateToProfileAppConnect() {
        (activity as? BaseNavigationActivity)?.onPreferenceNavigation()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The context may be null here; the adapter then uses empty header titles.
        adapter = ChallengesAdapter(context, badgesObtainedClickListener, challengesClickListener, onParticipateButtonClicked)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        // The sticky header decoration takes its grouping from the adapter's getHeaderId.
        requireView().findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(
            StickyRecyclerHeadersDecoration(
                adapter
            )
        )

        // Each of these observers replaces its cache and rebuilds the full list, so items come out
        // in the same order whichever stream changed.
        challengesListViewModel.badges.observe(
            viewLifecycleOwner,
            Observer { badgesList ->
                badges = badgesList ?: emptyList()
                adapter.setItems(createAdapterData())
            })

        challengesListViewModel.appsConnected.observe(
            viewLifecycleOwner,
            Observer { appsConnected -> //Nothing to do here
            })

        challengesListViewModel.challenges.observe(
            viewLifecycleOwner,
            Observer { challengesList ->
                challenges = challengesList ?: emptyList()
                adapter.setItems(createAdapterData())
            })

        challengesListViewModel.loadingStatus.observe(
            viewLifecycleOwner, Observer { loadingStatus ->
                handleStatus(loadingStatus)
            })

        challengesListViewModel.badgesObtainedSeen.observe(
            viewLifecycleOwner,
            Observer { badgesObtainedSeenList ->
                badgesObtainedSeen = badgesObtainedSeenList ?: emptySet()
                adapter.setItems(createAdapterData())
            })

        // The loader shows as soon as the view is created; handleStatus takes over once a status
        // arrives.
        showLoader()
    }

    /**
     * When rows are already shown and the status is not SUCCESS, only the swipe spinner changes
     * (on for LOADING, off otherwise) and the rows stay. An empty list or a SUCCESS status goes to
     * the base handling.
     */
    override fun handleStatus(loadingStatus: LoadingStatus?) {
        val data = adapter.adapterData
        if (data.isNotEmpty() && loadingStatus != LoadingStatus.SUCCESS) {
            requireView().findViewById<SwipeRefreshLayout>(R.id.refreshLayout).isRefreshing =
                loadingStatus == LoadingStatus.LOADING
        } else {
            super.handleStatus(loadingStatus)
        }
    }

    /**
     * Unseen finished trophies come first, then the challenges in the view model's order. For
     * example: trophy A finished and unseen, B finished and seen, C unfinished, plus three
     * challenges, give [BadgesObtained(A), c1, c2, c3].
     */
    private fun createAdapterData(): List<Any> {
        val adapterData = mutableListOf<Any>()
        badges.forEach { trophy ->
            if (trophy.isFinishedByUser && !badgesObtainedSeen.contains(trophy.id.toString())) {
                adapterData.add(ChallengesAdapter.BadgesObtained(trophy))
            }
        }
        adapterData.addAll(challenges)

        return adapterData
    }

    override fun setupRecyclerView(recyclerView: RecyclerView) {
        recyclerView.layoutManager = LinearLayoutManager(context)
    }

    /**
     * Reloads on every resume, including the return from the details screen.
     */
    override fun onResume() {
        super.onResume()
        challengesListViewModel.loadData()
    }

    override fun onRefresh() {
        super.onRefresh()
        challengesListViewModel.loadData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        shareDisposable?.dispose()
    }

    /**
     * A tap on the toolbar logo scrolls the list back to the top.
     */
    override fun onToolbarLogoClick() {
        requireView().findViewById<RecyclerView>(R.id.recyclerView).smoothScrollToPosition(0)
    }

    /**
     * One adapter holds both BadgesObtained cards and ChallengeInfo rows in a single Any list, and
     * serves as the sticky header source too.
     */
    class ChallengesAdapter(
        val context: Context?,
        private val onBadgesObtainedClickedListener: TrophyRenovationView.OnAnnouncementClicked? = null,
        private val challengeClickListener: (ChallengeInfo) -> Unit,
        private val onParticipateButtonClicked: (ChallengeInfo) -> Boolean
    ) :
        BaseBindingArrayAdapter<Any>(),
        StickyRecyclerHeadersAdapter<BindableViewHolder<*>> {

        /**
         * The metric preference is read once, when the adapter is created, and the same value is
         * reused for every row.
         */
        private val metric = PreferenceUtils.getCurrentMetric()

        companion object {
            const val TYPE_CHALLENGE = 1
            const val TYPE_BADGES_OBTAINED = 2
        }

        /**
         * Any item that is not a ChallengeInfo is treated as a badge card.
         */
        override fun getItemViewType(position: Int): Int {
            val item = getItem(position)
            if (item is ChallengeInfo) {
                return TYPE_CHALLENGE
            }
            return TYPE_BADGES_OBTAINED
        }

        /**
         * The header id is the status ordinal, so challenges with the same status share one id;
         * badge cards and challenges without a status get -1.
         */
        override fun getHeaderId(position: Int): Long {
            val item = getItem(position)
            return if (item is ChallengeInfo && item.status != null) {
                item.status.ordinal.toLong()
            } else {
                -1L
            }
        }

        override fun onCreateHeaderViewHolder(parent: ViewGroup): BindableViewHolder<*>? {
            val inflater = LayoutInflater.from(parent.context)
            return BindableViewHolder.create<ItemChallengeHeaderBinding>(
                inflater,
                getHeaderResId(),
                parent
            )
        }

        override fun onBindHeaderViewHolder(holder: BindableViewHolder<*>?, position: Int) {
            // Headers are bound only for challenge rows.
            if (getItemViewType(position) == TYPE_CHALLENGE) {
                val header = getHeaderId(position).toInt()
                // Turns the ordinal back into its ChallengeStatus.
                val status = ChallengeStatus.values()[header]
                // Counts every item with this status in the whole list. For example, two ongoing
                // and three finished challenges make the headers show 2 and 3.
                val challenges = data.filter { item -> (item as? ChallengeInfo)?.status == status }
                val challengesSize = challenges.size

                when (holder) {
                    null -> return
                    else -> (holder.bindings as ItemChallengeHeaderBinding).apply {
                        name.text = getName(status)
                        numberRight.text = challengesSize.toString()
                        numberLeft.text = challengesSize.toString()
                        // Both count views get the number; only one of them is shown, depending on
                        // the app language.
                        handleChallengeNumberDirection()
                    }
                }
            }
        }

        private fun ItemChallengeHeaderBinding.handleChallengeNumberDirection() {

            // In Arabic the count appears in the left view; every other language uses the right
            // one.
            if (AppUtils.getAppLang() == AppUtils.AppLang.ARABIC) {
                numberRight.visibility = View.GONE
                numberLeft.visibility = View.VISIBLE
            } else {
                numberRight.visibility = View.VISIBLE
                numberLeft.visibility = View.GONE
            }
        }


        /**
         * The casts rely on getItemViewType and createAdapterData agreeing that non-challenge
         * items are BadgesObtained.
         */
        override fun onBind(holder: BindableViewHolder<*>, position: Int) {
            if (getItemViewType(position) != TYPE_CHALLENGE) {
                val item = getItem(position) as BadgesObtained
                val binding = holder.bindings as ItemBadgesObtainedBinding
                bindBadgesObtained(item, binding)
            } else {
                val item = getItem(position) as ChallengeInfo
                val binding = holder.bindings as ItemChallengeBinding
                bindChallenge(holder, item, binding)
            }
        }

        private fun bindChallenge(
            holder: BindableViewHolder<*>,
            challenge: ChallengeInfo,
            binding: ItemChallengeBinding
        ) {
            binding.setItem(challenge)
            // The listener is replaced on every bind, so a recycled view opens the challenge it
            // currently shows.
            holder.itemView.setOnClickListener { challengeClickListener(challenge) }
            binding.challenge.onParticipateButtonClicked = onParticipateButtonClicked
            binding.challenge.metric = metric
        }

        private fun bindBadgesObtained(item: BadgesObtained, binding: ItemBadgesObtainedBinding) {
            binding.setItem(item.trophy)
            binding.trophyRenovation.onAnnouncementClickedListener = onBadgesObtainedClickedListener
        }

        /**
         * Returns an empty string without a context; the when covers all three statuses.
         */
        private fun getName(status: ChallengeStatus): String {
            if (context == null) {
                return ""
            }
            return when (status) {
                ChallengeStatus.ONGOING -> context.getString(R.string.challenges_header_going)
                ChallengeStatus.UPCOMING -> context.getString(R.string.challenges_header_upcoming)
                ChallengeStatus.FINISHED -> context.getString(R.string.challenges_header_finished)
            }
        }

        override val hasInnerClickListener: Boolean = false

        private fun getHeaderResId(): Int {
            return R.layout.item_challenge_header
        }

        /**
         * Any view type other than TYPE_CHALLENGE inflates the badge card layout.
         */
        override fun getLayoutResId(viewType: Int): Int {
            return if (viewType == TYPE_CHALLENGE) R.layout.item_challenge else R.layout.item_badges_obtained
        }

        /**
         * Wraps a Trophy so badge cards can be told apart from challenges in the Any list; as a
         * data class, two wrappers are equal when their trophies are equal.
         */
        data class BadgesObtained(val trophy: Trophy)

    }
}
