/*
 * Fixed release values: debug off, version code 530, plus fixed version name and package name
 * strings.
 */
package app.common.base;

/**
 * Build configuration constants.
 */
public final class SdkConfig2 {
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final int VERSION_CODE = 530;
    public static final String VERSION_NAME = "selftool_5.3.0_7449";
    public static final String PACKAGE_NAME = "com.to.base";
}
