/*
 * Uploads one local file to a Tencent Cloud COS bucket and reports the outcome through
 * UploadCallback. upload2 checks the path, the file and the network first, then hands the file to
 * a TransferManager that is built once and shared by later uploads. That manager's CosXmlService
 * asks CosCredentialProvider for temporary session keys, which come from ApiClient.loadCosSign.
 * Each upload gets a fresh object key from buildObjectKey. Failures arrive as one of the negative
 * ERROR_* codes, and success arrives as the object's access URL through onSuccess3.
 */
package sdk.core.finance.manager;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.cos.xml.CosXmlService;
import com.tencent.cos.xml.CosXmlServiceConfig;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlProgressListener;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.cos.xml.transfer.COSXMLTask;
import com.tencent.cos.xml.transfer.TransferConfig;
import com.tencent.cos.xml.transfer.TransferManager;
import com.tencent.cos.xml.transfer.TransferState;
import com.tencent.cos.xml.transfer.TransferStateListener;
import com.tencent.qcloud.core.auth.BasicLifecycleCredentialProvider;
import com.tencent.qcloud.core.auth.QCloudLifecycleCredentials;
import com.tencent.qcloud.core.auth.SessionQCloudCredentials;
import com.tencent.qcloud.core.common.QCloudClientException;
import com.to.base.common.Logger;
import com.to.base.common.MachineUtils;
import com.to.base.common.RandomStrings;
import com.to.base.network2.ApiClient;
import com.to.base.network2.BaseResponse;
import com.to.base.network2.CosSignInfo;
import app.common.base.ActivityStack;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 文件上传
 */
public class CosHelper {

    private static final String TAG = "TcCosHelper";

    private static final String BUCKET = "YOUR_BUCKET-YOUR_APPID";

    private static final String REGION = "ap-guangzhou";

    /**
     * Null until the first upload; getTransferManager then creates it and every later upload
     * reuses it.
     */
    private static TransferManager transferManager;

    /**
     * Result codes passed to UploadCallback.onFailure: -1 for an empty path, -2 for a missing file
     * or a directory, -3 when COS reports a failure, -4 when there is no network connection.
     */
    public static final int SUCCESS = 0;

    public static final int ERROR_PATH = -1;

    public static final int ERROR_FILE = -2;

    public static final int ERROR_SERVICE = -3;

    public static final int ERROR_NETWORK = -4;


    /**
     * Lazily builds the service for REGION with debug off and default transfer settings, using the
     * application context from ActivityStack rather than the caller's context.
     */
    private static TransferManager getTransferManager() {
        if (transferManager == null) {
            CosXmlServiceConfig cosXmlServiceConfig = new CosXmlServiceConfig.Builder()
                    .setRegion(REGION)
                    .setDebuggable(false)
                    .builder();
            CosCredentialProvider credentialProvider = new CosCredentialProvider();
            CosXmlService cosXmlService = new CosXmlService(ActivityStack.getApplication(), cosXmlServiceConfig, credentialProvider);
            TransferConfig transferConfig = new TransferConfig.Builder().build();
            transferManager = new TransferManager(cosXmlService, transferConfig);
        }
        return transferManager;
    }


    /**
     * Checks run in order and the first one that fails ends the call: a null context or callback
     * is only logged, because there is nobody to report to, while the path, file and network
     * checks each report their own code.
     */
    public static void upload2(final Context context, final String path, final UploadCallback callback) {
        if (context == null || callback == null) {
            Logger.log("ToSdk", TAG, "context || callback is null!");
            return;
        }
        if (TextUtils.isEmpty(path)) {
            callback.onFailure(ERROR_PATH, "path is null");
            return;
        }
        File file = new File(path);
        // A path that does not exist is not a directory, so both cases fall under ERROR_FILE.
        if (file.isDirectory() || !file.exists()) {
            callback.onFailure(ERROR_FILE, "file is directory or no exists");
            return;
        }
        if (!MachineUtils.isNetworkConnected(context)) {
            callback.onFailure(ERROR_NETWORK, "network error");
            return;
        }
        Logger.log("ToSdk", TAG, "file path = " + path);
        // The null upload id starts a new upload rather than resuming an earlier multipart one.
        COSXMLTask cosXmlTask = getTransferManager().upload(BUCKET, buildObjectKey(context), path, null);
        cosXmlTask.setTransferStateListener(new TransferStateListener() {
            @Override
            public void onStateChanged(TransferState state) {
                Logger.log("ToSdk", TAG, "onStateChanged : state = " + state);
            }
        });
        // Progress is only logged; the callback hears nothing until the upload finishes.
        cosXmlTask.setCosXmlProgressListener(new CosXmlProgressListener() {
            @Override
            public void onProgress(long complete, long target) {
                Logger.log("ToSdk", TAG, "onProgress : key = " + complete + " ||| target = " + target);
            }
        });
        cosXmlTask.setCosXmlResultListener(new CosXmlResultListener() {
            @Override
            public void onFail(CosXmlRequest request
                    , CosXmlClientException exception
                    , CosXmlServiceException serviceException) {
                // Both exceptions may be null, so each log line falls back to -1 or "unknown
                // error".
                Logger.log("ToSdk", TAG, "onFail : ", "CosXmlClientException = "
                        + ((exception != null) ? exception.errorCode : -1)
                        + "||"
                        + ((exception != null) ? exception.getMessage() : "unknown error"));

                Logger.log("ToSdk", TAG, "onFail : ", "CosXmlServiceException = "
                        + ((serviceException != null) ? serviceException.toString() : "unknown error"));
                // Only the client exception's message reaches the caller, so a failure reported
                // solely by the service arrives as "unknown error".
                callback.onFailure(ERROR_SERVICE,
                        ((exception != null) ? exception.getMessage() : "unknown error"));
            }

            @Override
            public void onSuccess(CosXmlRequest request,
                                  CosXmlResult result) {
                Logger.log("ToSdk", TAG, "onSuccess", "accessUrl = " + result.accessUrl);
                callback.onSuccess3(result.accessUrl);
            }
        });
    }

    /**
     * Builds a key of the form image/feedback/{package}/{yyyyMMdd}/{deviceId}/{millis}{8 random
     * alphanumerics}. The timestamp and the random suffix are joined with no separator, so two
     * uploads made in the same millisecond still get different keys.
     */
    private static String buildObjectKey(Context context) {
        return "image" +
                File.separator +
                "feedback" +
                File.separator +
                context.getPackageName() +
                File.separator +
                new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()) +
                File.separator +
                MachineUtils.getDeviceId(context) +
                File.separator +
                System.currentTimeMillis() + RandomStrings.randomAlphanumeric(8);
    }

    /**
     * Supplies temporary credentials for the COS service whenever the base provider asks for new
     * ones.
     */
    static class CosCredentialProvider extends BasicLifecycleCredentialProvider {

        @Override
        protected QCloudLifecycleCredentials fetchNewCredentials() throws QCloudClientException {
            // 首先从临时密钥服务器获取包含了密钥信息的响应
            BaseResponse response = ApiClient.loadCosSign();
            // Credentials are built only when the response exists, reports success and carries
            // HTTP status 200; any other outcome falls through to null.
            if (response != null && response.isSuccess() && response.status == 200) {
                CosSignInfo cosSignInfo = CosSignInfo.parse(response.detail);
                if (cosSignInfo != null && cosSignInfo.getCosCredentials() != null) {
                    String secretId = cosSignInfo.getCosCredentials().getTmpSecretId();
                    String secretKey = cosSignInfo.getCosCredentials().getTmpSecretKey();
                    String token = cosSignInfo.getCosCredentials().getSessionToken();
                    // The start and expiry times come from the signing server rather than the
                    // device clock.
                    long expiredTime = cosSignInfo.getExpiredTime();
                    long startTime = cosSignInfo.getStartTime();
                    // 使用获取到的密钥生成SessionQCloudCredentials
                    return new SessionQCloudCredentials(
                            secretId, secretKey, token, startTime, expiredTime);
                }
            }
            // Null means the signing request failed or its payload lacked credentials.
            return null;
        }
    }


    /**
     * Exactly one of the two methods is called per upload that passes the checks in upload2.
     */
    public interface UploadCallback {

        void onFailure(int code, String msg);

        void onSuccess3(String routePath);
    }
}
