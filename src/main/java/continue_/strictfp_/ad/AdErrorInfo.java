/*
 * Describes one ad failure as a type, a code and message, and the ad network's own code and
 * message. An instance is built either from raw values or from one of two SDK error objects, and
 * both SDK constructors mark it as a request failure.
 */
package continue_.strictfp_.ad;

import androidx.annotation.NonNull;

import com.anythink.core.api.AdError;
import com.galnonix.api.TAAdError;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class AdErrorInfo {

    private int type;

    private String code;
    private String message;
    private String platformCode;
    private String platformMsg;

    public static final int TYPE_LOAD_FAILED = 1;
    public static final int TYPE_REQUEST_FAILED = 2;
    public static final int TYPE_SHOW_FAILED = 3;

    public AdErrorInfo(int type, String code, String message) {
        this.type = type;
        this.code = code;
        this.message = message;
    }

    public AdErrorInfo(AdError adError) {
        this.type = TYPE_REQUEST_FAILED;
        this.code = adError.getCode();
        this.message = adError.getDesc();
        this.platformCode = adError.getPlatformCode();
        this.platformMsg = adError.getPlatformMSG();
    }

    /**
     * The ad-source error message fills both message and platformMsg, while code comes from the
     * placement-level error code.
     */
    public AdErrorInfo(TAAdError adError) {
        this.type = TYPE_REQUEST_FAILED;
        this.code = adError.getAdPlacementErrorCode();
        this.message = adError.getAdSourceErrorMsg();
        this.platformCode = adError.getAdSourceErrorCode();
        this.platformMsg = adError.getAdSourceErrorMsg();
    }

    public String getDesc() {
        return message;
    }

    public String getCode() {
        return code;
    }

    public String getPlatformMsg() {
        return platformMsg;
    }

    public String getPlatformCode() {
        return platformCode;
    }

    public int getType() {
        return type;
    }

    @Override
    public @NonNull String toString() {
        // Plain string concatenation prints any unset field as "null", so an instance built with
        // the three-argument constructor always ends with "null" for both platform parts.
        return "errorCode: " + code
                + " errorMsg: " + message
                + "platformCode: " + platformCode
                + "platformMsg: " + platformMsg;
    }

    /**
     * With SOURCE retention this annotation is dropped from class files, so it marks int
     * parameters for tools only and has no runtime effect.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface AdErrorType {
    }
}
