/*
 * Runs the whole crop flow on one screen. getCropIntent packs the source uri and the sizing
 * extras. onCreate decodes a downsampled bitmap into mBitmap, or cancels at once if it cannot. The
 * confirm button then calls onConfirm, which reads the same intent extras again, cuts and
 * optionally scales the bitmap, writes it and finishes. mBitmap is the only state that onCreate
 * and onConfirm share.
 */
package com.android.gallery3d.filtershow.crop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.gallery3d.CropUtils;
import com.android.gallery3d.Utils;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Shows the image given as intent data and, on confirm, crops its centred part of the requested
 * aspect ratio (square by default), scales it to outputX x outputY when given, writes it as JPEG to
 * the EXTRA_OUTPUT uri and returns RESULT_OK with that uri as data.
 */
public class CropActivity extends Activity {
    private static final String TAG = "CropActivity";
    private static final String KEY_ASPECT_X = "aspectX";
    private static final String KEY_ASPECT_Y = "aspectY";
    private static final String KEY_OUTPUT_X = "outputX";
    private static final String KEY_OUTPUT_Y = "outputY";
    private static final int MAX_DECODE_SIZE = 2048;

    private Bitmap mBitmap;

    /**
     * The read grant lets this activity open the caller's content uri. Zero or negative aspect and
     * output values are accepted here, and onConfirm treats them as not given.
     */
    public static Intent getCropIntent(Context context, Uri source, int aspectX, int aspectY, int outputX, int outputY) {
        return new Intent(context, CropActivity.class)
                .setData(source)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                .putExtra(KEY_ASPECT_X, aspectX)
                .putExtra(KEY_ASPECT_Y, aspectY)
                .putExtra(KEY_OUTPUT_X, outputX)
                .putExtra(KEY_OUTPUT_Y, outputY);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null result, from a missing uri or any read failure, ends the activity with
        // RESULT_CANCELED before any view is built.
        mBitmap = decode(getIntent().getData());
        if (mBitmap == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        ImageView image = new ImageView(this);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image.setImageBitmap(mBitmap);
        root.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        Button confirm = new Button(this);
        confirm.setText(android.R.string.ok);
        confirm.setOnClickListener(v -> onConfirm());
        root.addView(confirm, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }

    /**
     * Reads the uri in two passes: a bounds-only decode to learn the size, then a real decode with
     * the chosen sample size. Each pass opens its own stream because the first one is used up. Any
     * exception is logged and turned into null.
     */
    private Bitmap decode(Uri uri) {
        if (uri == null) return null;
        InputStream stream = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            stream = getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(stream, null, options);
            Utils.closeSilently(stream);
            // Power-of-two sampling keeps large camera photos within MAX_DECODE_SIZE.
            int sample = 1;
            while (Math.max(options.outWidth, options.outHeight) / sample > MAX_DECODE_SIZE) sample *= 2;
            // Fresh options reset inJustDecodeBounds to false. Example: for a 6000x4000 photo,
            // 6000/1 and 6000/2 are both above 2048 but 6000/4 = 1500 is not, so sample is 4 and
            // the bitmap is about 1500x1000. If the bounds pass failed, both sizes are -1, so
            // sample stays 1.
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            stream = getContentResolver().openInputStream(uri);
            return BitmapFactory.decodeStream(stream, null, options);
        } catch (Exception e) {
            Log.e(TAG, "cannot read " + uri, e);
            return null;
        } finally {
            Utils.closeSilently(stream);
        }
    }

    private void onConfirm() {
        Intent intent = getIntent();
        int aspectX = intent.getIntExtra(KEY_ASPECT_X, 0);
        int aspectY = intent.getIntExtra(KEY_ASPECT_Y, 0);
        // An absent, zero or negative value on either axis falls back to 1:1, so the divisions
        // below never divide by zero.
        if (aspectX <= 0 || aspectY <= 0) aspectX = aspectY = 1;
        int width = mBitmap.getWidth();
        int height = mBitmap.getHeight();
        // Largest centred rectangle of the requested ratio.
        int cropWidth = Math.min(width, height * aspectX / aspectY);
        int cropHeight = Math.min(height, cropWidth * aspectY / aspectX);
        // The leftover space is split evenly on both sides: the 16:9 case starts at (0, 78) and
        // the 1:1 case at (250, 0).
        Bitmap cropped = Bitmap.createBitmap(mBitmap, (width - cropWidth) / 2, (height - cropHeight) / 2, cropWidth, cropHeight);
        int outputX = intent.getIntExtra(KEY_OUTPUT_X, 0);
        int outputY = intent.getIntExtra(KEY_OUTPUT_Y, 0);
        if (outputX > 0 && outputY > 0) cropped = Bitmap.createScaledBitmap(cropped, outputX, outputY, true);

        Uri output = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Without EXTRA_OUTPUT, the result goes to the CropUtils cropped-photo file through its
        // provider uri.
        if (output == null) output = CropUtils.getFileProviderUri(this, CropUtils.TEMP_PHOTO_CROPPED_FILE);
        OutputStream stream = null;
        try {
            stream = getContentResolver().openOutputStream(output);
            // RESULT_OK, carrying the uri that was written, is set only if opening the stream and
            // compressing did not throw.
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, stream);
            setResult(RESULT_OK, new Intent().setData(output));
        } catch (Exception e) {
            Log.e(TAG, "cannot write " + output, e);
            setResult(RESULT_CANCELED);
        } finally {
            Utils.closeSilently(stream);
        }
        finish();
    }
}
