package debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.to.base.common.Logger;
import com.to.base.common.SpHelper;
import com.to.base.network2.ApiClient;
import com.to.tosdk.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.common.base.ActivityStack;

@RunWith(RobolectricTestRunner.class)
public class DebugActivityTest {

    private SharedPreferences prefs;
    private DebugActivity activity;

    @Before
    public void setUp() {
        ActivityStack.getInstance().setApplication(RuntimeEnvironment.getApplication());
        prefs = SpHelper.getInstance("sp_name_debug").getPreferences();
        ApiClient.serverType = 3;
        ApiClient.channel = "c1";
        Logger.setLogEnabled(false);
        activity = Robolectric.buildActivity(DebugActivity.class).setup().get();
    }

    @Test
    public void logToggleIsAppliedAndKeptForTheNextStart() {
        activity.findViewById(R.id.log_btn).performClick();

        assertTrue(Logger.isLogEnabled());
        assertEquals(1, prefs.getInt("sp_key_debug_log_type", 0));
        assertEquals("日志开关：开", ((TextView) activity.findViewById(R.id.log_tv)).getText().toString());
    }

    @Test
    public void newChannelIsKept() {
        ((EditText) activity.findViewById(R.id.channel_et)).setText("c2");
        activity.findViewById(R.id.channel_btn).performClick();

        assertEquals("c2", prefs.getString("sp_key_debug_channel", null));
    }

    @Test
    public void emptyOrCurrentChannelIsRejected() {
        activity.findViewById(R.id.channel_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("重置渠道不能为空！输入重置渠道", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.channel_et)).setText("c1");
        activity.findViewById(R.id.channel_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("重置渠道与当前渠道一样！", ShadowToast.getTextOfLatestToast());

        assertFalse(prefs.contains("sp_key_debug_channel"));
    }

    @Test
    public void serverDialogShowsTheCurrentTypeAndKeepsTheChosenOne() {
        assertEquals("当前服务器为【正式服】", ((TextView) activity.findViewById(R.id.server_type_tv)).getText().toString());
        activity.findViewById(R.id.server_type_btn).performClick();
        DebugServerDialog dialog = (DebugServerDialog) ShadowDialog.getLatestDialog();
        assertTrue(((RadioButton) dialog.findViewById(R.id.rb_server_release)).isChecked());

        ((RadioButton) dialog.findViewById(R.id.rb_server_gray)).performClick();

        assertEquals(2, prefs.getInt("sp_key_debug_server_type", 0));
        assertFalse(dialog.isShowing());
    }
}
