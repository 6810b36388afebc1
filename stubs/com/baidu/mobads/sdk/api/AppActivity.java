package com.baidu.mobads.sdk.api;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Stand-in for the Baidu content SDK article page: the tapped item's title, time, a placeholder picture and its
 * text, in the size and dark mode the feed set.
 */
public class AppActivity extends Activity {

    static final String EXTRA_TITLE = "cpu_title";
    static final String EXTRA_TIME = "cpu_time";
    static final String EXTRA_BODY = "cpu_body";
    static final String EXTRA_TEXT_SIZE = "cpu_text_size";
    static final String EXTRA_DARK = "cpu_dark";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean dark = getIntent().getBooleanExtra(EXTRA_DARK, false);
        int textSize = getIntent().getIntExtra(EXTRA_TEXT_SIZE, 0);
        if (textSize <= 0) {
            textSize = 16;
        }
        int textColor = dark ? Color.WHITE : Color.BLACK;
        int padding = (int) (16 * getResources().getDisplayMetrics().density);

        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        page.setPadding(padding, padding, padding, padding);

        TextView title = new TextView(this);
        title.setText(getIntent().getStringExtra(EXTRA_TITLE));
        title.setTextSize(textSize + 4);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        title.setTextColor(textColor);
        page.addView(title);

        TextView time = new TextView(this);
        time.setText(getIntent().getStringExtra(EXTRA_TIME));
        time.setTextColor(Color.GRAY);
        page.addView(time);

        View picture = new View(this);
        picture.setBackgroundColor(0xFF90A4AE);
        LinearLayout.LayoutParams pictureParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, (int) (180 * getResources().getDisplayMetrics().density));
        pictureParams.topMargin = padding;
        pictureParams.bottomMargin = padding;
        page.addView(picture, pictureParams);

        TextView body = new TextView(this);
        body.setText(getIntent().getStringExtra(EXTRA_BODY));
        body.setTextSize(textSize);
        body.setTextColor(textColor);
        page.addView(body);

        ScrollView scroll = new ScrollView(this);
        scroll.setBackgroundColor(dark ? Color.BLACK : Color.WHITE);
        scroll.addView(page);
        setContentView(scroll);
    }
}
