package com.galvimex.andmaraphon.ui.statistics

import androidx.recyclerview.widget.RecyclerView
import com.galvimex.andmaraphon.R
import com.galvimex.andmaraphon.TestSupport.waitUntil
import com.galvimex.andmaraphon.bo.user.AccountRelation
import com.galvimex.andmaraphon.ui.profile.ProfileActivity
import com.galvimex.andmaraphon.ui.profile.ProfileScreens
import com.galvimex.andmaraphon.ui.profile.fragment.statistics.StatisticFragment
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StatisticsJobsTest {

    @Before
    fun setUp() = ProfileScreens.signedIn()

    private fun statsList(activity: ProfileActivity): RecyclerView {
        val list = ProfileScreens.page<StatisticFragment>(activity).requireView().findViewById<RecyclerView>(R.id.recyclerView)
        waitUntil { ProfileScreens.rows(list).any { it.contains("Omar") } }
        return list
    }

    @Test
    fun dump() {
        val list = statsList(ProfileScreens.profile(null, AccountRelation.MY))
        ProfileScreens.rows(list).forEach { println("ROW $it") }
    }
}
