package device.info;

// Which optional parts are on the class path.
final class FeatureFlags {
    static boolean useTtNet() {
        return present("com.bytedance.ttnet.TTNetInit");
    }

    static boolean useSdkMonitor() {
        return present("com.bytedance.framwork.core.sdkmonitor.SDKMonitorUtils");
    }

    private static boolean present(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }
}
