/*
 * Builds its whole screen in code. Each Waiver from the intent gets a bold title and a padded body
 * in a scrolling column, with two equal buttons beneath. The cancel result is set before anything
 * else, so any way of leaving except the accept button reports a decline. Accept overwrites it
 * just before finishing.
 */
package com.pelvivio.passport.activity;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pelvivio.passport.R;
import com.pelvivio.passport.data.Waiver;
import com.pelvivio.passport.fragments.AbsPassportFragment;

import java.util.ArrayList;

/**
 * Shows the waivers passed as "waiver_value" and returns WAIVER_AGREE when the user accepts them,
 * WAIVER_CANCEL when declined or left with back.
 */
public class WaiverActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(AbsPassportFragment.WAIVER_CANCEL);

        // 16 dp in pixels. On a density-2.0 screen this is 32 px, and each body's top padding is
        // half of it, 16 px.
        int padding = Math.round(16 * getResources().getDisplayMetrics().density);
        LinearLayout texts = new LinearLayout(this);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setPadding(padding, padding, padding, padding);
        // A missing extra gives null, and the screen then shows only the two buttons.
        ArrayList<Waiver> waivers = getIntent().getParcelableArrayListExtra("waiver_value");
        if (waivers != null) {
            for (Waiver waiver : waivers) {
                TextView title = new TextView(this);
                title.setText(waiver.getTitle());
                title.setTypeface(Typeface.DEFAULT_BOLD);
                TextView content = new TextView(this);
                content.setText(waiver.getContent());
                content.setPadding(0, padding / 2, 0, padding);
                texts.addView(title);
                texts.addView(content);
            }
        }
        ScrollView scroll = new ScrollView(this);
        scroll.addView(texts);

        Button decline = new Button(this);
        decline.setText(R.string.passport_waiver_decline);
        decline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Button accept = new Button(this);
        accept.setText(R.string.passport_waiver_accept);
        accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(AbsPassportFragment.WAIVER_AGREE);
                finish();
            }
        });
        LinearLayout buttons = new LinearLayout(this);
        // Width 0 with weight 1 on each button splits the row in half, whatever the label lengths.
        buttons.addView(decline, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(accept, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        // Height 0 with weight 1 lets the scroll view take all the height left above the buttons,
        // so the buttons stay on screen however long the waivers are.
        root.addView(scroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(buttons, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }
}
