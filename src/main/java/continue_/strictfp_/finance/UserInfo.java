/*
 * Builds a user profile from a network UserInfo response, falling back to the id held by ApiClient
 * when no response is given. The constructor fills the stored fields, and getDigitalUserId derives
 * a short numeric id through computeDigitalUserId on first use and caches it. isNewUser reads
 * UserStatus and hasNewUserCashRedPacket asks UserInfoManager, so these two reflect global state
 * rather than fields of this object.
 */
package continue_.strictfp_.finance;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.sdk.userinfo.UserInfoManager;
import com.to.base.common.Logger;
import com.to.base.network2.ApiClient;
import com.to.base.network2.UserStatus;

public class UserInfo {
    private String userId;
    private String nickname;
    private boolean boundWechat;
    private String avatarUrl;
    private String digitalUserId;
    private boolean signedInToday;
    private int signDays;
    private boolean hasNewUserCash;
    private int loginDays;

    /**
     * With a null response only userId is filled: nickname and avatarUrl stay empty strings and
     * the sign-in fields keep their defaults (false, 0). The same defaults hold when the response
     * has no red packet info.
     */
    public UserInfo(boolean boundWechat, com.to.base.network2.UserInfo userInfo) {
        this.nickname = "";
        this.avatarUrl = "";
        this.boundWechat = boundWechat;
        if (userInfo != null) {
            setUserId(userInfo.getAppUserId());
            this.nickname = userInfo.getWechatNickname();
            this.avatarUrl = userInfo.getWechatHeadImgurl();

            if (userInfo.getRedPacketInfo() != null) {
                // The server sends these flags as ints, and only the value 1 counts as true.
                this.signedInToday = userInfo.getRedPacketInfo().getIsTodayCheckin() == 1;
                this.signDays = userInfo.getRedPacketInfo().getContinuousCheckinDays();
                this.hasNewUserCash = userInfo.getRedPacketInfo().getIsNewUserWithdraw() == 1;
                this.loginDays = userInfo.getRedPacketInfo().getTotalLoginDays();
            }
        } else {
            setUserId(ApiClient.getAppUserId());
        }
    }

    private void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * 由用户Id末8位十六进制数得出7位数字，并在第4位插入一个校验字符
     */
    private void computeDigitalUserId() {
        long num = 0L;
        if (TextUtils.isEmpty(userId)) {
            return;
        }

        String subUserId = userId.substring(userId.length() - 8);
        Logger.debug("bobo", "subUserId", subUserId);
        try {
            // If the tail is not valid hex, num stays 0, which pads to 8888880 and, with 1
            // inserted, gives 88818880.
            num = Long.parseLong(subUserId, 16);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        String destUserId = String.valueOf(num);
        int modLen = destUserId.length();
        // Short values get leading 8s and long ones keep their last seven digits: tail 0000abcd
        // parses to 43981 and is padded to 8843981, while ffffffff parses to 4294967295 and is
        // trimmed to 4967295.
        if (modLen < 7) {
            for (int i = 0; i < 7 - modLen; i++) {
                destUserId = "8" + destUserId;
            }
        } else {
            if (modLen > 7) {
                destUserId = destUserId.substring(modLen - 7);
            }
        }

        String[] chooseStrings = {"1", "3", "4", "7", "8",};
        // The inserted character is picked by num mod 5, so it is fixed for a given id: 43981 mod
        // 5 is 1, so 3 is inserted at index 3, giving 88433981.
        int randomIndex = (int) (num % (long) chooseStrings.length);
        StringBuilder buffer = new StringBuilder(destUserId);
        buffer.insert(3, chooseStrings[randomIndex]);
        digitalUserId = buffer.toString();
    }

    public boolean isBoundWechat() {
        return boundWechat;
    }

    public String getNickname() {
        return nickname;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * When userId is empty nothing is cached, so the result stays null and each call tries again.
     */
    public String getDigitalUserId() {
        if (TextUtils.isEmpty(digitalUserId)) {
            computeDigitalUserId();
        }

        return digitalUserId;
    }

    public boolean hasNewUserCashRedPacket() {
        return UserInfoManager.getInstance().isVip();
    }

    public int getLoginDays() {
        return loginDays;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public boolean isSignedInToday() {
        return signedInToday;
    }

    public boolean isSignedIn() {
        return signedInToday;
    }

    public boolean isNewUser() {
        return UserStatus.isNewUser;
    }

    public int getSignDays() {
        return signDays;
    }

    @NonNull
    @Override
    public String toString() {
        return "用户Id:" + userId
                + "\n用户数字Id:" + getDigitalUserId()
                + "\n是否新用户:" + isNewUser()
                + "\n是否绑定微信:" + boundWechat
                + "\n是否领取新人现金红包:" + hasNewUserCashRedPacket()
                + "\n用户名:" + nickname
                + "\n用户头像:" + avatarUrl
                + "\n今天是否已签到:" + signedInToday
                + "\n签到天数:" + signDays
                + "\n是否完成新手提现:" + hasNewUserCash
                + "\n登录天数:" + loginDays;
    }
}
