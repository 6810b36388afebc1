package com.tencent.cos.xml;

import android.content.Context;

import com.tencent.qcloud.core.auth.BasicLifecycleCredentialProvider;
import com.tencent.qcloud.core.common.QCloudClientException;

import java.io.File;

/**
 * Stand-in for Tencent COS's client (cosxml, not served by any registry). Objects are stored on this machine: under
 * the folder named by the system property {@code cos.local.dir}, by default {@code cos} in the app's files folder,
 * as {@code <folder>/<bucket>/<key>}.
 */
public class CosXmlService {

    /** Names the folder the stored objects go to. */
    public static final String PROPERTY_LOCAL_DIR = "cos.local.dir";

    final Context context;
    final CosXmlServiceConfig config;
    final BasicLifecycleCredentialProvider credentialProvider;

    public CosXmlService(Context context, CosXmlServiceConfig config, BasicLifecycleCredentialProvider credentialProvider) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.config = config;
        this.credentialProvider = credentialProvider;
    }

    /** Gets valid credentials from the provider (none needed without one); fails when there are none. */
    public void checkCredentials() throws QCloudClientException {
        if (credentialProvider != null) {
            credentialProvider.getCredentials();
        }
    }

    /** Where the object {@code key} of {@code bucket} is stored. */
    public File objectFile(String bucket, String key) {
        String dir = System.getProperty(PROPERTY_LOCAL_DIR);
        File root = dir == null || dir.isEmpty() ? new File(context.getFilesDir(), "cos") : new File(dir);
        return new File(new File(root, bucket), key);
    }
}
