/*
 * Display-ready group ranking entry; rank and result arrive already formatted as strings.
 */
package com.galvimex.andmaraphon.ui.profile.fragment.rankings

data class ProfileRankingsGroupRankingsViewState(
        val groupId: String,
        val name: String,
        val isUserGroup: Boolean,
        val rank: String,
        val result: String
)
