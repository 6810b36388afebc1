/*
 * Runs a debug screen that shows the current server type, the log switch and the channel, and lets
 * a tester change each one. New values are written to the "sp_name_debug" preferences, and the
 * process then exits after two seconds. Server switching is handed to DebugServerDialog, and
 * another button sends a demo event through UmengInitializer. Every click handler reports the
 * click to SensorsDataAutoTrackHelper, including on its early returns.
 */
package debug;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.to.base.common.Logger;
import com.to.base.common.ToastUtils;
import com.to.base.common.SpHelper;
import com.to.base.network2.ApiClient;
import com.to.tosdk.R;
import continue_.strictfp_.umeng.UmengInitializer;
import withdraw.ui.BaseActivity;

public class DebugActivity extends BaseActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before setupViews, because each setup step looks up its views in
        // it.
        setContentView(R.layout.to_activity_debug);

        setupViews();
    }

    private void setupViews() {
        showServerType();
        setupLogToggle();
        setupChannelReset();
        setupUmengTest();
    }

    private void setupUmengTest() {
        findViewById(R.id.umeng_on_event_object_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                UmengInitializer.sendDemoEvent(DebugActivity.this);
                ToastUtils.show("在本地日志和友盟后台查看上报结果");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void showServerType() {
        final TextView textView = (TextView) findViewById(R.id.server_type_tv);
        
        // Maps ApiClient.serverType 1, 2 and 3 to the test, gray and release labels; any other
        // value, including 0, gets the unknown label.
        String serverTypeStr = "";
        switch (ApiClient.serverType){
            case 1:
                serverTypeStr = "测试服";
                break;
            case 2:
                serverTypeStr = "灰度服";
                break;
            case 3:
                serverTypeStr = "正式服";
                break;
            default:
                serverTypeStr = "未知";
                break;
        }

        // For example, serverType 2 shows the gray label inside the brackets.
        textView.setText("当前服务器为【" + serverTypeStr + "】");

        findViewById(R.id.server_type_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // This label is never refreshed here, because choosing a server in the dialog ends
                // the process.
                DebugServerDialog.showDialog(DebugActivity.this);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void setupChannelReset() {
        final EditText channelEt = (EditText) findViewById(R.id.channel_et);
        // The current channel is only a hint, so the field starts empty and the user has to type a
        // new value.
        if(!TextUtils.isEmpty(ApiClient.channel)){
            channelEt.setHint(ApiClient.channel);
        }

        findViewById(R.id.channel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                String channel = channelEt.getText().toString();
                // Empty input and input equal to the current channel are both rejected before
                // anything is stored, so an exit only follows a real change.
                if(TextUtils.isEmpty(channel)){
                    ToastUtils.show("重置渠道不能为空！输入重置渠道");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                if(channel.equals(ApiClient.channel)){
                    ToastUtils.show("重置渠道与当前渠道一样！");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                SpHelper.getInstance("sp_name_debug").putString("sp_key_debug_channel",channel);
                ToastUtils.show("渠道已重置,2秒后自动退出");
                // restartApp only schedules the exit, so the tracking call after it still runs.
                restartApp();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void setupLogToggle() {
        final TextView logTv = (TextView) findViewById(R.id.log_tv);
        logTv.setText("日志开关：" + (Logger.isLogEnabled() ? "开" : "关") );
        findViewById(R.id.log_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The new state is the inverse of the current one, and it is stored before it is
                // applied.
                boolean logEnabled = !Logger.isLogEnabled();
                // Stored as 1 when logging is on, 2 when it is off
                SpHelper.getInstance("sp_name_debug").putInt("sp_key_debug_log_type",logEnabled ? 1 : 2);
                // Applied at once, so logging follows the new setting during the two seconds
                // before the exit.
                Logger.setLogEnabled(logEnabled);
                String toastStr = "日志开关：" + (logEnabled ? "开" : "关");
                logTv.setText(toastStr);
                ToastUtils.show(toastStr + ",2秒后自动既出");

                restartApp();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Posts System.exit(0) to the decor view 2000 ms later, which lets the toast shown just before
     * appear first; nothing is relaunched, and the process simply ends.
     */
    private void restartApp() {
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                System.exit(0);
            }
        },2000);
    }

    /**
     * Opens this screen from any activity with an explicit intent.
     */
    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity,DebugActivity.class));
    }
}
