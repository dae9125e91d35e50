/*
 * Shows the user's friends, unconfirmed invitations and pending requests as three stacked lists,
 * each fed by its own LiveData from one FriendsViewModel. The view model is fetched in onAttach,
 * and onViewCreated then wires each list's adapter, observer and initial load. Every observer
 * sorts by last name, hides its container when the list is empty and re-decides between content
 * and the no-data screen. A left swipe on a friend row, or an accept or reject on a request, is
 * passed to the view model. An optional user id in the arguments opens that friend's profile once,
 * as soon as the friends list arrives.
 */
package com.galvimex.andmaraphon.ui.friends

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.galvimex.andmaraphon.R
import com.galvimex.andmaraphon.abstracts.LoadingStatus
import com.galvimex.andmaraphon.abstracts.TrackPageInterface
import com.galvimex.andmaraphon.abstracts.fragments.BaseContentFragment
import com.galvimex.andmaraphon.bo.user.AccountRelation
import com.galvimex.andmaraphon.bo.user.PendingUser
import com.galvimex.andmaraphon.bo.user.User
import com.galvimex.andmaraphon.ui.profile.ProfileActivity
import com.galvimex.andmaraphon.utils.getCompatDrawable
import com.galvimex.andmaraphon.utils.XitiTracker
import com.galvimex.andmaraphon.widgets.VerticalDividerItemDecoration

import kotlinx.android.synthetic.main.fragment_friends_list.*
import kotlinx.android.synthetic.main.fragment_friends_list.view.*

class FriendsListFragment : BaseContentFragment(), TrackPageInterface,
    SwipeRefreshLayout.OnRefreshListener {

    // Read from the arguments on each access, so it becomes null once the friends observer clears
    // the arguments after redirecting.
    private val redirectToUserId: String?
        get() = arguments?.getString(EXTRA_REDIRECT_ID)


    override fun getNoDataText(): String = getString(R.string.friends_no_data)

    // Set in onAttach; it must exist before onViewCreated, because every setup method below
    // observes and loads through it.
    private lateinit var friendsViewModel: FriendsViewModel

    private var friendsAdapter: FriendsAdapter? = null
    private var noAcceptingFriendAdapter: UnconfirmedFriendsAdapter? = null
    private var pendingAdapter: PendingFriendsAdapter? = null
    // Last friends list received, already sorted by last name; the observer reads it to set title
    // and container visibility.
    private var friends: List<User>? = null
    // Shared by every swipe draw; onChildDraw resets its color before each use.
    private var paint = Paint()

    override fun onAttach(context: Context) {
        super.onAttach(context)

        this.friendsViewModel = ViewModelProviders.of(this).get(FriendsViewModel::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The friends adapter is created here, before loadingStatus is observed, because
        // handleStatus reads that adapter's data.
        setupFriendsList()
        setupUnconfirmedFriendsList()
        setupPendingFriendsList()
        initSwipe()

        friendsViewModel.loadingStatus.observe(viewLifecycleOwner, Observer {
            handleStatus(it)
        })

        refreshLayout.setOnRefreshListener(this)
    }

    // Pull-to-refresh reloads all three lists; handleStatus drives the spinner through
    // loadingStatus.
    override fun onRefresh() {
        friendsViewModel.loadUnconfirmedFriends()
        friendsViewModel.loadPendingFriends()
        friendsViewModel.loadFriends()
    }

    // The no-data screen appears only when all three containers are GONE; any one visible list
    // means content is shown.
    private fun showContentOrNoData() {
        if (friendsContainer.visibility == View.GONE &&
            pendingContainer.visibility == View.GONE &&
            invitationContainer.visibility == View.GONE
        ) showNoContent()
        else showContent()
    }

    // The spinner is on only while LOADING. Any other status picks content or no-data from the
    // containers. While loading, the base class handling runs only when the friends adapter holds
    // an empty list; a null adapter or null data skips it.
    override fun handleStatus(loadingStatus: LoadingStatus?) {
        refreshLayout.isRefreshing = loadingStatus == LoadingStatus.LOADING
        if (loadingStatus != LoadingStatus.LOADING) {
            showContentOrNoData()

        } else if (friendsAdapter?.adapterData?.isEmpty() == true)
            super.handleStatus(loadingStatus)
    }

    private fun setupUnconfirmedFriendsList() {
        noAcceptingFriendAdapter = UnconfirmedFriendsAdapter(this.noAcceptedFriendsListCallback)
        noAcceptedFriendsListRecycler.adapter = noAcceptingFriendAdapter

        // Starts empty until the first LiveData emission arrives.
        noAcceptingFriendAdapter?.setItems(emptyList())

        noAcceptedFriendsListRecycler.layoutManager = LinearLayoutManager(context)
        noAcceptedFriendsListRecycler.isNestedScrollingEnabled = false

        // Without a context or a resolvable drawable, no divider is added.
        val dividerDrawable = context?.getCompatDrawable(R.drawable.divider_challenge_details_friends)
        if (dividerDrawable != null) {
            noAcceptedFriendsListRecycler.addItemDecoration(
                VerticalDividerItemDecoration(
                    dividerDrawable
                )
            )
        }

        friendsViewModel.unconfirmedFriendsLiveData.observe(viewLifecycleOwner, Observer {
            // An empty sorted list hides the invitation block, and the adapter always receives a
            // non-null list.
            val sortedFriends = it?.sortedBy { friend -> friend.lastName }

            invitationContainer.visibility = if (sortedFriends?.isEmpty() == true) View.GONE else View.VISIBLE
            noAcceptingFriendAdapter?.setItems(sortedFriends ?: emptyList())
            showContentOrNoData()
        })

        friendsViewModel.loadUnconfirmedFriends()
    }

    private fun setupPendingFriendsList() {
        pendingAdapter = PendingFriendsAdapter(this.pendingFriendCallback)
        pendingFriendsListRecycler.adapter = pendingAdapter

        pendingAdapter?.setItems(emptyList())

        pendingFriendsListRecycler.layoutManager = LinearLayoutManager(context)
        pendingFriendsListRecycler.isNestedScrollingEnabled = false

        val dividerDrawable = context?.getCompatDrawable(R.drawable.divider_challenge_details_friends)
        if (dividerDrawable != null) {
            pendingFriendsListRecycler.addItemDecoration(
                VerticalDividerItemDecoration(
                    dividerDrawable
                )
            )
        }

        // The load starts before the observer is registered; LiveData still hands its latest value
        // to the new observer once the lifecycle is active.
        friendsViewModel.loadPendingFriends()
        friendsViewModel.pendingFriendsLiveData.observe(viewLifecycleOwner, Observer {
            val sortedFriends = it?.sortedBy { friend -> friend.lastName }

            pendingContainer.visibility = if (sortedFriends?.isEmpty() == true) View.GONE else View.VISIBLE
            pendingAdapter?.setItems(sortedFriends ?: emptyList())
            showContentOrNoData()
        })
    }

    private fun setupFriendsList() {
        friendsAdapter = FriendsAdapter(this.friendsListCallback)
        friendsListRecycler.adapter = friendsAdapter

        friendsAdapter?.setItems(emptyList())

        friendsListRecycler.layoutManager = LinearLayoutManager(context)
        friendsListRecycler.isNestedScrollingEnabled = false

        val dividerDrawable = context?.getCompatDrawable(R.drawable.divider_challenge_details_friends)
        if (dividerDrawable != null) {
            friendsListRecycler.addItemDecoration(
                VerticalDividerItemDecoration(
                    dividerDrawable
                )
            )
        }

        friendsViewModel.friendsLiveData.observe(viewLifecycleOwner, Observer {
            this.friends = it?.sortedBy { friend -> friend.lastName }

            // Title and container use the same test: shown only for a non-null, non-empty list.
            friendsTitle.visibility = if (friends?.isEmpty() == false) View.VISIBLE else View.GONE
            friendsContainer.visibility = if (friends.isNullOrEmpty()) View.GONE else View.VISIBLE
            friendsAdapter?.setItems(friends ?: emptyList())

            // Matches against the unsorted emission; only the first matching user is opened.
            val challengers = it?.filter { user -> user.userId == redirectToUserId }

            if (challengers?.isNotEmpty() == true) {
                openFriend(challengers.first())

                // Clearing the arguments makes redirectToUserId null, so later emissions, such as
                // after a refresh or a removal, do not reopen the profile.
                arguments = null
            }

            // Reports success to the base class whenever a friends list arrives, alongside the
            // separate loadingStatus observer.
            super.handleStatus(LoadingStatus.SUCCESS)
            showContentOrNoData()
        })

        friendsViewModel.loadFriends()
    }

    // Used by the friends adapter and by the swipe handler in initSwipe; both end in the same
    // removal path.
    val friendsListCallback: FriendsCallback = object : FriendsCallback {
        override fun onFriendRemoved(friendId: String) {
            XitiTracker.hitPage("2020::amis::supprimer")

            // The adapter is left unchanged here; the row list changes only when friendsLiveData
            // emits again.
            friendsViewModel.removeFriend(friendId)
        }

        override fun onFriendClicked(friend: User) {
            openFriend(friend)
        }
    }

    // Profiles opened from invitations use AccountRelation.STRANGER, while openFriend uses FRIEND.
    private val noAcceptedFriendsListCallback = object : AcceptFriendsCallback {
        override fun onFriendClicked(friend: User) {
            startActivity(ProfileActivity.getCallingIntent(requireContext(), friend, AccountRelation.STRANGER))
        }
    }

    private fun openFriend(friend: User) {
        startActivity(ProfileActivity.getCallingIntent(requireContext(), friend, AccountRelation.FRIEND))
    }

    private val pendingFriendCallback = object : AddFriendsCallback {

        override fun onFriendAdded(pendingUser: PendingUser) {
            XitiTracker.hitPage("2020::amis::demande::acceptation")
            // The row is removed locally first, then the container is hidden if that was the last
            // request. requireView throws if the view is already destroyed.
            pendingAdapter?.removeItem(pendingUser)
            friendsViewModel.addFriend(pendingUser)

            requireView().pendingContainer.visibility = if (pendingAdapter?.getItems()?.isEmpty() == true) View.GONE else View.VISIBLE
        }

        override fun onFriendRejected(pendingUser: PendingUser) {
            XitiTracker.hitPage("2020::amis::demande::refus")
            // Same local removal and visibility update as accepting; only the view model call
            // differs.
            pendingAdapter?.removeItem(pendingUser)
            friendsViewModel.rejectFriend(pendingUser)

            requireView().pendingContainer.visibility = if (pendingAdapter?.getItems()?.isEmpty() == true) View.GONE else View.VISIBLE
        }

        override fun onFriendClicked(friend: User) {
            startActivity(ProfileActivity.getCallingIntent(requireContext(), friend, AccountRelation.STRANGER))
        }
    }

    // Implemented by friendsListCallback for confirmed friends.
    interface FriendsCallback {
        fun onFriendClicked(friend: User)
        fun onFriendRemoved(friendId: String)
    }

    // Implemented by pendingFriendCallback for incoming requests.
    interface AddFriendsCallback {
        fun onFriendAdded(pendingUser: PendingUser)
        fun onFriendRejected(pendingUser: PendingUser)
        fun onFriendClicked(friend: User)
    }

    // Implemented by noAcceptedFriendsListCallback; only row taps are handled.
    interface AcceptFriendsCallback {
        fun onFriendClicked(friend: User)
    }

    override fun getLayoutId(): Int = R.layout.fragment_friends_list

    override fun trackPage() {
        XitiTracker.hitPage("2020::amis::liste_des_amis")
    }

    private fun initSwipe() {
        // Zero drag directions and LEFT-only swipe: rows cannot be reordered, only swiped left.
        val simpleCallback = object : ItemTouchHelper.SimpleCallback(
            0,
            ItemTouchHelper.LEFT
        ) {
            override fun onMove(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                target: RecyclerView.ViewHolder
            ): Boolean = false

            override fun onSwiped(
                viewHolder: RecyclerView.ViewHolder,
                direction: Int
            ) {
                // Maps the swiped row to its friend by adapter position; only LEFT triggers
                // removal. This callback never restores or deletes the row view itself.
                friendsAdapter?.getItem(viewHolder.adapterPosition)?.let { item ->
                    when (direction) {
                        ItemTouchHelper.LEFT -> friendsListCallback.onFriendRemoved(item.userId)
                    }
                }
            }

            // Created on first use
            private var rejectBitmap: Bitmap? = null
                get() {
                    // Built on the first swipe draw, when requireContext can succeed, then reused.
                    // The cast throws if the drawable cannot be resolved.
                    if (field == null) {
                        field = getBitmap(requireContext().getCompatDrawable(R.drawable.btn_friends_reject) as Drawable)
                    }
                    return field
                }

            // Reused for the background and the icon so that no RectF is allocated on each frame.
            private val rect = RectF()

            override fun onChildDraw(
                c: Canvas,
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                dX: Float,
                dY: Float,
                actionState: Int,
                isCurrentlyActive: Boolean
            ) {
                if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
                    val itemView = viewHolder.itemView
                    // A left swipe gives dX ≤ 0. The background fills from the right edge back by
                    // |dX|; for example, right=1080 and dX=-300 give a rect from 780 to 1080.
                    if (dX <= 0) {
                        paint.color = ContextCompat.getColor(requireContext(), R.color.colorContentBackground)
                        rect.set(itemView.right + dX, itemView.top.toFloat(), itemView.right.toFloat(), itemView.bottom.toFloat())
                        c.drawRect(rect, paint)

                        rejectBitmap?.let { bitmap ->
                            val margin = bitmap.width / 32
                            // The icon trails the finger at half speed and is centred vertically
                            // as a square of the bitmap's width. With width 96, margin is 3; for
                            // dX=-300, right=1080, top=0 and bottom=200, x=933 and y=52, so the
                            // icon spans 933–1029 by 52–148.
                            val rejectX = itemView.right + margin + dX / 2
                            val rejectY = itemView.top + (itemView.bottom - itemView.top) / 2f - bitmap.width / 2
                            rect.set(rejectX, rejectY, rejectX + bitmap.width, rejectY + bitmap.width)
                            c.drawBitmap(bitmap, null, rect, paint)
                        }
                    }
                }
                // Called after the background is drawn, so the default handling that moves the row
                // paints over it.
                super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
            }

            override fun isItemViewSwipeEnabled(): Boolean = true

            // Rasterises the drawable at its intrinsic size into an ARGB_8888 bitmap, stretching
            // it to fill the whole canvas.
            private fun getBitmap(drawable: Drawable): Bitmap {
                val mutableBitmap = Bitmap.createBitmap(
                    drawable.intrinsicWidth,
                    drawable.intrinsicHeight,
                    Bitmap.Config.ARGB_8888
                )
                val canvas = Canvas(mutableBitmap)
                drawable.setBounds(0, 0, canvas.width, canvas.height)
                drawable.draw(canvas)
                return mutableBitmap
            }

            // Returns the same flags as the constructor arguments: no drag and a left swipe only.
            override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
                return makeMovementFlags(0, ItemTouchHelper.LEFT)
            }
        }
        ItemTouchHelper(simpleCallback).attachToRecyclerView(friendsListRecycler)
    }

    companion object {
        private const val EXTRA_REDIRECT_ID = "extra_redirect_id"

        /**
         * Stores the redirect id in the arguments; null means no profile is opened automatically.
         */
        fun newInstance(redirectToUserId: String?) = FriendsListFragment()
            .also {
                val bundle = Bundle()
                bundle.putString(EXTRA_REDIRECT_ID, redirectToUserId)
                it.arguments = bundle
            }
    }
}
