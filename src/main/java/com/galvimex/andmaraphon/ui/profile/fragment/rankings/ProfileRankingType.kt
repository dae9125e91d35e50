/*
 * Three ranking scopes; the type dialog passes the chosen one to selectType.
 */
package com.galvimex.andmaraphon.ui.profile.fragment.rankings

enum class ProfileRankingType {
    GROUP,

    INDIVIDUAL_IN_GROUP,

    INDIVIDUAL
}
