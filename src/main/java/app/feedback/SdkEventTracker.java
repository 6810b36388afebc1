package app.feedback;

/**
 * When fromPermission is true, some implementations return early without READ_PHONE_STATE.
 */
public interface SdkEventTracker {

    // 激活，第一次启动app
    void onActive();

    // 注册账户
    void onRegister();

    // 启动app
    void onStartApp();

    // 支付
    void onPurchase();

    // 初始化
    void init(boolean fromPermission);
}
