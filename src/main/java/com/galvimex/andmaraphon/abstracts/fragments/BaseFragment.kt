/*
 * Fragments that extend this class only name a layout. onCreateView inflates it with the container
 * as parent for layout params, and leaves attaching the view to the fragment machinery.
 */
package com.galvimex.andmaraphon.abstracts.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment

/**
 * Base of the app's fragments: the view is the layout named by getLayoutId().
 */
abstract class BaseFragment : Fragment() {

    @LayoutRes
    abstract fun getLayoutId(): Int

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(getLayoutId(), container, false)
}
