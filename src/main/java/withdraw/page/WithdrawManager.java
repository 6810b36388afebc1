/*
 * Single-instance entry point for the withdraw features. It opens the withdraw activity or the
 * card dialog, and wraps server calls that refresh the cached user info before reporting amounts
 * or award results through callbacks. Opening a page puts the start page index, the callback or
 * the page listener into public static fields rather than passing them to the opened screen, and
 * each new call overwrites the previous values. Every network callback checks its callback for
 * null, so passing null only skips the report.
 */
package withdraw.page;

import android.app.Activity;

import com.to.base.common.DeviceUtils;
import com.to.base.common.LogUtils;
import com.to.base.network2.ApiClient;
import com.to.base.network2.ResponseListener;
import com.to.base.network2.UserInfo;
import com.to.base.network2.UserInfo2;

import app.sdk.userinfo.UserInfoManager;
import continue_.strictfp_.finance.ToWithdrawManager;
import continue_.strictfp_.finance.UserInfoStringListener;
import withdraw.sdk.page.dialog.RedPacketCardDialog;
import continue_.strictfp_.char_.double_.withdraw.WithdrawActivity;

public class WithdrawManager {

    private static final String TAG = "ToWithdraw2Manager";
    /**
     * Written by showWithdrawPage; public and static, so other classes read it without holding the
     * manager.
     */
    public static int pageIndex = 0;
    public static WithdrawCallback pendingCallback;
    public static WithdrawPageListener pageListener;

    private WithdrawManager() {
    }

    /**
     * 单例持有者
     */
    private static class InstanceHolder {
        /**
         * The holder class is loaded on the first call to the accessor, so the instance is created
         * lazily and the class loader guarantees it is created only once.
         */
        private static final WithdrawManager INSTANCE = new WithdrawManager();
    }

    /**
     * 获取单例实例
     *
     * @return WithdrawManager实例
     */
    public static WithdrawManager setupViews() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * 显示提现页面
     *
     * @param page         起始页
     * @param activity     当前Activity
     * @param callback     提现回调
     */
    public void showWithdrawPage(Activity activity, int page, WithdrawCallback callback) {
        LogUtils.d("ToSdk", TAG, "showWithdrawPage");
        // Set before the activity starts; a second call replaces both values.
        pageIndex = page;
        pendingCallback = callback;
        WithdrawActivity.start(activity);
    }

    /**
     * 获取用户的全部账户信息
     *
     * @param callback 账户信息回调
     */
    public void fetchUserInfo(UserInfoStringListener callback) {
        LogUtils.d("ToSdk", TAG, "getToUserInfo");
        // Delegates entirely to the other manager; this method does not touch the cached user info
        // here.
        ToWithdrawManager.getInstance().fetchWithdrawStatus(callback);
    }

    /**
     * 获取用户的红包金额
     *
     * @param callback 红包信息回调
     */
    public void fetchRedPacketBalance(AmountCallback callback) {
        LogUtils.d("ToSdk", TAG, "getRedPacketBalance");
        // A response that parses replaces the cached copy. The amount is then read from the cache,
        // so a response that does not parse reports the previously cached reward money.
        ApiClient.loadSysUserInfo(new ResponseListener<String>() {
            @Override
            public void onSuccess2(int state, String content) {
                UserInfo userInfo = UserInfo.fromJson(content);
                if (userInfo != null) {
                    UserInfoManager.getInstance().setUserInfo(userInfo);
                }
                if (callback != null) {
                    // The double is narrowed to float, which can lose precision.
                    callback.onAmount((float) UserInfoManager.getInstance().getRewardMoney());
                }
            }

            @Override
            public void onFailure3(int state, String content) {
                if (callback != null) {
                    callback.onFailure(content);
                }
            }
        });
    }

    /**
     * 查询卡奖励是否可用
     *
     * @return true表示可用,false表示不可用
     */
    public boolean loadData() {
        // Makes no request and reads only the cached score, so the result reflects the last
        // refresh. For example, 94.9 returns true and 95 returns false.
        return UserInfoManager.getInstance().getScore() < 95;
    }

    /**
     * 显示卡信息页面
     *
     * @param activity 宿主Activity
     * @param listener 提现状态监听回调
     */
    public void showCardReward(Activity activity, WithdrawPageListener listener) {
        LogUtils.d("ToSdk", TAG, "showCardReward");
        // When the reward is unavailable, the listener gets onFailure and is not stored, so
        // pageListener keeps whatever an earlier call set.
        if (!loadData()) {
            LogUtils.d("ToSdk", "card reward is not available");
            if (listener != null) {
                listener.onFailure("card reward is not available");
            }
            return;
        }
        // Stored statically before the dialog launches; the dialog is not handed the listener
        // directly.
        pageListener = listener;
        RedPacketCardDialog.launch(activity);
    }

    /**
     * 获取可领取的提现卡金额
     *
     * @param callback 金额回调
     */
    public void fetchCardBalance(AmountCallback callback) {
        LogUtils.d("ToSdk", TAG, "getCardBalance");
        ApiClient.loadSysUserInfo(new ResponseListener<String>() {
            @Override
            public void onSuccess2(int state, String content) {
                UserInfo userInfo = UserInfo.fromJson(content);
                if (userInfo != null) {
                    UserInfoManager.getInstance().setUserInfo(userInfo);
                }
                if (callback != null) {
                    // Same flow as the red packet fetch, but reports the cached score instead of
                    // the reward money.
                    callback.onAmount((float) UserInfoManager.getInstance().getScore());
                }
            }

            @Override
            public void onFailure3(int state, String content) {
                if (callback != null) {
                    callback.onFailure(content);
                }
            }
        });
    }

    /**
     * 发放（领取）红包金额
     *
     * @param callback 红包领取结果回调
     */
    public void fetchRedPacketReward(ResultCallback callback) {
        LogUtils.d("ToSdk", TAG, "getRedPacketReward");
        // Unlike the fetches above, this parses the UserInfo2 shape and merges it with
        // updateUserInfo instead of replacing the cached info.
        ApiClient.awardRedPacketByThere(UserInfoManager.getInstance().getAppId(), new ResponseListener<String>() {
            @Override
            public void onSuccess2(int state, String content) {
                UserInfo2 userInfo = UserInfo2.fromJson(content);
                // If the response does not parse, onError is called with the raw content.
                if (userInfo != null) {
                    UserInfoManager.getInstance().updateUserInfo(userInfo);
                    if (callback != null) {
                        // The first value is the current red packet string converted to float, so
                        // "1.5" gives 1.5f. The second is the cached reward money, read after
                        // updateUserInfo has run.
                        callback.onSuccess(DeviceUtils.toFloatOrZero(userInfo.getCurrentRedpacket()),
                                (float) UserInfoManager.getInstance().getRewardMoney());
                    }
                } else if (callback != null) {
                    callback.onError(content);
                }
            }

            @Override
            public void onFailure3(int state, String content) {
                if (callback != null) {
                    callback.onError(content);
                }
            }
        });
    }
}
