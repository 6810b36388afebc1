package com.lanlevio.cleaner.function.splash;

import android.content.Intent;
import android.os.Bundle;

/**
 * Entry source of the splash screen, carried as an int extra under EXTRA_SPLASH_FROM.
 */
public class SplashFrom {
    /**
     * splash界面来源
     */
    public static final String EXTRA_SPLASH_FROM = "key_splash_from";
    /**
     * SOURCE_0 is returned when the extra is absent. There is no SOURCE_16.
     */
    public static final int SOURCE_0 = 0;
    public static final int SOURCE_1 = 1;
    public static final int SOURCE_2 = 2;
    public static final int SOURCE_3 = 3;
    public static final int SOURCE_4 = 4;
    public static final int SOURCE_5 = 5;
    public static final int SOURCE_6 = 6;
    public static final int SOURCE_7 = 7;
    public static final int SOURCE_8 = 8;
    public static final int SOURCE_9 = 9;
    public static final int SOURCE_10 = 10;
    public static final int SOURCE_11 = 11;
    public static final int SOURCE_12 = 12;
    public static final int SOURCE_13 = 13;
    public static final int SOURCE_14 = 14;
    public static final int SOURCE_15 = 15;
    public static final int SOURCE_17 = 17;
    public static final int SOURCE_18 = 18;
    public static final int SOURCE_19 = 19;
    public static final int SOURCE_20 = 20;
    public static final int SOURCE_21 = 21;
    public static final int SOURCE_22 = 22;

    /**
     * This annotation has no members and no retention. It marks parameters but does not restrict
     * their values.
     */
    public @interface SplashFromSource {
    }

    public static int getSplashFrom(Intent intent) {
        // A missing extra yields SOURCE_0. A null intent throws.
        return intent.getIntExtra(EXTRA_SPLASH_FROM, SOURCE_0);
    }

    public static void putSplashFrom(Intent intent, @SplashFromSource int from) {
        intent.putExtra(EXTRA_SPLASH_FROM, from);
    }


    public static void putSplashFrom(Bundle bundle, @SplashFromSource int from) {
        bundle.putInt(EXTRA_SPLASH_FROM, from);
    }

    @SplashFromSource
    public static int getSplashFromBundle(Bundle bundle) {
        return bundle.getInt(EXTRA_SPLASH_FROM, SOURCE_0);
    }

    /**
     * Only SOURCE_15 counts as special.
     */
    public static boolean isSpecialSource(Intent intent) {
        return getSplashFrom(intent) == SOURCE_15;
    }

    /**
     * Accepts 6 to 14 and 17 to 22. Values 0 to 5, 15 and any unlisted int return false.
     */
    public static boolean isValidSource(@SplashFromSource int from) {
        switch (from) {
            case SOURCE_6:
            case SOURCE_7:
            case SOURCE_8:
            case SOURCE_9:
            case SOURCE_10:
            case SOURCE_11:
            case SOURCE_12:
            case SOURCE_13:
            case SOURCE_14:
            case SOURCE_17:
            case SOURCE_18:
            case SOURCE_19:
            case SOURCE_20:
            case SOURCE_21:
            case SOURCE_22:
                return true;
            default:
                return false;
        }
    }
}
