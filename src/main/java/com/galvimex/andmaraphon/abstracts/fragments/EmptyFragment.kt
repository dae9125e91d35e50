/*
 * Shows the fragment_empty layout. newInstance always attaches a Bundle, so the arguments property
 * is non-null for fragments it creates.
 */
package com.galvimex.andmaraphon.abstracts.fragments

import android.os.Bundle
import com.galvimex.andmaraphon.R

class EmptyFragment: BaseFragment(){

    override fun getLayoutId() = R.layout.fragment_empty

    companion object {
        fun newInstance(): EmptyFragment {
            val args = Bundle()

            val resultFragment = EmptyFragment().apply {
                arguments = args
            }

            return resultFragment
        }
    }
}
