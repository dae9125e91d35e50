/*
 * Names the two comparison modes: user against group, and group against group.
 */
package com.galvimex.andmaraphon.ui.profile.fragment.statistics

enum class CompareType {
    USER_TO_GROUP,
    GROUP_TO_GROUP
}
