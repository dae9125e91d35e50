/*
 * Shows one challenge's details: a description rendered from HTML, optional winner and finisher
 * gift cards, and a media block that opens an image viewer, a web page or a video player when
 * tapped. The challenge comes in serialized in the fragment arguments, so instances should be
 * built through newInstance. onCreateView inflates the data binding, and onViewCreated and its
 * helpers then fill it. The binding must therefore be assigned before any of them run, and the
 * challenge is first read lazily in onViewCreated.
 */
package com.galvimex.andmaraphon.ui.challenges.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.galvimex.andmaraphon.R
import com.galvimex.andmaraphon.abstracts.fragments.BaseFragment
import com.galvimex.andmaraphon.bo.challenges.ChallengeDetails
import com.galvimex.andmaraphon.bo.challenges.Gift
import com.galvimex.andmaraphon.bo.challenges.MediaType
import com.galvimex.andmaraphon.databinding.FragmentChallengeDescriptionBinding
import com.galvimex.andmaraphon.databinding.IncludeSponsorItemBinding
import com.galvimex.andmaraphon.ui.image.ImageActivity
import com.galvimex.andmaraphon.ui.players.DMPlayerActivity
import com.galvimex.andmaraphon.ui.players.YouTubePlayerActivity
import com.galvimex.andmaraphon.ui.web.WebActivity
import com.galvimex.andmaraphon.utils.HtmlUtils
import com.galvimex.andmaraphon.utils.XitiTracker

class ChallengeDescriptionFragment : BaseFragment() {

    /**
     * Read once, on first access. It throws if the fragment was created without arguments, and the
     * cast fails if the stored value is not a ChallengeDetails.
     */
    private val challengeDetails: ChallengeDetails by lazy {
        arguments!!.getSerializable(ARG_CHALLENGE_DETAILS) as ChallengeDetails
    }

    private lateinit var binding: FragmentChallengeDescriptionBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.item = challengeDetails

        binding.description.text = HtmlUtils.fromHtml(challengeDetails.description)
        // The title is hidden whenever the converted HTML yields no visible text, for example a
        // description made only of markup.
        binding.descriptionTitle.visibility = if (binding.description.text?.isNotEmpty() == true) View.VISIBLE else View.GONE

        setupGift(binding.winnerGift, challengeDetails.winnerGift)
        setupGift(binding.finisherGift, challengeDetails.finisherGift)

        setMedia(challengeDetails)
    }

    /**
     * The parameter shadows the fragment's binding field; here it is the included sponsor item. A
     * null gift hides the whole card. A tap opens the gift URL in WebActivity only when both the
     * gift and its url are non-null, while the click is tracked with the challenge title either
     * way.
     */
    private fun setupGift(binding: IncludeSponsorItemBinding, gift: Gift?) {
        binding.root.visibility = if (gift != null) View.VISIBLE else View.GONE
        binding.sponsorItemImage.setOnClickListener {
            if (gift != null) {
                gift.url?.let {
                    startActivity(WebActivity.getLaunchIntent(requireContext(), it))
                }
            }
            XitiTracker.hitClick("2020::challenge::<<%s>>::lien::dotation", challengeDetails.title)
        }
    }

    private fun setMedia(challengeDetails: ChallengeDetails) {
        val mediaType = challengeDetails.mediaType
        // The media block is shown whenever mediaUrl is non-null, but the NONE branch below hides
        // it again regardless of the URL. requireView means this only works after the view exists.
        requireView()
                .findViewById<View>(R.id.media_include).visibility = if (challengeDetails.mediaUrl != null) {
            View.VISIBLE
        } else {
            View.GONE
        }
        // The play icon is only shown for video media
        binding.mediaInclude.play.visibility = if (mediaType != MediaType.IMAGE) View.VISIBLE else View.GONE
        when (mediaType) {
            MediaType.IMAGE -> {
                Glide.with(requireContext())
                        .load(challengeDetails.mediaUrl)
                        .apply(RequestOptions().placeholder(R.drawable.placeholder_media))
                        .into(binding.mediaInclude.image)
                // mediaContainer is nullable, so no tap handler is attached when the layout lacks
                // it. A null mediaUrl is passed to ImageActivity as an empty string.
                binding.mediaInclude.mediaContainer?.setOnClickListener {
                    startActivity(ImageActivity.getLaunchIntent(requireContext(), challengeDetails.mediaUrl
                            ?: ""))
                }
            }
            MediaType.YOUTUBE -> {
                // Unlike the image case, the URL is passed to the player unchanged, even when it
                // is null.
                binding.mediaInclude.mediaContainer?.setOnClickListener {
                    startActivity(YouTubePlayerActivity.getLaunchIntent(requireContext(), challengeDetails.mediaUrl))
                }
            }
            MediaType.DAILYMOTION -> {
                binding.mediaInclude.mediaContainer?.setOnClickListener {
                    startActivity(DMPlayerActivity.getLaunchIntent(requireContext(), challengeDetails.mediaUrl))
                }
            }
            MediaType.NONE -> {
                binding.mediaInclude.root.visibility = View.GONE
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_challenge_description
    }

    companion object {
        private const val ARG_CHALLENGE_DETAILS = "challenge_details"

        /**
         * Stores the details as a Serializable under the same key the lazy property reads back.
         */
        fun newInstance(challengeDetails: ChallengeDetails): ChallengeDescriptionFragment {
            val args = Bundle()
            args.putSerializable(ARG_CHALLENGE_DETAILS, challengeDetails)
            val fragment = ChallengeDescriptionFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
