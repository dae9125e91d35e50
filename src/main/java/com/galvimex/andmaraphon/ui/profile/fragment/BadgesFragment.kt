/*
 * Shows a user's badges as one scrolling list of section headers, a four-column badge grid and a
 * challenge list, all fed from BadgesListViewModel LiveData. The outer BadgesAdapter picks each
 * row's layout from the class of the item at that position. For grid and challenge rows it builds
 * a fresh nested adapter on every bind. Trophy taps go through onTrophyClickListener, which either
 * opens a detail dialog with a share action or launches ChallengeDetailsActivity. The view model
 * is created in onAttach, so it exists before onViewCreated observes it, and its seen-badge set
 * flows through the outer adapter into each grid adapter to flag new badges.
 */
package com.galvimex.andmaraphon.ui.profile.fragment

import android.app.AlertDialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.galvimex.andmaraphon.R
import com.galvimex.andmaraphon.abstracts.TrackPageInterface
import com.galvimex.andmaraphon.abstracts.adapters.BaseBindingArrayAdapter
import com.galvimex.andmaraphon.abstracts.adapters.BindableViewHolder
import com.galvimex.andmaraphon.abstracts.fragments.BaseRecyclerFragment
import com.galvimex.andmaraphon.api.ProjectApi
import com.galvimex.andmaraphon.bo.badges.Trophy
import com.galvimex.andmaraphon.bo.challenges.ChallengeDetails
import com.galvimex.andmaraphon.bo.challenges.ChallengeType
import com.galvimex.andmaraphon.databinding.ItemBadgeBinding
import com.galvimex.andmaraphon.databinding.ItemBadgeHeaderBinding
import com.galvimex.andmaraphon.databinding.ItemChallengeBadgesBinding
import com.galvimex.andmaraphon.databinding.ItemChallengeBinding
import com.galvimex.andmaraphon.databinding.ItemChallengeListBinding
import com.galvimex.andmaraphon.databinding.ListItemBadgeBinding
import com.galvimex.andmaraphon.ui.challenges.ChallengeDetailsActivity
import com.galvimex.andmaraphon.ui.profile.view.BadgeDetailView
import com.galvimex.andmaraphon.ui.profile.viewmodel.BadgesListViewModel
import com.galvimex.andmaraphon.utils.HtmlUtils
import com.galvimex.andmaraphon.utils.Image
import com.galvimex.andmaraphon.utils.ShareData
import com.galvimex.andmaraphon.utils.XitiTracker
import com.galvimex.andmaraphon.utils.createTrophyBitmap
import com.galvimex.andmaraphon.utils.shareContent
import com.galvimex.andmaraphon.widgets.VerticalSpaceItemDecoration
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class BadgesFragment : BaseRecyclerFragment(), TrackPageInterface {

    companion object {

        /**
         * Passing a null userId makes the fragment treat the page as the signed-in user's own,
         * because isMyPage is true when no id is stored.
         */
        fun newInstance(userId: String?): BadgesFragment {
            val args = Bundle()
            args.putString(EXTRA_USER_ID, userId)

            val fragment = BadgesFragment()
            fragment.arguments = args

            return fragment
        }

        const val EXTRA_USER_ID = "extra_user_id"
    }

    private lateinit var adapter: BadgesAdapter
    private lateinit var badgesListViewModel: BadgesListViewModel

    private var shareDisposable: Disposable? = null

    /**
     * Reads the same key that EXTRA_USER_ID holds; being lazy, the arguments are read once, on
     * first access.
     */
    private val userId: String? by lazy {
        arguments?.getString("extra_user_id")
    }

    /**
     * True when no id was passed or the id equals the account repository's userId, and computed
     * once on first use.
     */
    val isMyPage: Boolean by lazy {
        userId == null || userId == ProjectApi.accountRepository.userId
    }

    /**
     * Finished trophies that are not CHALLENGE open a detail dialog, CHALLENGE trophies open their
     * challenge screen, and unfinished non-challenge trophies do nothing.
     */
    private val onTrophyClickListener = { context: Context, trophy: Trophy ->
        if (trophy.isFinishedByUser && trophy.challengeType != ChallengeType.CHALLENGE) {
            val view = BadgeDetailView(context, null, 0, isMyPage)

            val dialog = AlertDialog.Builder(context)
                .setView(view)
                .create()

            // A fully transparent colour replaces the dialog window's default background, so only
            // BadgeDetailView itself is drawn.
            dialog.window!!.setBackgroundDrawable(ColorDrawable(0))

            view.setData(
                trophy,
                View.OnClickListener { dialog.dismiss() },
                View.OnClickListener { share(trophy) }
            )

            dialog.show()

            // isFinishedByUser is already true in this branch, so only isMyPage decides; badges
            // opened on another user's page are never marked seen.
            if (trophy.isFinishedByUser && isMyPage) {
                badgesListViewModel.setObtainedBadgeSeen(trophy.id.toString())
            }
        } else if (trophy.challengeType == ChallengeType.CHALLENGE) {
            startActivity(ChallengeDetailsActivity.getLaunchIntent(context, trophy.id.toString()))
        }
    }

    override fun getNoDataText(): String =
        if (isMyPage) getString(R.string.profile_badges_no_data) else getString(R.string.profile_user_badges_no_data)

    override fun getLayoutId() = R.layout.fragment_my_badges

    /**
     * Vertical list of challenge trophies, each showing a title, an HTML description rendered and
     * trimmed, and an icon loaded by Glide.
     */
    class ChallengesBadgesAdapter(
        private val badgeClickListener: (context: Context, challenge: Trophy) -> Unit
    ) : BaseBindingArrayAdapter<Trophy>() {

        /**
         * Turns the clicked adapter position into its Trophy before calling the fragment's
         * listener.
         */
        override var itemClickListener: ((Context, BindableViewHolder<*>, Int) -> Unit)? =
            { context, _, i ->
                badgeClickListener.invoke(context, getItem(i))
            }

        override fun onBind(holder: BindableViewHolder<*>, position: Int) {
            val binding = holder.bindings as ItemChallengeBadgesBinding
            val item = getItem(position)
            binding.title.text = item.title
            // If fromHtml returns null, the safe call leaves the description text null.
            binding.description.text = HtmlUtils.fromHtml(item.description)?.trim()

            Glide
                .with(binding.image.context)
                .load(item.iconUrl)
                .into(binding.image)
        }

        override fun getItemCount(): Int {
            return data.size
        }

        override fun getLayoutResId(viewType: Int): Int {
            return R.layout.item_challenge_badges
        }
    }

    class BadgesGridAdapter(
        private val badgeClickListener: (context: Context, trophy: Trophy) -> Unit,
        private val isMyPage: Boolean
    ) : BaseBindingArrayAdapter<Trophy>() {

        companion object {
            /**
             * Public getters with private setters, so other code can read these alphas but not
             * change them.
             */
            var INACTIVE_ALPHA = 0.3f
                private set
            var ACTIVE_ALPHA = 1.0f
                private set
        }

        /**
         * Trophy ids, as strings, that the user has already seen; set by BadgesAdapter before
         * items are loaded.
         */
        var obtainedBadgesSeen: Set<String> = setOf()

        override var itemClickListener: ((Context, BindableViewHolder<*>, Int) -> Unit)? =
            { context, _, i ->
                badgeClickListener.invoke(context, getItem(i))
            }

        override fun onBind(holder: BindableViewHolder<*>, position: Int) {
            val trophy = getItem(position)
            val binding: ListItemBadgeBinding = holder.bindings as ListItemBadgeBinding
            // Example: on the user's own page, a finished trophy with id 5 whose "5" is not in the
            // set shows the "new" label; on another user's page the title is always empty.
            val isNew = trophy.isFinishedByUser &&
                    !obtainedBadgesSeen.contains(trophy.id.toString()) &&
                    isMyPage
            binding.trophy = trophy
            binding.title.text =
                if (isNew) binding.title.context.getString(R.string.profile_badge_new) else ""
            // Unfinished trophies are drawn at 0.3 alpha and finished ones fully opaque.
            binding.badgeImage.alpha = if (trophy.isFinishedByUser) ACTIVE_ALPHA else INACTIVE_ALPHA
            // Applies the bound trophy at once, so a recycled cell does not briefly show the
            // previous trophy.
            binding.executePendingBindings()
        }

        override fun getLayoutResId(viewType: Int): Int {
            return R.layout.list_item_badge
        }
    }

    /**
     * Wrapper types let getItemViewType tell a challenge-list row apart from a grid row, although
     * both carry a List<Trophy>.
     */
    class ChallengesAdapterItem(val data: List<Trophy>)

    class BadgesAdapterItem(val data: List<Trophy>)

    class BadgesAdapter(
        val context: Context?,
        val isMyPage: Boolean,
        val badgeClickListener: (context: Context, trophy: Trophy) -> Unit
    ) : BaseBindingArrayAdapter<Any>() {

        override val hasInnerClickListener: Boolean
            get() = false

        companion object {
            private const val TYPE_TITLE = 0
            private const val TYPE_GRID = 1
            private const val TYPE_CHALLENGE_LIST = 2

            private const val POSITION_GRID = 1
        }

        /**
         * Example: the items [AUTO, BadgesAdapterItem, CHALLENGE, ChallengesAdapterItem] map to
         * TITLE, GRID, TITLE, LIST; any unrecognised item falls to the challenge-list type.
         */
        override fun getItemViewType(position: Int): Int {
            val item = getItem(position)
            return when (item) {
                is ChallengeType -> TYPE_TITLE
                is BadgesAdapterItem -> TYPE_GRID
                else -> TYPE_CHALLENGE_LIST
            }
        }

        /**
         * Copied into a new BadgesGridAdapter on each bind, so a change only shows once the rows
         * are bound again, which is why the fragment calls notifyDataSetChanged after setting it.
         */
        var obtainedBadgesSeen: Set<String> = setOf()

        override fun onBind(holder: BindableViewHolder<*>, position: Int) {
            val item = getItem(position)
            if (holder.itemViewType == TYPE_TITLE) {
                val binding = holder.bindings as ItemBadgeHeaderBinding
                val challengeType = item as ChallengeType
                binding.name.text = getName(challengeType)
            } else if (holder.itemViewType == TYPE_GRID) {
                val binding = holder.bindings as ItemBadgeBinding
                // Stops the inner grid from scrolling on its own inside the outer list.
                binding.autoBadgesRecycler.isNestedScrollingEnabled = false
                binding.autoBadgesRecycler.layoutManager = GridLayoutManager(context, 4)
                val adapter = BadgesGridAdapter(
                    badgeClickListener,
                    isMyPage
                )

                adapter.obtainedBadgesSeen = obtainedBadgesSeen

                // A grid row whose item is not a BadgesAdapterItem gets an empty grid rather than
                // a cast failure.
                val items: List<Trophy> = (item as? BadgesAdapterItem)?.data.orEmpty()
                adapter.setItems(items)
                binding.autoBadgesRecycler.adapter = adapter
            } else {
                val binding = holder.bindings as ItemChallengeListBinding
                val items = (item as? ChallengesAdapterItem)?.data.orEmpty()
                val adapter = ChallengesBadgesAdapter(badgeClickListener)

                adapter.setItems(items)
                binding.recyclerView.layoutManager = LinearLayoutManager(context)

                // Falls back to no spacing when the adapter was built without a context.
                val spaceDecoration = context?.resources?.getDimensionPixelSize(
                    R.dimen.recycler_space_decoration
                ) ?: 0

                // Recycled holders keep their earlier decoration, so the first one is removed
                // before a new one is added; otherwise the spacing would stack on every bind.
                if (binding.recyclerView.itemDecorationCount > 0) {
                    binding.recyclerView.removeItemDecorationAt(0)
                }

                binding.recyclerView.addItemDecoration(
                    VerticalSpaceItemDecoration(
                        spaceDecoration
                    )
                )

                binding.recyclerView.adapter = adapter
            }
        }

        /**
         * Returns an empty header when no context is available; otherwise picks the own-page or
         * other-user string for the section type.
         */
        private fun getName(challengeType: ChallengeType): String {
            if (context == null) {
                return ""
            }

            val string = when (challengeType) {
                ChallengeType.AUTO -> {
                    val id = if (isMyPage)
                        R.string.profile_badges_title
                    else
                        R.string.profile_tabs_not_my_badges
                    context.getString(id)
                }

                ChallengeType.CHALLENGE -> {
                    val id = if (isMyPage)
                        R.string.profile_badges_challenges_title
                    else
                        R.string.profile_badges_not_my_challenges_title
                    context.getString(id)
                }
            }

            return string
        }

        /**
         * Any view type other than title or grid uses the challenge-list layout, matching the
         * fallback in getItemViewType.
         */
        override fun getLayoutResId(viewType: Int): Int {
            return when (viewType) {
                TYPE_TITLE -> R.layout.item_badge_header
                TYPE_GRID -> R.layout.item_badge
                else -> R.layout.item_challenge_list
            }
        }
    }

    /**
     * Renders the trophy bitmap on the IO scheduler and hands the share data to the system on the
     * main thread; errors are ignored, and nothing happens without a context. The disposable is
     * kept so onStop can cancel a pending share.
     */
    fun share(trophy: Trophy) {
        context?.let { context ->
            shareDisposable =
                Single.fromCallable {
                    val bitmap = createTrophyBitmap(
                        context,
                        trophy.iconUrl,
                        trophy.title,
                        trophy.description,
                        trophy.isFinishedByUser
                    )
                    ShareData(image = Image(bitmap = bitmap))
                }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ data -> context.shareContent(data) }, { })
        }
    }

    /**
     * The view model must exist before onViewCreated subscribes to it; init receives the same
     * isMyPage and userId that the fragment uses.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        badgesListViewModel =
            ViewModelProviders.of(this).get(BadgesListViewModel::class.java)
        badgesListViewModel.init(isMyPage, userId)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Taps on an outer row open ChallengeDetailsActivity only when the row's bound item is a
        // ChallengeDetails.
        adapter = BadgesAdapter(context, isMyPage, onTrophyClickListener).apply {
            itemClickListener = { context, bindableViewHolder, _ ->
                (bindableViewHolder.bindings as ItemChallengeBinding).item.apply {
                    if (this is ChallengeDetails) {
                        context.startActivity(ChallengeDetailsActivity.getLaunchIntent(context, this.id.toString()))
                    }
                }
            }
        }

        view.findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter

        // A null list is ignored, so the adapter keeps its current items.
        badgesListViewModel.adapterData.observe(
            viewLifecycleOwner,
            Observer { it?.let { list -> adapter.setItems(list) } }
        )
        badgesListViewModel.loadingStatus.observe(
            viewLifecycleOwner,
            Observer { handleStatus(it) }
        )
        badgesListViewModel.badgesObtainedSeen.observe(
            viewLifecycleOwner,
            Observer {
                // A null set becomes empty, and the full refresh rebuilds every grid row's nested
                // adapter with the new set.
                adapter.obtainedBadgesSeen = it ?: setOf()
                adapter.notifyDataSetChanged()
            }
        )
    }

    override fun onRefresh() {
        super.onRefresh()
        // Pull-to-refresh reloads badges through the view model, whose LiveData then updates the
        // adapter.
        badgesListViewModel.loadBadges()
    }

    override fun onStop() {
        super.onStop()
        // Cancels a bitmap render that is still running, so no share sheet opens after the
        // fragment stops.
        shareDisposable?.dispose()
    }

    override fun trackPage() {
        // Reports a different page name for the user's own badges and for another user's public
        // badges.
        XitiTracker.hitPage(
            if (isMyPage) "2020::profil::mes_badges" else "2020::amis::non_ami::public::badge"
        )
    }
}
