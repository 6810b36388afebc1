/*
 * Fixed build constants: a release, non-debug build and its package name.
 */
package app.feedback;

public final class SdkBuildConfig {
    public static final boolean DEBUG = false;
    public static final String BUILD_TYPE = "release";
    public static final String PACKAGE_NAME = "com.to.action";
}
