/*
 * Shows the friends taking part in one challenge as a list, each row with a name, a completion
 * percentage, an avatar, an optional compare button and a privacy shield. The challenge details
 * and the compare flag come from the arguments bundle written by newInstance and are read lazily
 * on first use. onAttach picks up the parent fragment as the callback and initializes the view
 * model with the challenge id. Only after that does onViewCreated observe the friends LiveData and
 * feed it to the adapter. Row taps and compare taps go to the parent callback and are also logged
 * through XitiTracker with the challenge title.
 */
package com.galvimex.andmaraphon.ui.challenges.fragment

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galvimex.andmaraphon.R
import com.galvimex.andmaraphon.abstracts.adapters.BaseBindingArrayAdapter
import com.galvimex.andmaraphon.abstracts.adapters.BindableViewHolder
import com.galvimex.andmaraphon.abstracts.fragments.BaseFragment
import com.galvimex.andmaraphon.bo.challenges.ChallengeDetails
import com.galvimex.andmaraphon.bo.statistic.StatsHolder
import com.galvimex.andmaraphon.bo.user.User
import com.galvimex.andmaraphon.databinding.ItemChallengeDetailsFriendBinding
import com.galvimex.andmaraphon.ui.challenges.viewmodel.ChallengeFriendsViewModel
import com.galvimex.andmaraphon.utils.XitiTracker
import com.galvimex.andmaraphon.utils.getCompatColor
import com.galvimex.andmaraphon.utils.getCompatDrawable
import com.galvimex.andmaraphon.utils.loadUserImg
import com.galvimex.andmaraphon.widgets.VerticalDividerItemDecoration
import kotlinx.android.synthetic.main.fragment_challenge_friends_list.*

class ChallengeFriendsFragment : BaseFragment() {
    override fun getLayoutId() = R.layout.fragment_challenge_friends_list

    // Falls back to false when there are no arguments or the key is absent, which keeps every
    // compare button hidden.
    private val showCompare by lazy { // get if compare button should be shown
        arguments?.getBoolean(ARG_SHOW_COMPARE, false) ?: false
    }

    // Null when the bundle lacks the key or holds another type; later uses then fall back to an
    // empty id or an empty title.
    private val challengeDetails: ChallengeDetails? by lazy {
        arguments?.getSerializable(ARG_CHALLENGE_DETAILS) as? ChallengeDetails
    }

    // Stays null unless the parent fragment implements FriendsCallback; in that case clicks are
    // still tracked but reach no handler.
    private var friendsCallback: FriendsCallback? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)

        if (parentFragment is FriendsCallback) {
            friendsCallback = parentFragment as FriendsCallback
        }
        // The view model is scoped to this fragment and created here, before onViewCreated
        // observes it; the lateinit field would throw if onViewCreated ran first.
        challengeFriendsViewModel = ViewModelProviders.of(this@ChallengeFriendsFragment).get(ChallengeFriendsViewModel::class.java)
        // Without challenge details the view model is initialized with an empty id string.
        challengeFriendsViewModel.init(challengeDetails?.id?.toString() ?: "")
    }

    private lateinit var adapter: FriendsAdapter

    private lateinit var challengeFriendsViewModel: ChallengeFriendsViewModel

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The adapter is rebuilt for each new view because the compare flag is fixed when it is
        // constructed.
        adapter = FriendsAdapter(showCompare)
        recyclerView.adapter = adapter

        adapter.compareClickListener = {
            friendsCallback?.onFriendCompareClicked(it)
            XitiTracker.hitClick("2020::challenge::<<%s>>::comparaison::ami", challengeDetails?.title ?: "")
        }

        // Only rows whose StatsHolder carries a non-null user fire the callback and the tracking
        // hit; rows without a user ignore taps.
        adapter.setItemClickListener { _, _, pos ->
            adapter.getItem(pos).user?.also {
                friendsCallback?.onFriendClicked(it)
                XitiTracker.hitClick("2020::challenge::<<%s>>::defi", challengeDetails?.title ?: "")
            }
        }

        // Observed with the view's lifecycle, so updates stop when the view is destroyed. A null
        // or empty list clears the rows and hides the participating title.
        challengeFriendsViewModel.friendsComparisonsLiveData.observe(viewLifecycleOwner, Observer {
            adapter.setItems(it.orEmpty())
            titleParticipating.visibility = if (it.isNullOrEmpty()) View.GONE else View.VISIBLE
        })

        setupRecyclerView(recyclerView)
    }

    private fun setupRecyclerView(recyclerView: RecyclerView) {
        recyclerView.apply {
            layoutManager = LinearLayoutManager(this@ChallengeFriendsFragment.context)
            // Turning off nested scrolling makes the list scroll with an enclosing scrolling
            // parent instead of on its own.
            isNestedScrollingEnabled = false
            // The divider is added only when a context exists and the drawable resolves.
            this@ChallengeFriendsFragment.context?.getCompatDrawable(R.drawable.divider_challenge_details_friends)?.let {
                addItemDecoration(VerticalDividerItemDecoration(it))
            }
        }
    }

    // Binds StatsHolder rows; the showCompare flag applies to every row alike.
    private class FriendsAdapter(val showCompare: Boolean) : BaseBindingArrayAdapter<StatsHolder>() {
        var compareClickListener: ((StatsHolder) -> Unit)? = null

        override fun onBind(holder: BindableViewHolder<*>, position: Int) {
            val binding = holder.bindings as ItemChallengeDetailsFriendBinding
            getItem(position).let { friend ->
                binding.apply {
                    name.text = friend.name
                    // A friend without stats shows 0, so the row reads as the completed-on label
                    // followed by " 0%".
                    progress.text = "${root.context.getString(R.string.challenge_details_completed_on)} ${friend.stats?.completion
                            ?: 0}%"

                    compareButton.visibility = if (showCompare) View.VISIBLE else View.GONE

                    // A fresh listener is set on every bind and captures this row's friend, so a
                    // recycled view reports the item it currently shows.
                    compareButton.setOnClickListener {
                        compareClickListener?.invoke(friend)
                    }
                    // The shield is hidden for public profiles and shown, tinted with the primary
                    // colour, for private ones; a null flag skips this block.
                    friend.isProfilePublic?.let {
                        shieldIcon.visibility = if (it) View.GONE else View.VISIBLE
                        shieldIcon.setColorFilter(holder.context.getCompatColor(R.color.colorPrimary))
                    }
                    loadUserImg(profileImage, friend.userImage)
                }
            }
        }

        override fun getLayoutResId(viewType: Int) = R.layout.item_challenge_details_friend
    }

    // Implemented by the hosting parent fragment, which onAttach detects with an is-check.
    interface FriendsCallback {
        fun onFriendCompareClicked(friend: StatsHolder)
        fun onFriendClicked(friend: User)
    }

    companion object {
        private const val ARG_CHALLENGE_DETAILS = "challenge_details"
        private const val ARG_SHOW_COMPARE = "show_compare"

        /**
         * Values go into the arguments bundle so they survive recreation of the fragment; details
         * must be Serializable to be stored with putSerializable.
         */
        fun newInstance(showCompare: Boolean, details: ChallengeDetails): ChallengeFriendsFragment {
            return ChallengeFriendsFragment().apply {
                arguments = Bundle().apply {
                    putBoolean(ARG_SHOW_COMPARE, showCompare)
                    putSerializable(ARG_CHALLENGE_DETAILS, details)
                }
            }
        }
    }
}
