/*
 * A dialog with three radio buttons for the API server. It first checks the button matching
 * ApiClient.serverType. When the user picks another button, it writes the new type to the debug
 * preferences and dismisses itself; two seconds later it finishes the host activity and exits the
 * process. DebugActivity opens it through showDialog.
 */
package debug;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.dialog.BaseDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.to.base.common.ToastUtils;
import com.to.base.common.SpHelper;
import com.to.base.network2.ApiClient;
import com.to.tosdk.R;

public class DebugServerDialog extends BaseDialog {
    public DebugServerDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int windowAnimations() {
        return R.style.CustomCenterDialogAnim;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        RadioButton testRb = (RadioButton) findViewById(R.id.rb_server_test);
        RadioButton grayRb = (RadioButton) findViewById(R.id.rb_server_gray);
        RadioButton releaseRb = (RadioButton) findViewById(R.id.rb_server_release);

        // The buttons are checked before the listener is attached, so this initial setChecked does
        // not trigger a switch; an unknown type leaves no button checked.
        switch (ApiClient.serverType) {
            case 1:
                testRb.setChecked(true);
                break;
            case 2:
                grayRb.setChecked(true);
                break;
            case 3:
                releaseRb.setChecked(true);
                break;
        }

        RadioGroup serverRg = (RadioGroup) findViewById(R.id.rg_server);
        serverRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps the checked id to server type 1, 2 or 3; any other id switches nothing but
                // is still tracked.
                if (checkedId == R.id.rb_server_test) {
                    switchServerType(1);
                } else if (checkedId == R.id.rb_server_gray) {
                    switchServerType(2);
                } else if (checkedId == R.id.rb_server_release) {
                    switchServerType(3);
                }
                SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId);
            }
        });
    }

    @Override
    protected int layoutId() {
        return R.layout.to_dialog_debug_server;
    }

    public static void showDialog(Activity activity) {
        new DebugServerDialog(activity).show();
    }

    private void switchServerType(int type) {
        // Stored with putIntSync, since the process exits two seconds later.
        SpHelper.getInstance("sp_name_debug").putIntSync("sp_key_debug_server_type",type);
        ToastUtils.show("服务器已切换，请重新打开App，2秒后自动退出");

        // Scheduled on the dialog's decor view before dismiss, so it is the only step that runs
        // after the two seconds.
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                getActivity().finish();
                System.exit(0);
            }
        },2000);

        dismiss();
    }
}
