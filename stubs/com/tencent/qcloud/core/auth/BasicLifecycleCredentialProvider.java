package com.tencent.qcloud.core.auth;

import com.tencent.qcloud.core.common.QCloudClientException;

/**
 * Stand-in for Tencent Cloud's credential provider base (qcloud-foundation, not served by any registry): keeps the
 * last credentials and asks the subclass for new ones when there are none or they have expired.
 */
public abstract class BasicLifecycleCredentialProvider {

    private QCloudLifecycleCredentials credentials;

    protected abstract QCloudLifecycleCredentials fetchNewCredentials() throws QCloudClientException;

    /** Valid credentials; fails when the subclass can get none. */
    public synchronized QCloudLifecycleCredentials getCredentials() throws QCloudClientException {
        if (credentials == null || !credentials.isValid()) {
            credentials = fetchNewCredentials();
            if (credentials == null || !credentials.isValid()) {
                credentials = null;
                throw new QCloudClientException("no valid credentials");
            }
        }
        return credentials;
    }
}
