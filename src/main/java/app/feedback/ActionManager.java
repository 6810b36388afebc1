/*
 * Routes app lifecycle events to a single attribution provider chosen from an ActionConfig. init
 * must run first: it builds the provider from the type and channel name and initialises it. The
 * four event methods then forward to that provider and do nothing while none exists.
 */
package app.feedback;

import app.common.base.ActivityStack;
import com.to.base.common.Logger;
import com.to.base.common.MachineUtils;
import com.to.tosdk.ChannelUtil;

/**
 * @Description: 反馈代码，有SDK和API
 */

public final class ActionManager {
    public static final String TAG = "TO_ACTION";

    /**
     * Stays null until init finds a match. init never clears it, so a later init whose config
     * matches nothing keeps the earlier provider and initialises it again.
     */
    private BaseSdkProvider channel;

    /**
     * Holder idiom: the JVM creates INSTANCE lazily and once, on the first getInstance call.
     */
    private static class Holder {
        private static final ActionManager INSTANCE = new ActionManager();
    }

    public static ActionManager getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * 应用程序启动，上报统计信息
     */
    public void startApp() {
        if (channel != null) {
            channel.onStartApp();
        }
    }

    /**
     * 应用程序注册后，上报统计信息
     */
    public void register() {
        if (channel != null) {
            channel.onRegister();
        }
    }

    /**
     * 激活，上报统计信息
     */
    public void activate() {
        if (channel != null) {
            channel.onActive();
        }
    }

    /**
     * 购买成功，上报统计信息
     */
    public void purchase() {
        if (channel != null) {
            channel.onPurchase();
        }
    }

    /**
     * 根据配置创建并初始化回传渠道
     * @param config
     */
    public void init(ActionConfig config) {
        String processName = MachineUtils.getProcessName(ActivityStack.getApplication());
        Logger.log("ToSdk", "TO_ACTION", "curProcessName = " + processName);
        if (config == null) {
            Logger.log("ToSdk", "TO_ACTION", "config为空!");
            return;
        }

        Logger.log("ToSdk", "TO_ACTION", "归因config = " + config.toString());

        String channelName = config.channel;
        int actionType = config.actionType;
        // Type 1 uses ApiSdkImpl for any channel name. Type 2 checks the ChannelUtil predicates in
        // this order and takes the first match, and other types create nothing.
        if (actionType == 1) {
            channel = new ApiSdkImpl(config);
        } else if (actionType == 2) {
            if (ChannelUtil.isJrtt(channelName)) {
                channel = new ToutiaoSdkImpl(config);
            } else if (ChannelUtil.isGdt(channelName)) {
                channel = new GdtChannel(config);
            } else if (ChannelUtil.isKshou(channelName)) {
                channel = new KuaishouSdkImpl(config);
            } else if (ChannelUtil.isPdd(channelName)) {
                channel = new PddChannel(config);
            } else {
                Logger.log("ToSdk", "TO_ACTION", "channel不合法");
            }
        }

        if (channel != null) {
            channel.init(true);
        }

    }

    /**
     * Reinitialises the existing provider with false instead of the true that init passes, and
     * does nothing before a provider is set.
     */
    public void initSilently(){
        if (channel != null) {
            channel.init(false);
        }
    }


    private ActionManager() {


    }

}
