/*
 * Identifies the phone maker and the vendor ROM with its version. isRom probes system properties
 * through getprop shell commands in a fixed order, then falls back to Build.DISPLAY and
 * Build.MANUFACTURER. It caches the first match in romName and romVersion, and later calls only
 * compare against that cache. getRomVersion and getRomName trigger the same probe when the cache
 * is empty. The maker checks read Build.MANUFACTURER directly and do not use the cache.
 */
package com.lib.common.utils;

import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class RomUtils {
    public static final String ROM_FLYME = "FLYME";
    public static final String ROM_EMUI = "EMUI";
    public static final String ROM_OPPO = "OPPO";
    public static final String ROM_VIVO = "VIVO";
    public static final String ROM_SMARTISAN = "SMARTISAN";
    public static final String ROM_STOCK = "";
    public static final String ROM_QIHOO = "";
    private static final String EMPTY = "";

    // ROM版本
    private static String romVersion;
    // ROM名称
    private static String romName;

    private static final String EMUI_VERSION_PROP = "ro.build.version.emui";
    private static final String OPPO_VERSION_PROP = "ro.build.version.opporom";
    private static final String SMARTISAN_VERSION_PROP = "ro.smartisan.version";
    private static final String VIVO_VERSION_PROP = "ro.vivo.os.version";

    /**
     * 判断是否为一加手机
     * @return 是否为一加手机
     */
    public static boolean isOnePlus() {
        // Case-insensitive substring test on the trimmed maker, so any maker name containing this
        // text matches.
        return getManufacturer().toLowerCase().contains("oneplus");
    }

    /**
     * 判断是否为360手机
     * @return 是否为360手机
     */
    public static boolean isQihoo360() {
        // Also matches a ROM name of exactly "360", which the fallback in isRom produces when the
        // upper-cased maker is "360".
        return isRom(ROM_QIHOO) || isRom("360");
    }

    /**
     * 判断是否为华为手机
     * @return 是否为华为手机
     */
    public static boolean isEmui() {
        return isRom(ROM_EMUI);
    }

    /**
     * 判断是否为三星手机
     * @return 是否为三星手机
     */
    public static boolean isSamsung() {
        // Same case-insensitive substring test as isOnePlus.
        return getManufacturer().toLowerCase().contains("samsung");
    }

    /**
     * 判断是否为OPPO手机
     * @return 是否为OPPO手机
     */
    public static boolean isOppo() {
        return isRom(ROM_OPPO);
    }

    /**
     * 判断是否为魅族手机
     * @return 是否为魅族手机
     */
    public static boolean isFlyme() {
        return isRom(ROM_FLYME);
    }

    /**
     * 判断是否为VIVO手机
     * @return 是否为VIVO手机
     */
    public static boolean isVivo() {
        return isRom(ROM_VIVO);
    }

    /**
     * 判断是否为锤子手机
     * @return 是否为锤子手机
     */
    public static boolean isSmartisan() {
        return isRom(ROM_SMARTISAN);
    }

    /**
     * 判断ROM是否为{@link #ROM_STOCK}
     * @return 是否为{@link #ROM_STOCK}
     */
    public static boolean isStockRom() {
        return isRom(ROM_STOCK);
    }

    /**
     * 判断ROM版本是否指定的ROM版本
     * @param rom {@link #ROM_EMUI}等
     * @return 是否在指定的ROM版本
     */
    public static boolean isRom(String rom) {
        // After the first full probe this returns at once, because romName is never reset to null.
        if (romName != null) {
            return romName.equals(rom);
        }

        // Sources are tried in order and the first non-empty one wins, so a device that reports
        // several properties is classified by the earliest.
        romVersion = getSystemProperty(EMPTY);
        if (!TextUtils.isEmpty(romVersion)) {
            romName = ROM_STOCK;
        } else {
            romVersion = getSystemProperty(EMUI_VERSION_PROP);
            if (!TextUtils.isEmpty(romVersion)) {
                romName = ROM_EMUI;
            } else {
                romVersion = getSystemProperty(OPPO_VERSION_PROP);
                if (!TextUtils.isEmpty(romVersion)) {
                    romName = ROM_OPPO;
                } else {
                    romVersion = getSystemProperty(VIVO_VERSION_PROP);
                    if (!TextUtils.isEmpty(romVersion)) {
                        romName = ROM_VIVO;
                    } else {
                        romVersion = getSystemProperty(SMARTISAN_VERSION_PROP);
                        if (!TextUtils.isEmpty(romVersion)) {
                            romName = ROM_SMARTISAN;
                        } else {
                            // With no vendor property found, the build display string decides
                            // Flyme through a case-insensitive match.
                            romVersion = Build.DISPLAY;
                            if (romVersion.toUpperCase().contains(ROM_FLYME)) {
                                romName = ROM_FLYME;
                            } else {
                                // Otherwise the version becomes "unknown" and the upper-cased
                                // maker becomes the ROM name, e.g. a maker "abc" gives "ABC".
                                romVersion = "unknown";
                                romName = Build.MANUFACTURER.toUpperCase();
                            }
                        }
                    }
                }
            }
        }
        return romName.equals(rom);
    }

    /**
     * 获得ROM版本
     * @return ROM版本或空
     */
    public static String getRomVersion() {
        // isRom is called only to fill both cache fields; its boolean result is discarded.
        if (romVersion == null) {
            //noinspection ConstantConditions
            isRom(EMPTY);
        }

        return romVersion;
    }

    /**
     * 获取ROM名
     * @return ROM名或空
     */
    public static String getRomName() {
        // Same lazy fill as getRomVersion. Once probed, the name is never null, because every
        // branch of isRom assigns it.
        if (romName == null) {
            //noinspection ConstantConditions
            isRom(EMPTY);
        }

        return romName;
    }

    /**
     * 获取系统属性值
     *
     * @param key 系统属性名
     * @return 系统属性值或null
     */
    public static String getSystemProperty(String key) {
        String line = null;
        BufferedReader input = null;
        try {
            // Only the first line of output is kept. The result is null when the command cannot
            // start or prints nothing, since readLine returns null at end of output.
            Process process = Runtime.getRuntime().exec("getprop " + key);
            input = new BufferedReader(new InputStreamReader(process.getInputStream()), 1024);
            line = input.readLine();
            input.close();
            return line;
        } catch (IOException ex) {
            return null;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static String getManufacturer() {
        // Never returns null, so callers can call toLowerCase on the result directly.
        return Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.trim();
    }
}
