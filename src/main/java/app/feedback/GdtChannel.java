/*
 * Adapts the GDTAction SDK to the BaseSdkProvider events. init checks the two keys from
 * ActionConfig, starts the SDK once, and reports success or failure through reportResult. The
 * event methods send actions or registration through the SDK. Every SDK call catches
 * NoClassDefFoundError, so a missing SDK library is logged instead of crashing the caller.
 */
package app.feedback;

import android.text.TextUtils;

import app.common.base.ActivityStack;
import com.qq.gdt.action.ActionUtils;
import com.qq.gdt.action.GDTAction;
import com.to.base.common.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public final class GdtChannel extends BaseSdkProvider {
    private static final String ACTION_TAG = "ACTION_SDK_GDT";

    public GdtChannel(ActionConfig config) {
        super(config);
    }


    @Override
    public void onActive() {
        // Sends START_APP with audience_type 0, while onStartApp sends the same action with 1, so
        // this value tells the two events apart.
        try {
            Logger.log("ToSdk", "TO_ACTION", ACTION_TAG, "onEventActive");
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("audience_type", 0);
            GDTAction.logAction("START_APP", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
            Logger.log("ToSdk", "TO_ACTION", ACTION_TAG, e.getMessage());
        }
    }

    @Override
    public void onPurchase() {
        // The inherited enabled flag works as a once-only guard here: the first call sets it and
        // logs, and each later call only logs that it already ran.
        if (enabled) {
            Logger.log("ToSdk", "TO_ACTION", ACTION_TAG, "onEventPurchase已经被调用过!");
            return;
        }
        enabled = true;
        try {
            Logger.log("ToSdk", "TO_ACTION", ACTION_TAG, "onEventPurchase");
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
            Logger.log("ToSdk", "TO_ACTION", ACTION_TAG, e.getMessage());
        }
    }

    @Override
    public void onStartApp() {
        try {
            Logger.log("ToSdk", "TO_ACTION", ACTION_TAG, "onEventStartApp");
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("audience_type", 1);
            GDTAction.logAction("START_APP", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
            Logger.log("ToSdk", "TO_ACTION", ACTION_TAG, e.getMessage());
        }
    }

    @Override
    public void init(boolean showToast) {
        if (initialized) {
            Logger.log("ToSdk", "TO_ACTION", ACTION_TAG, "已经初始化!");
            return;
        }

        // TextUtils.isEmpty treats both null and "" as missing. Failing here leaves initialized
        // false, so the next init call checks again.
        if (TextUtils.isEmpty(config.gdtUserActionSetId) || TextUtils.isEmpty(config.gdtAppSecretKey)) {
            Logger.log("ToSdk", "TO_ACTION", ACTION_TAG, "广点通userActionSetId或appSecretKey为空!");
            reportResult(false, "广点通userActionSetId或appSecretKey为空!");
            return;
        }

        try {
            Logger.log("ToSdk", "TO_ACTION", ACTION_TAG, "初始化广点通回传SDK Begin");
            GDTAction.init(ActivityStack.getApplication(), config.gdtUserActionSetId, config.gdtAppSecretKey, config.channel);
            Logger.log("ToSdk", "TO_ACTION", ACTION_TAG, "初始化广点通回传SDK End");
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
            Logger.log("ToSdk", "TO_ACTION", ACTION_TAG, e.getMessage());
            reportResult(false, "NoClassDefFoundError，请检查[GDTActionSDK.min.x.x.x.aar]资源文件是否缺失");
            return;
        }
        // Set only after GDTAction.init returns without NoClassDefFoundError, so a failed attempt
        // can be retried.
        initialized = true;
        reportResult(true, "");
    }

    @Override
    public void onRegister() {
        // Does not check initialized, so the call goes to ActionUtils whether or not init
        // succeeded.
        try {
            Logger.log("ToSdk", "TO_ACTION", ACTION_TAG, "onEventRegister");
            ActionUtils.onRegister("wechat", true);
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
            Logger.log("ToSdk", "TO_ACTION", ACTION_TAG, e.getMessage());
        }
    }
}
