/*
 * Reports attribution events through ApiClient.reportCallbackEvent instead of a vendor SDK.
 * Activation is the only event with a response handler: it parses the JSON reply and hands the
 * match flag and channel fields to ChannelManager.saveChannelInfo. Register, start-app and
 * purchase are sent without a listener. init runs once per instance through the inherited
 * initialized flag and, where OAID is supported, waits up to five seconds for ApiClient.oaid
 * before reporting success or failure through reportResult.
 */
package app.feedback;

import android.os.CountDownTimer;
import android.text.TextUtils;

import com.to.base.common.Logger;
import com.to.base.common.MachineUtils;
import com.to.base.network2.ApiClient;
import com.to.base.network2.ResponseListener;
import com.to.tosdk.ChannelManager;

import app.common.base.ActivityStack;

import org.json.JSONException;
import org.json.JSONObject;

public final class ApiSdkImpl extends BaseSdkProvider {

    private static final String ACTION_TAG = "ACTION_API";

    public ApiSdkImpl(ActionConfig config) {
        super(config);
    }

    @Override
    public void onActive() {
        Logger.info("ToSdk", "TO_ACTION", ACTION_TAG, "onEventActive");
        sendRequest(ApiEventNames.ACTIVATE, new ResponseListener<String>() {
            @Override
            public void onSuccess2(int responseCode, String rawResult) {
                try {
                    JSONObject response = new JSONObject(rawResult);
                    // The opt getters return false or an empty string for missing keys, so a
                    // partial reply is still saved, with those defaults.
                    boolean isMatched = response.optBoolean("isMatched");
                    String channel = response.optString("channel");
                    String adPlatform = response.optString("adPlatform");
                    String adChannel = response.optString("adChannel");
                    String unionSite = response.optString("unionSite");
                    ChannelManager.saveChannelInfo(isMatched, channel, adChannel, adPlatform, unionSite);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure3(int responseCode, String error) {}
        });
    }

    @Override
    public void onRegister() {
        Logger.info("ToSdk", "TO_ACTION", ACTION_TAG, "onEventRegister");
        sendRequest(ApiEventNames.REGISTER, null);
    }

    @Override
    public void onStartApp() {
        Logger.info("ToSdk", "TO_ACTION", ACTION_TAG, "onEventStartApp");
        sendRequest(ApiEventNames.START_APP, null);
    }

    @Override
    public void onPurchase() {
        Logger.info("ToSdk", "TO_ACTION", ACTION_TAG, "onEventPurchase");
        sendRequest(ApiEventNames.PURCHASE, null);
    }

    @Override
    public void init(boolean fromPermission) {
        if (this.initialized) {
            Logger.info("ToSdk", "TO_ACTION", ACTION_TAG, "已经初始化!");
            return;
        }

        Logger.info("ToSdk", "TO_ACTION", ACTION_TAG, "init");
        // The flag is set before the OAID wait, so a second call returns early even if the wait
        // later reports failure or OAID is unsupported.
        this.initialized = true;

        // On devices without OAID support no result is reported at all.
        if (MachineUtils.isOaidSupported(ActivityStack.getApplication())) {
            // 5000 ms in total with a 200 ms tick gives about 25 polls of ApiClient.oaid.
            CountDownTimer timer = new CountDownTimer(5 * 1000, 200) {
                @Override
                public void onFinish() {
                    Logger.error("ToSdk", "TO_ACTION", ACTION_TAG, "API归因集成 OAID为空");
                    reportResult(false, "OAID为空");
                }

                @Override
                public void onTick(long millisUntilFinished) {
                    if (!TextUtils.isEmpty(ApiClient.oaid)) {
                        Logger.info("ToSdk", "TO_ACTION", ACTION_TAG, "API归因集成成功", "OAID = " + ApiClient.oaid);
                        reportResult(true, "");
                        // Cancelling stops the timer, so onFinish does not also report a failure
                        // after this success.
                        cancel();
                    }
                }
            };
            timer.start();
        }
    }

    /**
     * A null listener means the caller does not handle the reply.
     */
    private void sendRequest(String event, ResponseListener<String> listener) {
        ApiClient.reportCallbackEvent(event, listener);
    }
}
