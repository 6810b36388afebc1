package com.to.base.common;

import android.text.TextUtils;

/**
 * The ROM checks of com.lib.common.utils.RomUtils, plus MIUI, which that class does not tell apart.
 */
public class RomUtils extends com.lib.common.utils.RomUtils {
    private static final String MIUI_VERSION_PROP = "ro.miui.ui.version.name";

    public static boolean isMiui() {
        return !TextUtils.isEmpty(getSystemProperty(MIUI_VERSION_PROP));
    }
}
