/*
 * Build-time flags for this module, fixed for a release build.
 */
package com.to.adsdk;

public final class AdConstants {
    public static final boolean DEBUG_ENABLED = false;
    public static final String BUILD_TYPE = "release";
    public static final String PACKAGE_NAME = "com.to.adsdk";
}
