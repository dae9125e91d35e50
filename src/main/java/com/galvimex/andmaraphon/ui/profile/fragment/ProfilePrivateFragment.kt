/*
 * Holds no logic of its own and only supplies the private-profile layout id through getLayoutId.
 */
package com.galvimex.andmaraphon.ui.profile.fragment

import com.galvimex.andmaraphon.R
import com.galvimex.andmaraphon.abstracts.fragments.BaseFragment

class ProfilePrivateFragment : BaseFragment() {

    override fun getLayoutId(): Int = R.layout.fragment_profile_private

}
