/*
 * Compile-time build constants for the analytics module; DEBUG is false here.
 */
package continue_.strictfp_.umeng;

public final class UmengBuildConfig {
    public static final boolean DEBUG = false;
    public static final String BUILD_TYPE = "release";
    public static final String PACKAGE_NAME = "com.to.umeng";
}
