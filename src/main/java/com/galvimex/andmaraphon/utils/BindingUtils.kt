/*
 * Defines top-level data binding adapters that layouts invoke through custom attributes to set
 * visibility and height, load images with Glide, and render social feed items and bottom menu
 * entries. Null or missing data mostly hides the view or clears its text rather than failing. Two
 * adapters share the setMenu attribute, and binding picks one by view type, TextView or ImageView.
 */
package com.galvimex.andmaraphon.utils

import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.text.format.DateUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.BindingAdapter
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.galvimex.andmaraphon.R
import com.galvimex.andmaraphon.bo.social.SocialFacebookItem
import com.galvimex.andmaraphon.bo.social.SocialFeed
import com.galvimex.andmaraphon.bo.social.SocialInstagramItem
import com.galvimex.andmaraphon.bo.social.SocialTwitterItem
import com.galvimex.andmaraphon.ui.menu.BottomMenuItem

@BindingAdapter("visibility")
fun setVisibility(view: View, value: Boolean?) {
    // Both null and false give GONE, so the view also gives up its layout space.
    view.visibility = if (value == true) View.VISIBLE else View.GONE
}

@BindingAdapter("android:layout_height")
fun setLayoutHeight(view: View, height: Float) {
    val layoutParams = view.layoutParams
    // The float is truncated to whole pixels, e.g. 48.7 becomes 48. Reassigning the params makes
    // the view lay out again.
    layoutParams.height = height.toInt()
    view.layoutParams = layoutParams
}

@BindingAdapter("loadImg")
fun loadImage(imageView: ImageView, url: String?) {
    Glide.with(imageView.context).load(url).into(imageView)
}

/**
 * Used when both attributes are set. A null or empty url shows the placeholder alone, without
 * cropping. A url with a placeholder is circle-cropped, and one without a placeholder is loaded
 * plain.
 */
@BindingAdapter("loadImg", "placeholder")
fun loadImage(imageView: ImageView, url: String?, placeHolder: Drawable?) {
    if (url.isNullOrEmpty()) {
        Glide.with(imageView).load(placeHolder).into(imageView)
    } else {
        var requestBuilder = Glide.with(imageView).load(url)

        placeHolder?.let {
            requestBuilder = requestBuilder.apply(RequestOptions.circleCropTransform().placeholder(it))
        }

        requestBuilder.into(imageView)
    }
}


@BindingAdapter("loadProfile")
fun loadProfile(imageView: ImageView, url: String?) {
    // Circle-cropped, with a profile placeholder shown while loading. loadUserImg below does the
    // same.
    Glide.with(imageView.context).load(url).apply(
        RequestOptions.circleCropTransform().placeholder(R.drawable.placeholder_profile)
    ).into(imageView)
}


@BindingAdapter("loadUserImg")
fun loadUserImg(imageView: ImageView, url: String?) {
    Glide.with(imageView.context).load(url).apply(
        RequestOptions.circleCropTransform().placeholder(R.drawable.placeholder_profile)
    ).into(imageView)
}

@BindingAdapter("loadSocial")
fun loadSocial(imageView: ImageView, url: String?) {
    // A null url hides the view. An empty string still shows the view and is handed to Glide.
    url?.let {
        imageView.visibility = View.VISIBLE
        Glide.with(imageView.context).load(it).apply(
            RequestOptions().placeholder(R.drawable.placeholder_social)
        ).into(imageView)
    } ?: run {
        imageView.visibility = View.GONE
    }
}

@BindingAdapter("loadRes")
fun loadResource(imageView: ImageView, id: Int) {
    // -1 means no resource and leaves the current image untouched.
    if (id != -1)
        imageView.setImageResource(id)
}

@BindingAdapter("setSocialDate")
fun setSocialDate(textView: TextView, item: SocialFeed?) {
    if (item != null) {
        // publishedTime is read as epoch milliseconds and shown relative to now at minute
        // resolution, e.g. five minutes ago.
        textView.text = DateUtils.getRelativeTimeSpanString(
            item.publishedTime,
            System.currentTimeMillis(),
            DateUtils.MINUTE_IN_MILLIS
        )
    } else {
        textView.text = null
    }
}

@BindingAdapter("setSocialIcon")
fun setSocialDate(imageView: ImageView, item: SocialFeed?) {
    if (item is SocialTwitterItem) {
        imageView.setImageResource(R.drawable.ic_share_twitter)
    } else if (item is SocialFacebookItem) {
        imageView.setImageResource(R.drawable.ic_share_facebook)
    } else if (item is SocialInstagramItem) {
        imageView.setImageResource(R.drawable.ic_instagram)
    }
}

@BindingAdapter("setSocialText")
fun setSocialText(textView: TextView, item: SocialFeed?) {
    if (item != null && !TextUtils.isEmpty(item.textMessage)) {
        textView.visibility = View.VISIBLE
        textView.text = item.textMessage
        // Links are added after the text is set, and the item's feed type decides which link
        // patterns apply.
        SocialLinks.addLinks(textView, SocialLinks.getTypeFeed(item))
    } else {
        textView.visibility = View.GONE
        textView.text = null
    }
}

@BindingAdapter("setImage")
fun setImage(imageView: ImageView, item: SocialFeed?) {
    if (item == null || item.imageContent == null) {
        imageView.visibility = View.GONE
    } else {
        imageView.visibility = View.VISIBLE
        Glide.with(imageView.context).load(item.imageContent).into(imageView)
    }
}

@BindingAdapter("setImageTint")
fun setImageTint(imageView: ImageView, isWhiteBg: Boolean) {
    if (isWhiteBg) {
        imageView.setColorFilter(
            imageView.context.getCompatColor(R.color.connectSportAppsButtonTextLightColor)
        )
    } else {
        imageView.setColorFilter(
            imageView.context.getCompatColor(R.color.connectSportAppsButtonTextDarkColor)
        )
    }
}

@BindingAdapter("setHtml")
fun setHtml(view: TextView,text: String?) {
    // The text is parsed as HTML, so markup becomes styled spans.
    view.text = HtmlUtils.fromHtml(text)
}

@BindingAdapter("setMenu")
fun setTextColor(textView: TextView, menuItem: BottomMenuItem) {
    textView.setTextColor(
        textView.context.getCompatColor(
            if (menuItem.isSelected) R.color.bottom_menu_selected_color else R.color.bottom_menu_unselected_color
        )
    )
}

/**
 * Tints only when the item asks for it. Otherwise any earlier color filter stays on the icon.
 */
@BindingAdapter("setMenu")
fun setImageColor(image: ImageView, menuItem: BottomMenuItem) {
    if (menuItem.shouldTintIcon) {
        if (menuItem.isSelected) {
            image.setColorFilter(
                image.context.getCompatColor(
                    R.color.bottom_menu_selected_color
                )
            )
        } else {
            image.setColorFilter(
                image.context.getCompatColor(
                    R.color.bottom_menu_unselected_color
                )
            )
        }
    }
}
