package com.tencent.qcloud.core.auth;

/**
 * Stand-in for Tencent Cloud's temporary key pair with session token (qcloud-foundation, not served by any
 * registry). Start and expiry times are in seconds since the epoch, as the credential server gives them; they are valid
 * until the expiry time.
 */
public class SessionQCloudCredentials implements QCloudLifecycleCredentials {

    private final String secretId;
    private final String secretKey;
    private final String token;
    private final long startTime;
    private final long expiredTime;

    public SessionQCloudCredentials(String secretId, String secretKey, String token, long startTime, long expiredTime) {
        this.secretId = secretId;
        this.secretKey = secretKey;
        this.token = token;
        this.startTime = startTime;
        this.expiredTime = expiredTime;
    }

    @Override
    public boolean isValid() {
        long now = System.currentTimeMillis() / 1000;
        return secretId != null && secretKey != null && now < expiredTime;
    }
}
