/*
 * Reports whether the app runs in a risky environment by running three independent checks:
 * installed packages against two decoded names, files mapped into this process against two decoded
 * names, and the current call stack against decoded test and runner frames. The checks share no
 * state. Each check decodes its names through CipherHelper on every call, and the first positive
 * result skips the checks after it.
 */
package com.lib.common.security;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.lib.common.continue_.CipherHelper;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 环境检测类
 */
public final class EnvironmentChecker {
    private static boolean isRunningInTest() {
        try {
            // The exception is thrown only to capture the current call stack; its message is never
            // read.
            throw new Exception("null");
        } catch (Exception e) {
            final String TEST_CLASSNAME =
                    CipherHelper.decrypt("");
            final String INVOKED_CLASSNAME =
                    CipherHelper.decrypt("");
            final String RUNNER_CLASSNAME =
                    CipherHelper.decrypt("");
            final String RUNNER_METHODNAME =
                    CipherHelper.decrypt("");

            int count = 0;
            for (StackTraceElement element : e.getStackTrace()) {
                // A frame of the test class counts only on its second appearance in the stack.
                if (element.getClassName().equals(TEST_CLASSNAME) && ++count == 2) {
                    return true;
                }
                if (element.getClassName().equals(INVOKED_CLASSNAME) && element.getMethodName().equals("invoked")) {
                    return true;
                }
                if (element.getClassName().equals(RUNNER_CLASSNAME) && element.getMethodName().equals("main")) {
                    return true;
                }
                if (element.getClassName().equals(RUNNER_CLASSNAME) && element.getMethodName().equals(RUNNER_METHODNAME)) {
                    return true;
                }
            }
            return false;
        }
    }

    private static boolean hasSuspiciousPackage(Context context) {
        List<ApplicationInfo> list = context.getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA);
        final String PACKAGE_NAME1 =
                CipherHelper.decrypt("");
        final String PACKAGE_NAME2 =
                CipherHelper.decrypt("");
        for (ApplicationInfo app : list) {
            if (app.packageName.equals(PACKAGE_NAME1)) {
                return true;
            }
            if (app.packageName.equals(PACKAGE_NAME2)) {
                return true;
            }
        }
        return false;
    }

    private static boolean hasHookFramework() {
        try {
            Set<String> set = new HashSet<>();
            // Each line of the process memory map ends with the path of the mapped file. The text
            // after the last space is kept, and the set drops repeated mappings of the same file.
            String file = "/proc/" + android.os.Process.myPid() + "/maps";
            BufferedReader reader = new BufferedReader(new FileReader(file));
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.endsWith("") || line.endsWith(".jar")) {
                    int n = line.lastIndexOf(" ");
                    set.add(line.substring(n + 1));
                }
            }
            reader.close();

            final String HOOK_TOOLS_NAME1 =
                    CipherHelper.decrypt("");
            final String HOOK_TOOLS_NAME2 =
                    CipherHelper.decrypt("");
            for (String name : set) {
                if (name.contains(HOOK_TOOLS_NAME1)) {
                    return true;
                }
                if (name.contains(HOOK_TOOLS_NAME2)) {
                    return true;
                }
            }
        } catch (Exception e) {
            //ignore error
        }
        // Any failure while reading or scanning the maps file is treated as no match.
        return false;
    }

    /**
     * 判断当前环境是否安全
     * @param context 上下文
     * @return true 不安全, false 安全
     */
    public static boolean isEnvironmentUnsafe(Context context) {
        // Short-circuit order means the package lookup runs first, and the stack check runs only
        // when the other two find nothing.
        return hasSuspiciousPackage(context) || hasHookFramework() || isRunningInTest();
    }
}
