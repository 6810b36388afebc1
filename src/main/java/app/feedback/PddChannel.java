/*
 * Adapts the PAPAction SDK to the BaseSdkProvider events; only registration and purchase are
 * reported, while start and activation do nothing. Each reporting method first calls init(false),
 * so the SDK still starts if ActionManager's init did not succeed earlier. init itself runs once
 * and reports its outcome through reportResult.
 */
package app.feedback;

import android.text.TextUtils;

import app.common.base.ActivityStack;
import com.to.base.common.Logger;
import com.xunmeng.pap.action.PAPAction;
import com.xunmeng.pap.action.PAPActionHelper;

/**
 * @Description: 拼多多渠道
 */

public class PddChannel extends BaseSdkProvider {
    private static final String ACTION_TAG = "ACTION_SDK_PDD";

    public PddChannel(ActionConfig config) {
        super(config);
    }

    @Override
    public void onStartApp() {
    }

    @Override
    public void onRegister() {
        // Returns at once when already initialised. With missing keys it reports failure again,
        // but the event below is still attempted.
        init(false);
        try {
            Logger.log("ToSdk", "TO_ACTION", ACTION_TAG, "onEventRegister");
            PAPActionHelper.onEventRegister(0, true);
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
            Logger.log("ToSdk", "TO_ACTION", ACTION_TAG, e.getMessage());
        }
    }


    @Override
    public void onActive() {
    }

    @Override
    public void onPurchase() {
        init(false);
        try {
            Logger.log("ToSdk", "TO_ACTION", ACTION_TAG, "onEventPurchase");
            // Same pattern as onRegister: a NoClassDefFoundError from a missing SDK library is
            // logged, not rethrown.
            PAPActionHelper.onEventOrderWay(0, 1L, true);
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

        // Both values must be non-null and non-empty. Otherwise initialized stays false and every
        // later event repeats this check.
        if (TextUtils.isEmpty(config.pddAppId) || TextUtils.isEmpty(config.pddAppSecret)) {
            Logger.log("ToSdk", "TO_ACTION", ACTION_TAG, "拼多多pddAppId或pddAppSecret为空!");
            reportResult(false, "拼多多pddAppId或pddAppSecret为空!");
            return;
        }

        try {
            Logger.log("ToSdk", "TO_ACTION", ACTION_TAG, "初始化拼多多回传SDK Begin");
            //初始化
            PAPAction.init(ActivityStack.getApplication(), config.pddAppId, config.pddAppSecret, true);
            Logger.log("ToSdk", "TO_ACTION", ACTION_TAG, "初始化拼多多回传SDK End");
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
            Logger.log("ToSdk", "TO_ACTION", ACTION_TAG, e.getMessage());
            reportResult(false, "NoClassDefFoundError，请检查[pap_trans_0.0.4.aar]资源文件是否缺失");
            return;
        }

        initialized = true;
        reportResult(true, "");
    }
}
