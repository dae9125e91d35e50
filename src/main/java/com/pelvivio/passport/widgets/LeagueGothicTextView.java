package com.pelvivio.passport.widgets;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.widget.TextView;

import com.pelvivio.passport.R;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class LeagueGothicTextView extends TextView {

	private static final String TAG = "LeagueGothicTextView";
	/**
	 * Shared by every instance, so the font is loaded once per process and reused afterwards.
	 */
	private static Typeface sLeagueGothicFont;

	public LeagueGothicTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setLeagueGothicTypeFace(context);
	}

	public LeagueGothicTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setLeagueGothicTypeFace(context);
	}

	public LeagueGothicTextView(Context context) {
		super(context);
		setLeagueGothicTypeFace(context);
	}

	private void setLeagueGothicTypeFace(Context context) {
		// In the layout editor no load is tried, so the fallback branch below runs.
		if (sLeagueGothicFont == null && !isInEditMode()) {
			sLeagueGothicFont = getFontFromRes(context, R.raw.league_gothic);
		}

		if (sLeagueGothicFont != null) {
			setTypeface(sLeagueGothicFont);
		} else {
			// This occurrence can happen, for example, if you are using the Preview tool. Which means we need to
			// be prepared to run in this mode. So, given the ratio of letters in league gothic, finding that
			// two/thirds of ZZZZZZZ fits into an equivalent sized normal font if a pretty close estimate... 
			// shouldn't have this issue in production.
			setTextSize(TypedValue.COMPLEX_UNIT_PX, (getTextSize() * 2 / 3));
		}
	}

	private Typeface getFontFromRes(Context context, int resource) {
		Typeface tempTypeface = null;
        InputStream is = null;
        try {
            is = getResources().openRawResource(resource);
        } catch (Resources.NotFoundException e) {
        	Log.e(TAG, "Could not find font in resources!");
        }

        // The time in the name keeps two loads from writing the same file; the font is read from
        // this copy because it is created from a file path.
        String outPath = context.getCacheDir() + "/tmp" + System.currentTimeMillis() + ".raw";

        try {
            // The buffer is sized from available(), and the loop copies until read returns 0 or
            // less; a null stream from the failed open above lands in the generic catch and
            // returns null.
            byte[] buffer = new byte[is.available()];
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(outPath));

            int byteCount;
            while ((byteCount = is.read(buffer)) > 0) {
                bos.write(buffer, 0, byteCount);
            }
            bos.close();
            
            // The file is deleted only after the typeface has been created from it; an exception
            // before this point leaves it in the cache directory.
            tempTypeface = Typeface.createFromFile(outPath);
            
            // clean up
            new File(outPath).delete();
        } catch (IOException e) {
        	Log.e(TAG, "Error reading in font : league_gothic !", e);
            return null;
        } catch (Exception e) {
        	Log.e(TAG, "Error reading in font : league_gothic !", e);
            return null;
        }
        
        Log.d(TAG, "Successfully loaded font : league_gothic.");
        return tempTypeface;
	}
}
