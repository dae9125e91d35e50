/*
 * Places a subclass layout inside a shared base layout whose ViewAnimator flips between three
 * children: index 0 is the loader, index 1 the no-data view with its retry button, and index 2 the
 * content. onCreateView inflates the base layout and hands it to inflateRootView to add the layout
 * from getLayoutId(). onViewCreated fills in the no-data text and retry button, then starts on the
 * content child. handleStatus maps LoadingStatus values onto those child indices. Every helper
 * looks views up through requireView(), so call them only while the fragment's view exists.
 */
package com.galvimex.andmaraphon.abstracts.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.ViewAnimator
import androidx.annotation.StringRes
import com.galvimex.andmaraphon.R
import com.galvimex.andmaraphon.abstracts.LoadingStatus

abstract class BaseContentFragment : BaseFragment() {

    /**
     * Override with a non-null lambda to show the retry button. Visibility is decided once in
     * onViewCreated, but the click listener reads the property at click time.
     */
    open val onRetryClick: (() -> Unit)? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Not attached here, because the fragment framework attaches the returned view itself.
        val rootView = inflater.inflate(R.layout.fragment_content_base, container, false) as ViewGroup

        // The subclass layout becomes a child of the base layout's root ViewGroup, so both
        // hierarchies are in place before onViewCreated runs.
        inflateRootView(inflater, getLayoutId(), rootView, true)

        return rootView
    }

    open fun inflateRootView(
        inflater: LayoutInflater,
        layoutId: Int,
        vg: ViewGroup,
        attachToRoot: Boolean
    ) {
        inflater.inflate(layoutId, vg, true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<TextView>(R.id.empty).text = getNoDataText()
        requireView().findViewById<TextView>(R.id.btnRetry).visibility = if (onRetryClick != null) View.VISIBLE else View.GONE
        requireView().findViewById<TextView>(R.id.btnRetry).setOnClickListener { onRetryClick?.invoke() }
        // Starts on child 2, so content shows until the first status arrives.
        showContent()
    }

    protected open fun getNoDataText(): String = getString(R.string.no_data_title)

    protected val noDataImage = 0

    protected open fun showLoader() {
        requireView().findViewById<ViewAnimator>(R.id.contentSwitcher).displayedChild = 0
    }

    protected open fun showNoContent() {
        requireView().findViewById<ViewAnimator>(R.id.contentSwitcher).displayedChild = 1
    }

    /**
     * Switches to child 1 directly instead of calling the overridable showNoContent(), so subclass
     * overrides of that method are not applied.
     */
    protected fun showNoContent(@StringRes text: Int) {
        requireView().findViewById<TextView>(R.id.empty).setText(text)
        requireView().findViewById<ViewAnimator>(R.id.contentSwitcher).displayedChild = 1
    }

    protected open fun showContent() {
        requireView().findViewById<ViewAnimator>(R.id.contentSwitcher).displayedChild = 2
    }

    protected fun setNoContentText(@StringRes resId: Int) {
        requireView().findViewById<TextView>(R.id.empty).setText(resId)
    }

    protected fun setNoContentText(text: CharSequence) {
        requireView().findViewById<TextView>(R.id.empty).text = text
    }

    /**
     * A null value, as LiveData gives before its first set, leaves the current child unchanged.
     */
    protected open fun handleStatus(loadingStatus: LoadingStatus?) {
        when (loadingStatus) {
            LoadingStatus.LOADING -> showLoader()
            LoadingStatus.SUCCESS -> showContent()
            LoadingStatus.FAILURE -> showNoContent()
            null -> Unit
        }
    }

    /**
     * Relies on the base layout ordering its switcher children as loader first and empty view
     * second.
     */
    fun getProgressView(): View = requireView().findViewById<ViewAnimator>(R.id.contentSwitcher).getChildAt(0)

    fun getEmptyView(): View = requireView().findViewById<ViewAnimator>(R.id.contentSwitcher).getChildAt(1)

}
