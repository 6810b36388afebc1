/*
 * Stores the caller's listener in a static field, then shows ExitDialogFragment, whose buttons
 * call that listener once and clear it.
 */
package com.to.tosdk.exit;

import androidx.fragment.app.FragmentManager;

/**
 * 退出弹窗启动器
 */
public class ExitDialogLauncher {

    public static ExitDialogListener listener;

    public static void show(FragmentManager fm, String adSceneId, ExitDialogListener listener) {
        ExitDialogLauncher.listener = listener;
        ExitDialogFragment.showDialog(fm,adSceneId);

    }
}
