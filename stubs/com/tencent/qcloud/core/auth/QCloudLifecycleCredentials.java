package com.tencent.qcloud.core.auth;

/**
 * Stand-in for Tencent Cloud's time-limited credentials (qcloud-foundation, not served by any registry).
 */
public interface QCloudLifecycleCredentials {

    /** Whether the credentials are still valid now. */
    boolean isValid();
}
