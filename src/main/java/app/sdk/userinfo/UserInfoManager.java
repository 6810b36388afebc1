/*
 * Keeps one in-memory copy of the signed-in user's data, restored on first use from an encrypted
 * JSON string in the sp_name_withdraw preferences and written back after each change. coins and
 * multiplier mirror the left-gold and left-redpacket values of the red-packet info, so their
 * setters update both the field and the UserInfo before saving again. Most other getters read
 * straight from the red-packet info and return 0 or false when there is no user or no red-packet
 * info.
 */
package app.sdk.userinfo;

import android.text.TextUtils;

import com.to.base.common.DeviceUtils;
import com.to.base.common.Logger;
import com.to.base.common.SpHelper;
import com.to.base.common.XorCrypto;
import com.to.base.network2.UserInfo;
import com.to.base.network2.UserInfo2;

public class UserInfoManager {

    private static final String TAG = "UserInfoManager";

    /**
     * Null until a stored or supplied user exists. Every method that touches it checks for null
     * except setUserInfo.
     */
    private UserInfo userInfo;

    /**
     * Filled from the stored user's app id at start-up, and afterwards changed only through
     * setAccountId; clear does not reset it.
     */
    private String accountId;

    private int coins;
    private float multiplier;

    /**
     * The Holder class creates the instance on the first call, and the JVM runs that class
     * initialisation once, so the constructor's storage read happens lazily and only once.
     */
    public static UserInfoManager getInstance() {
        return Holder.INSTANCE;
    }

    private UserInfoManager() {
        Logger.log("ToSdk", TAG + " init start");
        // The stored text is encrypted with XorCrypto and is decrypted before JSON parsing. An
        // empty result leaves every field at its default.
        String userInfoStr = XorCrypto.decrypt(SpHelper.getInstance("sp_name_withdraw").getString("sp_key_user_info"));
        Logger.log("ToSdk", TAG, "userInfoStr = " + userInfoStr);
        if (!TextUtils.isEmpty(userInfoStr)) {
            userInfo = UserInfo.fromJson(userInfoStr);
            if (userInfo != null) {
                accountId = userInfo.getAppId();
                if (userInfo.getRedPacketInfo() != null) {
                    // Red-packet values are stored as strings and converted here; for example, a
                    // left gold of "250" gives coins 250.
                    multiplier = DeviceUtils.toFloatOrZero(userInfo.getRedPacketInfo().getLeftRedpacket());
                    coins = DeviceUtils.toIntOrZero(userInfo.getRedPacketInfo().getLeftGold());
                }
            }
        }
        Logger.log("ToSdk", TAG + " init end");
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public boolean isComplete() {
        return userInfo != null && !TextUtils.isEmpty(userInfo.getSysUserId()) && !TextUtils.isEmpty(userInfo.getWechatUnionId());
    }

    public int getCoins() {
        return coins;
    }

    /**
     * Updates the cached count even when no user exists, but saves only when a user with
     * red-packet info exists. For example, setCoins(120) stores "120" as left gold and re-encrypts
     * the whole user JSON.
     */
    public void setCoins(int coins) {
        this.coins = coins;
        if (userInfo != null && userInfo.getRedPacketInfo() != null) {
            userInfo.getRedPacketInfo().setLeftGold(String.valueOf(coins));
            SpHelper.getInstance("sp_name_withdraw").putString("sp_key_user_info", XorCrypto.encrypt(userInfo.toJsonString()));
        }
    }

    public String getAppId() {
        // Returns the system user id, not accountId, or an empty string when no user is loaded.
        return userInfo != null ? userInfo.getSysUserId() : "";
    }

    public float getMultiplier() {
        return multiplier;
    }

    public void setMultiplier(float multiplier) {
        this.multiplier = multiplier;
        if (userInfo != null && userInfo.getRedPacketInfo() != null) {
            userInfo.getRedPacketInfo().setLeftRedpacket(String.valueOf(multiplier));
            SpHelper.getInstance("sp_name_withdraw").putString("sp_key_user_info", XorCrypto.encrypt(userInfo.toJsonString()));
        }
    }

    /**
     * Dereferences userInfo at once, so null must not be passed; clear is the way to remove the
     * user. When there is no red-packet info, the cached coins and multiplier keep their previous
     * values.
     */
    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
        if (userInfo.getRedPacketInfo() != null) {
            multiplier = DeviceUtils.toFloatOrZero(userInfo.getRedPacketInfo().getLeftRedpacket());
            coins = DeviceUtils.toIntOrZero(userInfo.getRedPacketInfo().getLeftGold());
        }
        SpHelper.getInstance("sp_name_withdraw").putString("sp_key_user_info", XorCrypto.encrypt(userInfo.toJsonString()));
    }

    /**
     * Swaps in the new red-packet info and refreshes both cached values. It is ignored when either
     * side is null, so it cannot create a user.
     */
    public void updateUserInfo(UserInfo2 userInfo2) {
        if (userInfo != null && userInfo2 != null) {
            userInfo.setRedPacketInfo(userInfo2);
            multiplier = DeviceUtils.toFloatOrZero(userInfo2.getLeftRedpacket());
            coins = DeviceUtils.toIntOrZero(userInfo2.getLeftGold());
            SpHelper.getInstance("sp_name_withdraw").putString("sp_key_user_info", XorCrypto.encrypt(userInfo.toJsonString()));
        }
    }


    public UserInfo getUserInfo() {
        return userInfo;
    }

    /**
     * Removes the stored copy as well, so the next process start also begins without a user.
     */
    public void clear() {
        userInfo = null;
        coins = 0;
        multiplier = 0;
        SpHelper.getInstance("sp_name_withdraw").remove("sp_key_user_info");
    }

    public double getScore() {
        if (userInfo != null && userInfo.getRedPacketInfo() != null) {
            return userInfo.getRedPacketInfo().getLeftCost();
        }
        return 0;
    }

    public int getDailyCoins() {
        if (userInfo != null && userInfo.getRedPacketInfo() != null) {
            // Returns the continuous check-in day count from the red-packet info.
            return userInfo.getRedPacketInfo().getContinuousCheckinDays();
        }
        return 0;
    }

    /**
     * Sets the new-user red-packet flag to 1 and saves it, after which isVip returns true.
     */
    public void markWithdrawn(){
        if (userInfo != null && userInfo.getRedPacketInfo() != null) {
            userInfo.getRedPacketInfo().setIsNewUserRedPacket(1);
            SpHelper.getInstance("sp_name_withdraw").putString("sp_key_user_info", XorCrypto.encrypt(userInfo.toJsonString()));
        }
    }

    public double getRewardMoney(){
        if (userInfo != null && userInfo.getRedPacketInfo() != null) {
            return DeviceUtils.toDoubleOrZero(userInfo.getRedPacketInfo().getNewLeftRedpacket());
        }
        return 0;
    }

    public boolean isVip(){
        if (userInfo != null && userInfo.getRedPacketInfo() != null) {
            return userInfo.getRedPacketInfo().getIsNewUserRedPacket() == 1;
        }
        return false;
    }

    /**
     * Returns the total login day count from the red-packet info.
     */
    public int getLevel() {
        if (userInfo != null && userInfo.getRedPacketInfo() != null) {
            return userInfo.getRedPacketInfo().getTotalLoginDays();
        }
        return 0;
    }

    private static class Holder {
        private static final UserInfoManager INSTANCE = new UserInfoManager();
    }

}
