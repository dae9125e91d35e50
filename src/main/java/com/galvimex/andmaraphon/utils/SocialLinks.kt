/*
 * Turns @mentions, #hashtags and web addresses in a TextView into links for a social feed's
 * network. getTypeFeed maps a feed to a SocialType, and addLinks hands that type's mention and
 * hashtag URL prefixes to Linkify. Every match passes through the shared FILTER, which either
 * drops the leading @ or # or passes the text to removeBadSymbols. Facebook hashtags are only
 * coloured, not linked. fixTextLinks and CustomUrlSpan replace URL spans with ones whose clicks do
 * nothing.
 */
package com.galvimex.andmaraphon.utils

import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.URLSpan
import android.text.util.Linkify
import android.util.Patterns
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.galvimex.andmaraphon.R
import com.galvimex.andmaraphon.bo.social.SocialFeed

import java.util.regex.Pattern

object SocialLinks {

    private const val HASHTAG_SCHEME_TWITTER = "http://www.twitter.com/hashtag/"
    private const val HASHTAG_SCHEME_INST = "https://www.instagram.com/explore/tags/"
    private const val MENTION_SCHEME_TWITTER = "http://www.twitter.com/"
    private const val MENTION_SCHEME_INST = "https://www.instagram.com/_u/"

    private val MENTION_PATTERN = Pattern.compile("@(\\w+)")
    private val HASHTAG_PATTERN = Pattern.compile("#(\\w+)")
    private val URL_PATTERN = Patterns.WEB_URL

    private val FILTER = Linkify.TransformFilter { match, url ->
        val first = url.substring(0, 1)
        if (TextUtils.equals(first, "#") || TextUtils.equals(url.substring(0, 1), "@")) {
            match.group().substring(1)
        } else {
            removeBadSymbols(match.group())
        }
    }

    enum class SocialType(val mentionSchema: String, val tagsSchema: String) {
        TWITTER(MENTION_SCHEME_TWITTER, HASHTAG_SCHEME_TWITTER),
        INSTAGRAM(MENTION_SCHEME_INST, HASHTAG_SCHEME_INST),
        FACEBOOK("", "")
    }

    internal fun removeBadSymbols(match: String?): String {
        if (match == null) {
            return ""
        }
        var substring = match
        if (match.endsWith("!")) {
            substring = match.substring(0, match.length - 1)
        }
        if (match.endsWith("?")) {
            substring = match.substring(0, match.length - 1)
        }
        if (match.endsWith(".")) {
            substring = match.substring(0, match.length - 1)
        }
        if (match.endsWith(",")) {
            substring = match.substring(0, match.length - 1)
        }
        if (!match.startsWith("http")) {
            return "https://$match"
        }
        return substring
    }

    fun addLinks(textView: TextView, type: SocialType?) {
        if (type == null) {
            return
        }
        val color = ContextCompat.getColor(textView.context, R.color.colorTextBlue)

        // Mentions are linked for every type, Facebook included, whose mention schema is empty.
        Linkify.addLinks(textView, MENTION_PATTERN, type.mentionSchema, null, FILTER)

        if (type != SocialType.FACEBOOK) {
            Linkify.addLinks(textView, HASHTAG_PATTERN, type.tagsSchema, null, FILTER)
        } else {
            // Hashtags get a ForegroundColorSpan over each whole match, from # to the last word
            // character, so they look like links but have no target.
            val spannable = SpannableString(textView.text.toString())

            val matcher = HASHTAG_PATTERN.matcher(spannable)
            while (matcher.find()) {
                spannable.setSpan(ForegroundColorSpan(color), matcher.start(), matcher.end(), 0)
            }
            textView.text = spannable
        }

        // The same colour is used for link text and for the Facebook hashtag spans, so both look
        // alike.
        textView.setLinkTextColor(color)
        Linkify.addLinks(textView, URL_PATTERN, null, null, FILTER)
    }

    /**
     * Works on a copy of the text and leaves the TextView unchanged. Each URLSpan is swapped for a
     * CustomUrlSpan over the same range with the same flags.
     */
    private fun fixTextLinks(textView: TextView): Spanned {
        val currentText = textView.text
        val spannable = SpannableString(currentText)
        val spans = spannable.getSpans(0, textView.text.length, URLSpan::class.java)
        for (span in spans) {
            val start = spannable.getSpanStart(span)
            val end = spannable.getSpanEnd(span)
            val flags = spannable.getSpanFlags(span)
            spannable.removeSpan(span)
            val mySpan = CustomUrlSpan(span.url)
            spannable.setSpan(mySpan, start, end, flags)
        }
        return spannable
    }

    /**
     * Keeps the link look of URLSpan while onClick ignores taps.
     */
    private class CustomUrlSpan(url: String) : URLSpan(url) {

        override fun onClick(widget: View) {
            // do nothing
        }
    }

    /**
     * A null feed or an unlisted feed type gives null, and addLinks then returns without changing
     * anything.
     */
    fun getTypeFeed(socialFeed: SocialFeed?): SocialType? {
        return when (socialFeed?.feedType) {
            SocialFeed.Type.TWITTER -> SocialType.TWITTER
            SocialFeed.Type.FACEBOOK -> SocialType.FACEBOOK
            SocialFeed.Type.INSTAGRAM -> SocialType.INSTAGRAM
            else -> null
        }
    }

}
