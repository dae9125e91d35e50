/*
 * Builds and launches Android share intents for text and an optional image, and renders a badge
 * layout into a bitmap that can be shared. shareContent runs createShareIntent on an IO thread and
 * starts the result on the main thread. createShareIntent writes any image to a JPEG in the
 * cache's sharing folder, picks a MIME type and chooses the target: a named app, its Play Store
 * page when that app is missing, or a chooser of every matching activity. Failures are swallowed,
 * so the worst outcome is that nothing opens.
 */
package com.galvimex.andmaraphon.utils

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.LabeledIntent
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.Target
import com.galvimex.andmaraphon.R
import com.galvimex.andmaraphon.api.ProjectApi
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.FileOutputStream

const val TYPE_TEXT = "text/plain"
const val TYPE_IMAGE = "image/*"
const val PLAY_STORE_LINK = "https://play.google.com/store/apps/details?id="

const val PACKAGE_NAME_FACEBOOK = "com.facebook.katana"
const val PACKAGE_NAME_TWITTER = "com.twitter.android"
const val PACKAGE_NAME_MESSENGER = "com.facebook.orca"

fun shareContent(context: Context, shareData: ShareData) {
    // Declared as a var so the observer can dispose of itself and drop this reference after either
    // callback.
    var subscription: Disposable? = null
    subscription = Single.fromCallable { createShareIntent(context, shareData) }
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeWith(object : DisposableSingleObserver<Intent>() {
            override fun onSuccess(intent: Intent) {
                shareContent(context, intent)
                subscription?.dispose()
                subscription = null
            }

            // Errors raised while building the intent are dropped, and nothing is shown to the
            // user.
            override fun onError(e: Throwable) {
                subscription?.dispose()
                subscription = null
            }
        })
}

/**
 * Without a distinct JVM name, this extension would compile to the same static signature,
 * shareContent(Context, ShareData), as the function above.
 */
@JvmName("shareContentFromContext")
fun Context.shareContent(shareData: ShareData) = shareContent(this, shareData)

private fun shareContent(context: Context, shareIntent: Intent) {
    // If no activity can handle the intent, the ActivityNotFoundException is caught and nothing
    // happens.
    try {
        context.startActivity(shareIntent)
    } catch (e: ActivityNotFoundException) {
    }
}

private fun createShareIntent(context: Context, shareData: ShareData): Intent {
    val intent = Intent(Intent.ACTION_SEND)
    if (shareData.hasImage()) {
        // If the image cannot be loaded or saved, this yields null and no EXTRA_STREAM is added.
        saveBitmapToDiskCache(context, shareData.image!!)?.also { uri ->
            intent.putExtra(Intent.EXTRA_STREAM, uri)
        }
    }
    if (shareData.text.isNullOrEmpty() && shareData.hasImage()) {
        intent.type = TYPE_IMAGE
    } else {
        intent.type = TYPE_TEXT
    }
    intent.putExtra(Intent.EXTRA_TEXT, shareData.text)

    val title = shareData.title.orEmpty()
    val packageIntent = when (shareData.shareRecipient) {
        ShareRecipient.FACEBOOK -> {
            // Named recipients log a click with the title, which is empty when null; ALL logs
            // nothing.
            XitiTracker.hitClick("2020::challenge::<<%s>>::partage::fb", title)
            createPackageIntent(context, intent, PACKAGE_NAME_FACEBOOK)
        }
        ShareRecipient.TWITTER -> {
            XitiTracker.hitClick("2020::challenge::<<%s>>::partage::twitter", title)
            createPackageIntent(context, intent, PACKAGE_NAME_TWITTER)
        }
        ShareRecipient.MESSENGER -> {
            XitiTracker.hitClick("2020::challenge::<<%s>>::partage::messenger", title)
            createPackageIntent(context, intent, PACKAGE_NAME_MESSENGER)
        }
        ShareRecipient.ALL -> {
            createChooserIntent(context, intent)
        }
    }.apply {
        // Applied to whichever intent was chosen, including a store-page or chooser intent.
        addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET)
    }
    return packageIntent
}

private fun createPackageIntent(context: Context, intent: Intent, packageName: String): Intent {
    val manager = context.packageManager
    val isPackageInstalled = isPackageInstalled(packageName, manager)
    return if (isPackageInstalled) {
        // Mutates and returns the caller's send intent, pinned to the installed package.
        intent.apply {
            setPackage(packageName)
        }
    } else {
        // App not installed: opens its Play Store page instead, and the shared content is dropped.
        Intent(Intent.ACTION_VIEW, Uri.parse(generateStoreLink(packageName)))
    }
}

private fun createChooserIntent(context: Context, intent: Intent): Intent {
    val targetShareIntents = ArrayList<Intent>()
    // Lists activities that resolve the send intent with its MIME type already set; orEmpty covers
    // a null result.
    val resInfos = context.packageManager.queryIntentActivities(intent, 0).orEmpty()
    for (resInfo in resInfos) {
        val packageName = resInfo.activityInfo.packageName
        // Each target gets its own copy, so per-package extras do not leak between entries.
        val targetIntent = Intent(intent).apply {
            setPackage(packageName)
        }
        // Messenger gets an empty stream extra when only text is shared
        if (packageName == PACKAGE_NAME_MESSENGER && intent.type == TYPE_TEXT) {
            targetIntent.putExtra(Intent.EXTRA_STREAM, Uri.EMPTY)
        }
        // The explicit component makes each chooser entry open that exact activity.
        targetIntent.setClassName(packageName, resInfo.activityInfo.name)
        targetShareIntents.add(LabeledIntent(targetIntent, packageName, resInfo.labelRes, resInfo.icon))
    }

    var chooserIntent: Intent? = if (targetShareIntents.isNotEmpty()) {
        // The first target becomes the chooser's main intent and the rest go in
        // EXTRA_INITIAL_INTENTS. With three matches, one is the main intent and two are extras;
        // with one match, the extra is omitted.
        Intent.createChooser(targetShareIntents.removeAt(0), context.getString(R.string.app_name)).apply {
            if (targetShareIntents.isNotEmpty()) {
                val extraParcelables = targetShareIntents.toTypedArray()
                putExtra(Intent.EXTRA_INITIAL_INTENTS, extraParcelables)
            }
        }
    } else {
        null
    }
    // When nothing matched, the plain send intent is returned, and starting it may then fail
    // quietly.
    if (chooserIntent == null) {
        chooserIntent = intent
    }
    return chooserIntent
}

fun getStoreLink(): String {
    // Returns an empty string when any part of the config chain is null.
    val url = ProjectApi.config.appUrls?.shareTheApp?.android
    return url.orEmpty()
}

fun generateStoreLink(packageName: String): String {
    return PLAY_STORE_LINK + packageName
}

/**
 * Names are millisecond timestamps, so two saves in the same millisecond write to the same file.
 */
private fun getFileName() = "share_${System.currentTimeMillis()}"

private fun convertText(text: String?, insertNewLine: Boolean = true): String {
    // Null gives "". Otherwise "Hi" becomes "Hi\n\n" unless insertNewLine is false.
    val useText = text ?: return ""
    return if (insertNewLine) {
        "$useText\n\n"
    } else {
        useText
    }
}

private fun getFilePath(context: Context, fileName: String) = try {
    val directory = File(context.cacheDir, "sharing")
    // The folder is recreated when it is missing or when a plain file occupies its path.
    if (!directory.exists() || directory.isFile) {
        directory.delete()
        directory.mkdirs()
    }
    // Example: "share_123" becomes sharing/share_123.jpeg. createNewFile leaves an existing file
    // in place, and the stream later overwrites it.
    val fullFileName = "$fileName.jpeg"
    File(directory, fullFileName).apply {
        createNewFile()
    }
} catch (e: Exception) {
    // Any failure yields null, so the caller skips writing.
    null
}

private fun saveBitmapToDiskCache(context: Context, image: Image, fileName: String = getFileName()): Uri? {
    var uri: Uri? = null
    var bitmap: Bitmap? = null
    try {
        // Source order: a positive resId first, then an in-memory bitmap, then the URL. Glide's
        // get blocks until loading finishes.
        bitmap = if (image.resId > 0) {
            Glide.with(context).asBitmap()
                .load(image.resId)
                .into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get()
        } else if (image.bitmap != null) {
            image.bitmap
        } else {
            Glide.with(context).asBitmap().load(image.url)
                .into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get()
        }
    } catch (ignore: Exception) {
    }
    if (bitmap != null) {
        var fileOutputStream: FileOutputStream? = null
        try {
            getFilePath(context, fileName)?.also { file ->

                fileOutputStream = FileOutputStream(file)

                // Written at maximum JPEG quality.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream)

                // The URI is built from the base name, without the .jpeg extension added in
                // getFilePath.
                uri = CacheFileProvider.createImageUri(fileName)
            }

        } catch (e: Exception) {

        } finally {
            // Each cleanup step is wrapped separately, so a null stream (no file) or an IO error
            // is ignored.
            try {
                fileOutputStream!!.flush()
            } catch (ignore: Exception) {
            }
            try {
                fileOutputStream!!.close()
            } catch (e: Exception) {
            }
        }
    }
    return uri
}

private fun isPackageInstalled(packageName: String, packageManager: PackageManager): Boolean {
    return try {
        // getPackageInfo throws NameNotFoundException when the package is absent.
        packageManager.getPackageInfo(packageName, 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }
}

fun createTrophyBitmap(
    context: Context,
    logoUrl: String?,
    titleText: String?,
    descriptionText: String?,
    isObtained: Boolean,
    bgColor: Int = Color.WHITE
): Bitmap {
    // With the default white background, the weighted sum is 255, above 230, so the text is black.
    val textColor = if (isLightColor(bgColor)) {
        Color.BLACK
    } else {
        Color.WHITE
    }

    // The view is inflated with no parent and never attached to a window; it is measured, laid out
    // and drawn by hand in loadBitmapFromView.
    val contentView: View = LayoutInflater.from(context).inflate(R.layout.layout_share_badge, null)

    val badgeLogoView = contentView.findViewById<ImageView>(R.id.badgeImage)
    val badgeTitleGameView = contentView.findViewById<TextView>(R.id.title)
    val badgeAchievedDateView = contentView.findViewById<TextView>(R.id.description)
    val finished = contentView.findViewById<TextView>(R.id.finished)
    val hashTag = contentView.findViewById<TextView>(R.id.hashTag)

    badgeTitleGameView.setTextColor(textColor)
    badgeAchievedDateView.setTextColor(textColor)
    finished.setTextColor(textColor)
    contentView.setBackgroundColor(bgColor)

    // Blocks the calling thread until the logo loads at original size.
    val logo = Glide.with(context).asBitmap().load(logoUrl)
        .submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get()
    badgeLogoView.setImageBitmap(logo)
    badgeTitleGameView.text = HtmlUtils.fromHtml(titleText)
    // The title is hidden when blank, but the description is always shown.
    badgeTitleGameView.visibility = if (titleText.isNullOrBlank()) {
        View.GONE
    } else {
        View.VISIBLE
    }
    badgeAchievedDateView.text = HtmlUtils.fromHtml(descriptionText)
    val visibility = if (isObtained) {
        View.VISIBLE
    } else {
        View.GONE
    }
    finished.visibility = visibility
    hashTag.text = context.getString(R.string.challenge_hashtag)
    // Rendered at the full width of the system display.
    return loadBitmapFromView(contentView, Resources.getSystem().displayMetrics.widthPixels)
}

// Weighted luminance of the color compared against a fixed threshold
fun isLightColor(color: Int): Boolean {
    // Example: grey (200,200,200) gives 200, so it is not light; yellow (255,255,0) gives about
    // 237.2, so it is light.
    return Color.red(color) * 0.21 + Color.green(color) * 0.72 + Color.blue(color) * 0.07 > 230
}

private fun loadBitmapFromView(view: View, width: Int): Bitmap {
    val measuredWidth = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY)
    // Exact width with unspecified height, so the layout grows to fit its content.
    val measuredHeight = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
    view.measure(measuredWidth, measuredHeight)
    val specifiedBmp =
        Bitmap.createBitmap(view.measuredWidth, view.measuredHeight, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(specifiedBmp)
    // Layout must follow measure and precede draw, or the children would have no positions on the
    // canvas.
    view.layout(0, 0, view.measuredWidth, view.measuredHeight)
    view.draw(canvas)
    return specifiedBmp
}
