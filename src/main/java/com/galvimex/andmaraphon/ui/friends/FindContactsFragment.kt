/*
 * Lists contacts the user can invite as friends, sorted by last name, and hands searching,
 * refreshing and paging to FindContactsViewModel. The view model's contactsLiveData feeds the
 * sorted list into ContactsAdapter, and its loadingStatus drives both the refresh spinner and the
 * base fragment's status display through handleStatus. Adapter rows report back through
 * ContactsCallback: the add button sends an invite and drops the row, and a row click opens the
 * profile as a stranger. The view model is fetched in onAttach, so it exists before onViewCreated
 * wires the views to it.
 */
package com.galvimex.andmaraphon.ui.friends

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.jakewharton.rxbinding2.widget.RxTextView
import com.galvimex.andmaraphon.R
import com.galvimex.andmaraphon.abstracts.LoadingStatus
import com.galvimex.andmaraphon.abstracts.TrackPageInterface
import com.galvimex.andmaraphon.abstracts.adapters.BasePaginationBindingTypedAdapter
import com.galvimex.andmaraphon.abstracts.adapters.BindableViewHolder
import com.galvimex.andmaraphon.abstracts.fragments.BaseContentFragment
import com.galvimex.andmaraphon.bo.user.AccountRelation
import com.galvimex.andmaraphon.bo.user.User
import com.galvimex.andmaraphon.databinding.ItemContactBinding
import com.galvimex.andmaraphon.ui.profile.ProfileActivity
import com.galvimex.andmaraphon.utils.XitiTracker
import com.galvimex.andmaraphon.utils.getCompatColor
import com.galvimex.andmaraphon.utils.getCompatDrawable
import com.galvimex.andmaraphon.widgets.VerticalDividerItemDecoration
import kotlinx.android.synthetic.main.fragment_find_friends.*

class FindContactsFragment : BaseContentFragment(), TrackPageInterface {


    // Set in onAttach; every listener created in onViewCreated reads it, so it must be initialized
    // before the view exists.
    private lateinit var contactsViewModel: FindContactsViewModel

    private val contactsListCallback = object : ContactsCallback {
        override fun onContactAdded(friend: User) {
            XitiTracker.hitPage("2020::amis::demande::envoi")
            contactsViewModel.sendInvite(friend)
            // The row is removed locally at once, without waiting for the invite to finish or for
            // a reload.
            adapter?.removeItem(friend)
        }


        override fun onFriendClicked(friend: User) {
            startActivity(ProfileActivity.getCallingIntent(requireContext(), friend, relation = AccountRelation.STRANGER))
        }
    }

    // Null until onViewCreated; the ?. calls turn any earlier use into a no-op.
    private var adapter: ContactsAdapter? = null

    override fun getLayoutId() = R.layout.fragment_find_friends

    override fun onAttach(context: Context) {
        super.onAttach(context)
        contactsViewModel = ViewModelProviders.of(this).get(FindContactsViewModel::class.java)
    }

    // Last list from contactsLiveData after sorting; stays null until the first emission and
    // becomes null again when the emission is null.
    private var sortedList: List<User>? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        adapter = ContactsAdapter(contactsCallback = contactsListCallback, countPerPage = FindContactsViewModel.PAGE_LIMIT)
        setupContactsListRecycler()
        // First load uses empty search text, before the text stream is handed over.
        contactsViewModel.loadContacts(text = "")
        // Search is not filtered here; the field's text changes go to the view model as an
        // observable.
        contactsViewModel.textChangesObservable = RxTextView.textChanges(inputName)
        contactsViewModel.contactsLiveData.observe(viewLifecycleOwner, Observer<List<User>> {
            // A null emission leaves sortedList null, so sortedList?.size == 0 is false, the title
            // stays VISIBLE and the adapter gets an empty list.
            sortedList = it?.sortedWith(compareBy { it.lastName })
            contactsTitle.visibility = if (sortedList?.size == 0) View.GONE else View.VISIBLE
            adapter?.setData(sortedList ?: emptyList())
            // Calls the base handleStatus directly and skips this class's override, so the base
            // state becomes SUCCESS even for an empty list, while the refresh spinner is left as
            // it was.
            super.handleStatus(LoadingStatus.SUCCESS)
        })

        contactsViewModel.loadingStatus.observe(viewLifecycleOwner, Observer<LoadingStatus> {
            handleStatus(it)
        })

        contactsRefreshLayout.setOnRefreshListener {
            // Refresh passes 0 instead of the search text that the first load used.
            contactsViewModel.loadContacts(0)
        }

        // Reports whether the list can still scroll up. For example, position 3 gives true, while
        // position 0 or -1 (nothing fully visible) gives false, and so does a layout manager that
        // is not a LinearLayoutManager.
        contactsRefreshLayout.setCanSwipeRefreshChildScrollUpCallback {
            (contactsListRecycler.layoutManager as? LinearLayoutManager)?.findFirstCompletelyVisibleItemPosition()?.let {
                it > 0
            } ?: false
        }

        inputName.setOnFocusChangeListener { view, focus ->
            if (!focus) {
                val inputManager = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
                inputManager?.hideSoftInputFromWindow(view.windowToken, 0)
            }
        }

        clearInputText.setOnClickListener { inputName.text?.clear() }

        inputName.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
                // INVISIBLE rather than GONE keeps the clear button's space in the layout.
                clearInputText.visibility = if (TextUtils.isEmpty(inputName.text)) View.INVISIBLE else View.VISIBLE
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

        })
    }

    // The spinner always follows LOADING. The base status view changes only on SUCCESS or while
    // the adapter is empty, so once rows are shown, other statuses affect only the spinner.
    override fun handleStatus(loadingStatus: LoadingStatus?) {
        contactsRefreshLayout.isRefreshing = loadingStatus == LoadingStatus.LOADING
        if (adapter?.data?.isEmpty() == true || loadingStatus == LoadingStatus.SUCCESS) {
            super.handleStatus(loadingStatus)
        }
    }

    private fun setupContactsListRecycler() {
        contactsListRecycler.adapter = adapter
        adapter?.setData(emptyList())
        // The adapter was built with PAGE_LIMIT as its page size, so it and the view model share
        // one page limit.
        adapter?.setOnPaginationListener { contactsViewModel.loadContactsNextPage() }
        contactsListRecycler.layoutManager = LinearLayoutManager(context)
        contactsListRecycler.isNestedScrollingEnabled = false
        context?.getCompatDrawable(R.drawable.divider_challenge_details_friends)?.let {
            contactsListRecycler.addItemDecoration(VerticalDividerItemDecoration(it))
        }

    }
    interface ContactsCallback {
        fun onContactAdded(friend: User)
        fun onFriendClicked(friend: User)
    }

    class ContactsAdapter(private val contactsCallback: ContactsCallback,
                          private val countPerPage: Int) : BasePaginationBindingTypedAdapter<User>() {

        override fun getCountPerPage(): Int {
            return countPerPage
        }

        /**
         * Reads the User back from the binding, so onBind must set friend first; a row whose
         * friend is null ignores the click.
         */
        override var itemClickListener: Function3<Context, BindableViewHolder<*>, Int, Unit>? = { _, bindableViewHolder, _ ->
            (bindableViewHolder.bindings as ItemContactBinding).friend?.let { contactsCallback.onFriendClicked(it) }
        }


        override fun onBind(holder: BindableViewHolder<*>, position: Int) {
            val contactBindings = holder.bindings as ItemContactBinding
            val contact = getItem(position)
            contactBindings.friend = contact
            // Captures this position's contact, so a recycled holder gets a new listener for its
            // new item.
            contactBindings.addButtonLayout.setOnClickListener { contactsCallback.onContactAdded(contact) }

            // The shield marks contacts whose profile is not public.
            contactBindings.shieldIcon.visibility = if (!contact.isProfilePublic) View.VISIBLE else View.GONE
            contactBindings.shieldIcon.setColorFilter(holder.context.getCompatColor(R.color.colorPrimary))
            contactBindings.addContactButton.setColorFilter(holder.context.getCompatColor(R.color.colorPrimary))
            // Applies the binding changes immediately, so a recycled row does not briefly show the
            // previous contact.
            contactBindings.executePendingBindings()
        }

        override fun getLayoutResId(viewType: Int): Int {
            return R.layout.item_contact
        }


    }

    // Records this screen's page hit with XitiTracker.
    override fun trackPage() {
        XitiTracker.hitPage("2020::amis::trouver_des_amis")
    }
}
