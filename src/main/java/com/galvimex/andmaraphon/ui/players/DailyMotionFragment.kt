/*
 * Plays one Dailymotion video in a DMWebVideoView: the URL arrives through fragment arguments set
 * by newInstance, its last path segment becomes the video id, and playback starts by itself once
 * loaded. The fragment forwards pause, resume and view teardown to the player and switches the
 * window's fullscreen flag with orientation.
 */
package com.galvimex.andmaraphon.ui.players

import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import com.galvimex.andmaraphon.R
import com.galvimex.andmaraphon.abstracts.fragments.BaseFragment
import com.galvimex.andmaraphon.widgets.DMWebVideoView

class DailyMotionFragment : BaseFragment() {

    companion object {
        private const val EXTRA_URL = "extra_url"

        /**
         * The URL goes into arguments rather than a constructor so it survives the system
         * recreating the fragment.
         */
        fun newInstance(url: String?): DailyMotionFragment {
            val fragment = DailyMotionFragment()
            val args = Bundle()
            args.putString(EXTRA_URL, url)
            fragment.arguments = args
            return fragment
        }
    }

    override fun getLayoutId() = R.layout.fragment_daily_motion

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A null argument becomes an empty string below, which has no path segment, so the id is
        // empty; for a URL ending in /video/x7abc the id is x7abc.
        val url = arguments?.getString(EXTRA_URL)
        // The video id is the last path segment of the Dailymotion URL
        view.findViewById<DMWebVideoView>(R.id.videoView).setVideoId(Uri.parse(url ?: "").lastPathSegment ?: "")
        view.findViewById<DMWebVideoView>(R.id.videoView).setAutoPlay(true)
        // Loading comes last so the id and autoplay are already set.
        view.findViewById<DMWebVideoView>(R.id.videoView).load()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Orientation is read from resources rather than newConfig; landscape hides the status bar
        // and any other orientation restores it.
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        } else {
            activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }
    }

    override fun onPause() {
        super.onPause()
        requireView().findViewById<DMWebVideoView>(R.id.videoView).onPause()
    }

    override fun onResume() {
        super.onResume()
        requireView().findViewById<DMWebVideoView>(R.id.videoView).onResume()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        requireView().findViewById<DMWebVideoView>(R.id.videoView).destroy()
    }
}
