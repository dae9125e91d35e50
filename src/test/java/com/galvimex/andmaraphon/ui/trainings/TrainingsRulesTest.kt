package com.galvimex.andmaraphon.ui.trainings

import android.provider.CalendarContract
import com.galvimex.andmaraphon.TestSupport
import com.galvimex.andmaraphon.ui.trainings.trainings.SessionViewState
import com.galvimex.andmaraphon.ui.trainings.trainings.TrainingDetailsViewModel
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Calendar
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class TrainingsRulesTest {

    @Before
    fun setUp() = TrainingsScreens.signedIn()

    private fun at(month: Int, day: Int, hour: Int = 0, minute: Int = 0, second: Int = 0): Date =
        Calendar.getInstance().apply { clear(); set(2025, month, day, hour, minute, second) }.time

    private fun plans(): TrainingsListViewModel = TrainingsListViewModel().apply {
        init()
        TestSupport.waitUntil { trainings.value?.size == 2 }
    }

    @Test
    fun startWeekSnapsToMondayAndSessionsFollowTheWeeks() {
        val tenK = plans().trainings.value!!.first { it.id == "t10k" }
        val details = TrainingDetailsViewModel()
        details.setTrainingStartDate(tenK, 2025, Calendar.MARCH, 16) // a Sunday
        TestSupport.waitUntil { details.onTrainingDateUpdated.value != null }
        assertEquals(at(Calendar.MARCH, 10), details.onTrainingDateUpdated.value)
        details.setTrainingStartDate(tenK, 2025, Calendar.MARCH, 17) // a Monday stays
        TestSupport.waitUntil { details.onTrainingDateUpdated.value == at(Calendar.MARCH, 17) }

        val sessions = details.observeUpdates(tenK)
        TestSupport.waitUntil { sessions.value?.first()?.training?.startDate == at(Calendar.MARCH, 17) }
        val weeks = sessions.value!!.map { listOf(it.session.id, it.weekStartTime, it.weekEndTime) }
        assertEquals(listOf(
            listOf("t10k-1", at(Calendar.MARCH, 17), at(Calendar.MARCH, 23, 23, 59, 59)),
            listOf("t10k-2", at(Calendar.MARCH, 17), at(Calendar.MARCH, 23, 23, 59, 59)),
            listOf("t10k-3", at(Calendar.MARCH, 24), at(Calendar.MARCH, 30, 23, 59, 59))), weeks)

        // week 2, session 3: two weeks' days on from the start, at noon, for its 50 minutes
        val third: SessionViewState = sessions.value!![2]
        details.addSessionToCalendar(third.training, third.session)
        TestSupport.waitUntil { details.calendarIntentLiveData.value != null }
        val event = details.calendarIntentLiveData.value!!
        assertEquals(at(Calendar.MARCH, 26, 12).time, event.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0))
        assertEquals(at(Calendar.MARCH, 26, 12, 50).time, event.getLongExtra(CalendarContract.EXTRA_EVENT_END_TIME, 0))
    }

    @Test
    fun onlyOneFavouriteAndItComesFirst() {
        val list = plans()
        fun order() = list.trainings.value!!.map { it.id + if (it.isFavorite) "*" else "" }
        assertEquals(listOf("t10k", "tmar"), order()) // the server's order
        list.onFavoriteClicked(list.trainings.value!!.first { it.id == "tmar" })
        TestSupport.waitUntil { order() == listOf("tmar*", "t10k") }
        list.onFavoriteClicked(list.trainings.value!!.first { it.id == "t10k" }) // replaces the favourite
        TestSupport.waitUntil { order() == listOf("t10k*", "tmar") }
        list.onFavoriteClicked(list.trainings.value!!.first { it.id == "t10k" }) // the star again: none
        TestSupport.waitUntil { order() == listOf("t10k", "tmar") }
    }
}
