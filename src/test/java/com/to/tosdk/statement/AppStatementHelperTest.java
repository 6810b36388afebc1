package com.to.tosdk.statement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.to.base.network2.AppConfig;
import com.to.tosdk.R;
import com.to.tosdk.SdkConfig2;
import com.to.tosdk.SdkLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.common.base.prefs.PermissionConfig;
import app.webview.WebViewActivity;

/**
 * The privacy statement on first start: disagree brings the second dialog, agreeing there is stored
 * and starts the SDK.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStatementHelperTest {

    private static <T extends Fragment> T find(FragmentActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    @Test
    public void agreeingInTheSecondDialogIsRecordedAndStartsTheSdk() throws Exception {
        SdkLauncher.init(RuntimeEnvironment.getApplication(),
                new SdkConfig2.Builder().setAppId("app-test").setSensorsEnable(false).build());
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final List<String> events = new ArrayList<>();
        AppStatementHelper.checkAndShow(activity, activity.getSupportFragmentManager(), new StatementListener() {
            @Override
            public void onAgreed(boolean autoDismissed) {
                events.add("agreed " + autoDismissed);
            }

            @Override
            public void onDisagreed() {
                events.add("disagreed");
            }

            @Override
            public void onClose() {
                events.add("closed");
            }

            @Override
            public void onViewReady() {
            }

            @Override
            public void onDismissed() {
            }
        });
        // The app config is not loaded, so the dialog comes when the 3 s wait ends.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));

        StatementDialog statement = find(activity, StatementDialog.class);
        assertNotNull(statement);
        statement.getView().findViewById(R.id.btn_disagree).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RetainStatementDialog retain = find(activity, RetainStatementDialog.class);
        assertNotNull(retain);

        Thread.sleep(600); // taps closer than 500 ms apart are ignored
        retain.getView().findViewById(R.id.btn_agree).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        List<String> expected = new ArrayList<>();
        expected.add("disagreed");
        expected.add("agreed true");
        assertEquals(expected, events);
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("sp_name_tosdk", Context.MODE_PRIVATE)
                .getBoolean("sp_key_is_app_statement_agreed", false));
        assertTrue(AppStatementHelper.agreementChecked);
    }

    @Test
    public void eachLinkOfTheStatementOpensThePageItNames() {
        PermissionConfig.appConfig = AppConfig.parse("{\"jsonParam\":{\"agreementCfg\":{\"agreementSw\":1,"
                + "\"privacyAgreementUrl\":\"http://127.0.0.1/privacy.html\","
                + "\"serviceAgreementUrl\":\"http://127.0.0.1/agreement.html\"}}}");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        StatementDialog.show3(activity.getSupportFragmentManager());
        shadowOf(Looper.getMainLooper()).idle();
        TextView links = find(activity, StatementDialog.class).getView().findViewById(R.id.tv_statement_jump);

        assertEquals("http://127.0.0.1/agreement.html", open(activity, links, R.string.to_user_agreement));
        assertEquals("http://127.0.0.1/privacy.html", open(activity, links, R.string.to_privacy_policy));
        PermissionConfig.appConfig = null;
    }

    /** Taps the link on the given word and answers the address of the page it opens. */
    private static String open(FragmentActivity activity, TextView links, int word) {
        Spanned text = (Spanned) links.getText();
        int at = text.toString().indexOf(activity.getString(word));
        text.getSpans(at, at, ClickableSpan.class)[0].onClick(links);
        return shadowOf(activity).getNextStartedActivity().getStringExtra(WebViewActivity.KEY_URL);
    }
}
