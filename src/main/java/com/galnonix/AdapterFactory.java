/*
 * Turns a source type string and an integer ad type into a network adapter instance by reflection.
 * createAdapter picks one of three private lookup methods by source type, and each maps the ad
 * type to a fully qualified class name. It then loads that class and calls its no-argument
 * constructor. Any miss ends with null returned and one ErrorHandler log entry, whether the source
 * is unknown, the ad type is unmapped or the load fails.
 */
package com.galnonix;

import android.text.TextUtils;

import com.galnonix.api.TABaseAdAdapter;

/**
 * 负责实例化各平台广告适配器，即 {@link TABaseAdAdapter} 的实例对象。
 */
public class AdapterFactory {

    /**
     * Example: ("gdt", 5) selects getGdtAdapterClassName, which yields the
     * GDTTARewardVideoAdAdapter name. ("kshou", 3) yields null because the kshou table has no case
     * 3, so no class load is attempted and null is returned after logging.
     */
    public static <T extends TABaseAdAdapter> T createAdapter(String sourceType, int adType) {
        T adapter = null;
        String adapterClassName = null;
        // A null or empty sourceType skips the switch entirely; switching on a null String would
        // otherwise throw NullPointerException.
        if (!TextUtils.isEmpty(sourceType)) {
            switch (sourceType) {
                case "toutiao":
                    adapterClassName = getTtAdapterClassName(adType);
                    break;
                case "gdt":
                    adapterClassName = getGdtAdapterClassName(adType);
                    break;
                case "kshou":
                    adapterClassName = getKsAdapterClassName(adType);
                    break;
            }
            if (!TextUtils.isEmpty(adapterClassName)) {
                try {
                    // Class.newInstance needs an accessible no-argument constructor. Any Exception
                    // or Error thrown here, such as a class absent from the build or a failing
                    // constructor, is printed and leaves adapter null rather than propagating.
                    adapter = (T) Class.forName(adapterClassName).newInstance();
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error error) {
                    error.printStackTrace();
                }
            }
        }

        if (adapter == null) {
            ErrorHandler.log("TAAdAdapterFactory", "adAdapter not found", sourceType, adType);
        }
        return adapter;
    }

    /**
     * Only the toutiao table maps ad type 3; all three tables share codes 1, 2, 4 and 5, and
     * unlisted codes return null.
     */
    private static String getTtAdapterClassName(int adType) {
        String adapterClassName = null;
        switch (adType) {
            case 2:
                adapterClassName = "com.galnonix.network.tt.TTTANativeAdAdapter";
                break;
            case 1:
                adapterClassName = "com.galnonix.network.tt.TTTASplashAdAdapter";
                break;
            case 5:
                adapterClassName = "com.galnonix.network.tt.TTTARewardVideoAdAdapter";
                break;
            case 4:
                adapterClassName = "com.galnonix.network.tt.TTTAInterstitialAdAdapter";
                break;
            case 3:
                adapterClassName = "com.galnonix.network.tt.TTTABannerAdAdapter";
                break;
        }
        return adapterClassName;
    }

    private static String getKsAdapterClassName(int adType) {
        String adapterClassName = null;
        switch (adType) {
            case 2:
                adapterClassName = "com.galnonix.network.ks.KSTANativeAdAdapter";
                break;
            case 1:
                adapterClassName = "com.galnonix.network.ks.KSTASplashAdAdapter";
                break;
            case 5:
                adapterClassName = "com.galnonix.network.ks.KSTARewardVideoAdAdapter";
                break;
            case 4:
                adapterClassName = "com.galnonix.network.ks.KSTAInterstitialAdAdapter";
                break;
        }
        return adapterClassName;
    }

    private static String getGdtAdapterClassName(int adType) {
        String adapterClassName = null;
        switch (adType) {
            case 2:
                adapterClassName = "com.galnonix.network.gdt.GDTTANativeAdAdapter";
                break;
            case 1:
                adapterClassName = "com.galnonix.network.gdt.GDTTASplashAdAdapter";
                break;
            case 5:
                adapterClassName = "com.galnonix.network.gdt.GDTTARewardVideoAdAdapter";
                break;
            case 4:
                adapterClassName = "com.galnonix.network.gdt.GDTTAInterstitialAdAdapter";
                break;
        }
        return adapterClassName;
    }
}
