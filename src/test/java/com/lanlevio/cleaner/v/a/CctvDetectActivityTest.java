package com.lanlevio.cleaner.v.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.v.a.ad.NFActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class CctvDetectActivityTest {

    @Test
    public void checkAnimationEndsInTheResultAndBackLeavesThroughTheAdPage() {
        Activity tools = Robolectric.buildActivity(Activity.class).setup().get();
        CctvDetectActivity.start(tools, true);
        CctvDetectActivity check = Robolectric.buildActivity(CctvDetectActivity.class,
                shadowOf(tools).getNextStartedActivity()).setup().get();
        for (int i = 0; i < 20 && ((android.view.ViewGroup) check.findViewById(R.id.fragment_result)).getChildCount() == 0; i++) {
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        }
        TextView title = check.findViewById(R.id.fragment_result).findViewById(R.id.tv_title);
        assertEquals(check.getString(R.string.cctv_result_desc),
                ((TextView) check.findViewById(R.id.fragment_result).findViewById(R.id.tv_subtitle)).getText().toString());
        assertTrue(title.getText().length() > 0);
        assertEquals(View.VISIBLE, check.findViewById(R.id.btn_deep_entry).getVisibility());

        check.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertEquals(NFActivity.class.getName(), shadowOf(check).getNextStartedActivity().getComponent().getClassName());
        assertTrue(check.isFinishing());
    }
}
