package com.lanlevio.cleaner.popupguide.style;

import com.lanlevio.cleaner.function.splash.SplashFrom;
import com.lib.common.utils.RomUtils;

public class GuideStyleFactory {

    @androidx.annotation.Nullable
    public static GuideStyle create(@SplashFrom.SplashFromSource int from) {
        if (!SplashFrom.isValidSource(from)) {
            return null;
        }
        if (RomUtils.isEmui()) {
            if (from == 8) {
                return new HuaweiNetStyle(from);
            } else {
                return new HuaweiPopupStyle(from);
            }
        } else if (RomUtils.isOppo()) {
            if (from == 8) {
                return new OppoNetStyle(from);
            } else {
                return new OppoPopupStyle(from);
            }
        } else if (RomUtils.isVivo()) {
            if (from == 8) {
                return new VivoNetStyle(from);
            } else {
                return new VivoPopupStyle(from);
            }
        } else if (RomUtils.isStockRom()) {
            if (from == 8) {
                return new XiaomiNetStyle(from);
            } else {
                return new XiaomiPopupStyle(from);
            }
        } else {
            return new HuaweiPopupStyle(from);
        }
    }


}
