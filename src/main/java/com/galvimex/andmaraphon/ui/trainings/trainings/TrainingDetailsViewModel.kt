/*
 * Backs the training details screen. It streams the training's sessions from the repository as
 * view states, each with the bounds of its week when the training has a start date. It writes
 * session completion and start dates back through the repository. It builds calendar insert
 * intents for the UI to launch. Write subscriptions share one container that is disposed when the
 * model is cleared.
 */
package com.galvimex.andmaraphon.ui.trainings.trainings

import android.content.Intent
import android.provider.CalendarContract
import android.text.Html
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.galvimex.andmaraphon.abstracts.viewmodel.BaseDataViewModel
import com.galvimex.andmaraphon.api.ProjectApi
import com.galvimex.andmaraphon.db.AppDatabase
import com.galvimex.andmaraphon.repository.TrainingsRepository
import com.galvimex.andmaraphon.ui.trainings.UserTraining
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.schedulers.Schedulers
import java.util.Calendar
import java.util.Date

class TrainingDetailsViewModel : BaseDataViewModel() {

    /**
     * Collects only write subscriptions, so clearing the model cancels pending writes.
     */
    private val disposables = CompositeDisposable()
    private val trainingsRepository = TrainingsRepository(
        AppDatabase.instance.trainingDao(), ProjectApi.asoApiManager
    )

    val calendarIntentLiveData = MutableLiveData<Intent>()
    /**
     * Receives the start date after it has been moved back to a Monday and saved.
     */
    val onTrainingDateUpdated = MutableLiveData<Date>()

    fun observeUpdates(userTraining: UserTraining): LiveData<List<SessionViewState>> {
        val liveData = MutableLiveData<List<SessionViewState>>()
        // Each call replaces remoteDisposable and returns a new LiveData. Errors are swallowed, so
        // on failure the list just stops updating.
        remoteDisposable =
            trainingsRepository.observeUpdates(userTraining)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { training ->
                        liveData.value = training.sessions.map {
                            var weekStartTime: Date? = null
                            var weekEndTime: Date? = null
                            // Without a start date, both week bounds stay null.
                            if (training.startDate != null) {
                                val startEndWeekDate =
                                    calculateStartEndWeekDates(
                                        training.startDate,
                                        it.weekNumber
                                    )
                                weekStartTime = startEndWeekDate.first
                                weekEndTime = startEndWeekDate.second
                            }
                            SessionViewState(
                                training,
                                it,
                                weekStartTime,
                                weekEndTime
                            )
                        }
                    },
                    {}
                )
        return liveData
    }

    fun setSessionFinished(session: UserTraining.Session, isFinished: Boolean) {
        // Skips the write when the stored state already matches.
        if (session.isFinished != isFinished) {
            disposables += trainingsRepository.setSessionFinished(session, isFinished)
                .subscribeOn(Schedulers.io())
                .subscribe({}, {})
        }
    }

    fun setTrainingStartDate(userTraining: UserTraining, year: Int, month: Int, day: Int) {
        // clear() zeroes the time fields, giving midnight, and month is zero-based as Calendar
        // expects. With Sunday=1 and MONDAY=2, a Sunday gives (1-2+7)%7=6 days back, and a
        // Wednesday gives (4-2+7)%7=2.
        val calendar = Calendar.getInstance().apply {
            clear()
            set(year, month, day)
            // Move back to the Monday of the chosen week
            add(Calendar.DAY_OF_YEAR, -((get(Calendar.DAY_OF_WEEK) - Calendar.MONDAY + 7) % 7))
        }
        disposables += trainingsRepository.setTrainingStartDate(
            userTraining, calendar.timeInMillis
        )
            .subscribeOn(Schedulers.io())
            .subscribe({ onTrainingDateUpdated.postValue(calendar.time) }, {})
    }

    fun addSessionToCalendar(userTraining: UserTraining, session: UserTraining.Session) {
        // The intent is only built after the event id is reset to 0. The result is observed on the
        // main thread, so .value can be set directly.
        disposables += trainingsRepository.setSessionCalendarEventId(session, 0)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                val (beginTime, endTime) = buildSessionTimes(userTraining.startDate, session)
                val intent = Intent(Intent.ACTION_INSERT)
                    .setData(CalendarContract.Events.CONTENT_URI)
                    .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, beginTime)
                    .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endTime)
                    .putExtra(CalendarContract.Events.TITLE, session.name)
                    .putExtra(
                        CalendarContract.Events.DESCRIPTION,
                        Html.fromHtml(session.description)
                    )
                    .putExtra(
                        CalendarContract.Events.AVAILABILITY,
                        CalendarContract.Events.AVAILABILITY_BUSY
                    )
                calendarIntentLiveData.value = intent
            }, {})
    }

    private fun buildSessionTimes(
        startTime: Date?,
        session: UserTraining.Session
    ): Pair<Long, Long> {
        val calendar = Calendar.getInstance()
        // With no start date, the event falls on today at noon.
        if (startTime != null) {
            calendar.time = startTime
            // Week 2, session 3 gives 1*7+3-1 = 9 days after the start date.
            calendar.add(
                Calendar.DAY_OF_YEAR,
                ((session.weekNumber - 1) * 7) + session.sessionNumber - 1
            )
        }
        calendar[Calendar.HOUR_OF_DAY] = 12
        calendar[Calendar.MINUTE] = 0
        calendar[Calendar.SECOND] = 0
        calendar[Calendar.MILLISECOND] = 0
        val beginTime = calendar.timeInMillis
        // The session duration is added as milliseconds to the noon start.
        calendar.add(Calendar.MILLISECOND, session.duration.toInt())
        val endTime = calendar.timeInMillis
        return beginTime to endTime
    }

    private fun calculateStartEndWeekDates(
        startDate: Date,
        weekNumber: Int
    ): Pair<Date, Date> {
        val startCalendar = Calendar.getInstance()
        startCalendar.time = startDate
        // For a Monday start at midnight, week 3 starts 14 days later. The end is 7 days on, minus
        // one second, which is Sunday at 23:59:59.
        startCalendar.add(Calendar.DAY_OF_YEAR, (weekNumber - 1) * 7)
        val startTime = startCalendar.time
        startCalendar.add(Calendar.DAY_OF_YEAR, 7)
        startCalendar.add(Calendar.SECOND, -1)
        val endTime = startCalendar.time
        return startTime to endTime
    }

    override fun onCleared() {
        super.onCleared()
        // Only writes made here are disposed; the observation subscription is held in
        // remoteDisposable instead.
        disposables.dispose()
    }
}
