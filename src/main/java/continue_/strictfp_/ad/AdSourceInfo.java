/*
 * Takes a platform id and two alternative ad ids from AdIds and decides which of the two ids to
 * use. getPreferredValue returns whichever id is present, and when both are present it asks
 * SdkInitTracker whether initialization was recent. A null AdIds leaves every field null.
 */
package continue_.strictfp_.ad;

import android.text.TextUtils;

import app.common.base.prefs.SdkInitTracker;
import com.to.base.network2.AdIds;

public class AdSourceInfo {

    private String adSourceId;
    private String adSourceName;//新用户广告id
    private String adSourceKey;//老用户广告id

    public static final String SOURCE_ONE = "1";
    public static final String SOURCE_TWO = "2";
    public static final String SOURCE_THREE = "3";
    public static final String SOURCE_FOUR = "4";
    public static final String SOURCE_FIVE = "5";
    public static final String SOURCE_SEVEN = "7";

    public AdSourceInfo(AdIds adIds) {
        // With null input all three fields stay null, so getAdSourceId and getPreferredValue both
        // return null.
        if (adIds == null) {
            return;
        }
        this.adSourceId = adIds.getAdsPlatform();
        this.adSourceName = adIds.getNewUserAdsId();
        this.adSourceKey = adIds.getOldUserAdsId();
    }

    public String getAdSourceId() {
        return adSourceId;
    }

    // 两个id都有时，按初始化状态在新用户id与老用户id间选择
    public String getPreferredValue() {
        // For example, with adSourceName null and adSourceKey "k", this returns "k". If both are
        // empty, adSourceKey is returned as it is.
        if (TextUtils.isEmpty(adSourceName)) {
            return adSourceKey;
        }
        if (TextUtils.isEmpty(adSourceKey)) {
            return adSourceName;
        }
        // This is reached only when both ids are non-empty: adSourceName is returned if
        // SdkInitTracker reports a recent init, otherwise adSourceKey.
        return SdkInitTracker.isInitRecent() ? adSourceName : adSourceKey;
    }
}
