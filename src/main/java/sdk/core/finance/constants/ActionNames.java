/*
 * String action names, one per user event; interface fields are implicitly public static final, so
 * the explicit modifiers add nothing.
 */
package sdk.core.finance.constants;

public interface ActionNames {

    /**
     * 刷新用户信息
     */
    public final static String ACTION_REFRESH_USER_INFO = "action_refresh_user_ino";

    /**
     * 提现退出
     */
    public final static String ACTION_WD_EXIT = "action_wd_exit";

    /**
     * 提现申请成功
     */
    public final static String ACTION_WD_APPLY_SUCCESS = "action_wd_apply_success";

    /**
     * 微信登录
     */
    public final static String ACTION_WX_LOGIN = "action_wx_login";
}
