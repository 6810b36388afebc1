package com.lanlevio.cleaner.v.a;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.lanlevio.cleaner.R;
import com.to.tosdk.statement.AppStatementHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.common.base.prefs.PermissionConfig;
import app.webview.WebViewActivity;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    private Intent openRow(int row) {
        // No server config (another test may have left one): the defaults answer.
        PermissionConfig.appConfig = null;
        AppStatementHelper.defaultUserAgreementUrl = "http://127.0.0.1/agreement.html";
        AppStatementHelper.defaultPrivacyPolicyUrl = "http://127.0.0.1/privacy.html";
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        RecyclerView list = about.findViewById(R.id.recycler_view);
        list.getChildAt(row).performClick();
        return shadowOf(about).getNextStartedActivity();
    }

    @Test
    public void userAgreementRowOpensTheAgreement() {
        Intent page = openRow(0);
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://127.0.0.1/agreement.html", page.getStringExtra(WebViewActivity.KEY_URL));
    }

    @Test
    public void privacyRowOpensThePrivacyPolicy() {
        assertEquals("http://127.0.0.1/privacy.html", openRow(1).getStringExtra(WebViewActivity.KEY_URL));
    }
}
