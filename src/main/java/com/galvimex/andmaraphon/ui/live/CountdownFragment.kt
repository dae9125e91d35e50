/*
 * Shows a countdown to the live item's end time from ProjectApi.config, with a circular progress
 * and a language-dependent info link. The fragment starts CountdownViewModel's per-second timer
 * and turns each time-left value into a progress fraction for CountdownView. On expiry it notifies
 * the host activity through OnTimerFinishedCallback.
 */
package com.galvimex.andmaraphon.ui.live

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.lifecycle.ViewModelProviders

import com.galvimex.andmaraphon.R
import com.galvimex.andmaraphon.abstracts.fragments.BaseFragment
import com.galvimex.andmaraphon.api.ProjectApi
import com.galvimex.andmaraphon.ui.web.WebActivity
import com.galvimex.andmaraphon.utils.AppUtils

class CountdownFragment : BaseFragment() {

    /**
     * Null when the host activity does not implement the callback, and expiry is then ignored.
     */
    private val onTimerFinishedCallback: OnTimerFinishedCallback? by lazy { activity as? OnTimerFinishedCallback }

    private lateinit var viewModel: CountdownViewModel

    interface OnTimerFinishedCallback {
        fun onTimerFinished()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        viewModel = ViewModelProviders.of(this).get(CountdownViewModel::class.java)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_countdown
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val countdownEndTime = ProjectApi.config.liveItem?.countdownEndTime ?: 0L
        // Total countdown span in milliseconds. Without a live item both times fall back to 0, so
        // the span is 0 and progress updates below are skipped.
        val timer = countdownEndTime - (ProjectApi.config.liveItem?.countdownStartTime
            ?: 0L)

        val description = view.findViewById<TextView>(R.id.description)
        description.text = ProjectApi.config.liveBeforeStart

        viewModel.timeLeftLiveData.observe(viewLifecycleOwner, androidx.lifecycle.Observer {
            if (timer > 0) {
                // Fraction of the span still left: start 0, end 10000 and 2500 ms left gives 0.25.
                val secondsLeftProgress = ((it?.toFloat() ?: 0f) / timer)
                requireView().findViewById<CountdownView>(R.id.countdownView)
                    .setTimeToCount(countdownEndTime, secondsLeftProgress)
            }
        })

        viewModel.timeExpiredLiveData.observe(viewLifecycleOwner, androidx.lifecycle.Observer {
            if (it == true) {
                onTimerFinishedCallback?.onTimerFinished()
            }
        })

        viewModel.startTimer(countdownEndTime)

        view.findViewById<FrameLayout>(R.id.showInfoButton).setOnClickListener {
            startActivity(
                WebActivity.getLaunchIntent(context!!, when (AppUtils.getAppLang()) {
                    AppUtils.AppLang.ENGLISH -> ProjectApi.config.liveItem?.infoUrlEn ?: ""
                    AppUtils.AppLang.FRENCH -> ProjectApi.config.liveItem?.infoUrlFr ?: ""
                    else -> ProjectApi.config.liveItem?.infoUrlAr ?: ""
                })
            )
        }
    }
}
