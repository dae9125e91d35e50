/*
 * Callback that receives a group ranking's view state when compare is requested.
 */
package com.galvimex.andmaraphon.ui.profile.fragment.rankings

interface CompareClickHandler {
    fun onCompareClick(state: ProfileRankingsGroupRankingsViewState)
}
