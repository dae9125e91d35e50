/*
 * Shows a paged list of social feed posts for one network, chosen by the Type passed to
 * newInstance and kept in the fragment arguments. The Type's filter string is passed to
 * SocialListViewModel, which loads page 0 in onCreate. setupRecyclerView connects the adapter's
 * pagination callback to a load of nextPage and observes only the LiveData that matches the type.
 * receiveData counts the pages received and hands the whole list to the adapter. Tapping an item
 * first tries an ACTION_VIEW intent aimed at the network's app and falls back to WebActivity.
 */
package com.galvimex.andmaraphon.ui.social

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView

import com.galvimex.andmaraphon.abstracts.TrackPageInterface
import com.galvimex.andmaraphon.abstracts.fragments.BaseRecyclerFragment
import com.galvimex.andmaraphon.bo.social.SocialFacebookItem
import com.galvimex.andmaraphon.bo.social.SocialFeed
import com.galvimex.andmaraphon.bo.social.SocialInstagramItem
import com.galvimex.andmaraphon.bo.social.SocialTwitterItem
import com.galvimex.andmaraphon.ui.web.WebActivity
import com.galvimex.andmaraphon.utils.XitiTracker

import java.util.Locale

class SocialFragment : BaseRecyclerFragment(), TrackPageInterface {
    companion object {
        const val TAG_TYPE = "type"

        /**
         * The type is stored in the arguments bundle, so it survives fragment recreation; with a
         * null type no list is observed and no item opens.
         */
        fun newInstance(type: Type? = null): SocialFragment {
            val bundle = Bundle()
            bundle.putSerializable(TAG_TYPE, type)
            val socialFragment = SocialFragment()
            socialFragment.arguments = bundle
            return socialFragment
        }
    }

    /**
     * filter must match the exact strings in the view model's when branches, otherwise loaded
     * pages are dropped without being stored.
     */
    enum class Type(val filter: String) {
        FACEBOOK("facebook"),
        TWITTER("twitter"),
        INSTAGRAM("instagram")
    }

    private lateinit var socialListViewModel: SocialListViewModel

    /**
     * This is read from the arguments on every access and is not cached.
     */
    private val type: Type? get() = arguments?.getSerializable(TAG_TYPE) as Type?
    private val filterType: String? get() = type?.filter

    private val startPage = 0
    /**
     * This is the page index the pagination listener asks for next; after pages 0 and 1 have
     * arrived it is 2.
     */
    private var nextPage = startPage
    /**
     * This is true when the view model already held a list when the view was set up, so the first
     * delivery from observe does not advance nextPage.
     */
    private var skipRedelivery = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The model is scoped to this fragment and outlives configuration changes, but init still
        // runs on every onCreate and reloads page 0.
        socialListViewModel = ViewModelProviders.of(this).get(SocialListViewModel::class.java)
        socialListViewModel.init(filterType, startPage)
    }

    /**
     * This must be checked before observing, because LiveData hands its current value to a new
     * observer once the owner is active.
     */
    private fun hasRetainedData(): Boolean = when (type) {
        Type.TWITTER -> socialListViewModel.twitterSocialList.value != null
        Type.FACEBOOK -> socialListViewModel.fbSocialList.value != null
        Type.INSTAGRAM -> socialListViewModel.instaSocialList.value != null
        null -> false
    }

    override fun onRefresh() {
        // Page 0 makes the view model replace the list instead of appending; that delivery then
        // moves nextPage to 1.
        nextPage = 0
        socialListViewModel.loadSocial(filterType, startPage)
    }

    override val onRetryClick: () -> Unit = { onRefresh() }

    val adapter by lazy { SocialAdapter() }

    override fun setupRecyclerView(recyclerView: RecyclerView) {
        super.setupRecyclerView(recyclerView)

        // nextPage is read when the callback fires, not when the listener is set.
        adapter.setOnPaginationListener {
            socialListViewModel.loadSocial(filterType, nextPage)
        }

        recyclerView.adapter = adapter
        // This is set before observe so that the immediate re-delivery of a retained list is the
        // delivery that gets skipped.
        skipRedelivery = hasRetainedData()
        when (type) {
            Type.TWITTER -> socialListViewModel.twitterSocialList.observe(viewLifecycleOwner, Observer { receiveData(it) })
            Type.FACEBOOK -> socialListViewModel.fbSocialList.observe(viewLifecycleOwner, Observer { receiveData(it) })
            Type.INSTAGRAM -> socialListViewModel.instaSocialList.observe(viewLifecycleOwner, Observer { receiveData(it) })
            null -> {}
        }
        adapter.setItemClickListener { _, _, position ->
            if (position >= 0 && position < adapter.itemCount) {
                openItem(type, adapter.getItem(position))
            }
        }

        socialListViewModel.loadingStatus.observe(viewLifecycleOwner, Observer { handleStatus(it) })
    }

    private fun receiveData(data: List<SocialFeed>?) {
        // Each non-empty page posted to the LiveData advances the next page to fetch; the view
        // model posts nothing for an empty page, so nextPage stays put and the next pagination
        // request re-asks the same page. A retained list re-delivered to a new view is not counted:
        // this fragment counted it already, or, when recreated, reloads page 0 in onCreate.
        if (skipRedelivery) {
            skipRedelivery = false
        } else {
            nextPage += 1
        }
        adapter.setData(data.orEmpty())
    }

    /**
     * item is cast to the class that matches the tab, so an item of another class throws a
     * ClassCastException.
     */
    private fun openItem(type: Type?, item: Any?) {
        when (type) {
            Type.FACEBOOK -> {
                item as SocialFacebookItem
                try {
                    val link = Uri.parse(item.link)
                    val intent = Intent(Intent.ACTION_VIEW, link)
                    // setPackage restricts the intent to one installed app; if that app is
                    // missing, startActivity throws ActivityNotFoundException and the link opens
                    // in WebActivity.
                    intent.setPackage("com.facebook.katana")
                    startActivity(intent)
                } catch (ex: ActivityNotFoundException) {
                    openInWeb(item.link)
                }
            }
            Type.TWITTER -> {
                try {
                    // This builds a twitter scheme URI with status_id set to twitterId; any
                    // exception, including a missing handler, falls back to a web URL formatted
                    // from from.id and then twitterId.
                    val twitterUri = Uri.Builder()
                            .scheme("twitter")
                            .authority("status")
                            .appendQueryParameter("status_id", (item as SocialTwitterItem).twitterId).build()

                    val twitterIntent = Intent(Intent.ACTION_VIEW, twitterUri)

                    // With no attached context nothing opens, and the fallback does not run.
                    context?.startActivity(twitterIntent)
                } catch (ex: Exception) {
                    item as SocialTwitterItem
                    val link = String.format(Locale.ENGLISH, "https://twitter.com/%s/status/%s", item.from?.id, item.twitterId)
                    openInWeb(link)
                }
            }
            Type.INSTAGRAM -> {
                item as SocialInstagramItem
                val linkString = item.link
                try {
                    val link = Uri.parse(linkString)
                    val intent = Intent(Intent.ACTION_VIEW, link)
                    intent.setPackage("com.instagram.android")
                    context?.startActivity(intent)
                } catch (ex: Exception) {
                    openInWeb(linkString)
                }
            }
            null -> {}
        }
    }

    /**
     * Nothing happens when the fragment is detached or url is null.
     */
    private fun openInWeb(url: String?) {
        context?.apply {
            url?.let {
                this@SocialFragment.startActivity(WebActivity.getLaunchIntent(this, it))
            }
        }
    }

    override fun trackPage() {
        // A null type falls to the else branch and reports the instagram page name.
        val page = when (type) {
            SocialFragment.Type.FACEBOOK -> "2020::social::facebook"
            SocialFragment.Type.TWITTER -> "2020::social::twitter"
            else -> "2020::social::instagram"
        }
        XitiTracker.hitPage(page)
    }
}
