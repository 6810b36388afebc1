/*
 * Compile-time build constants for this module; DEBUG is false, so code guarded by it is skipped.
 */
package continue_.strictfp_.finance;

public final class FinanceBuildConfig {
    public static final boolean DEBUG = false;
    public static final String BUILD_TYPE = "releaseNoMinify";
    public static final String PACKAGE_NAME = "com.to.withdraw";

    public static final String SELF_TOOL = "selfTool";
}
