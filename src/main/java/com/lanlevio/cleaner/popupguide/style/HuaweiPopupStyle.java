package com.lanlevio.cleaner.popupguide.style;

import com.lanlevio.cleaner.R;

public class HuaweiPopupStyle extends BaseGuideStyle {
    protected HuaweiPopupStyle(int from) {
        super(from);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_guide_hw_common;
    }

    @Override
    public String getLottiePath() {
        switch (popupType) {
                case 6:
                case 22:
                    return "lottie/outside/hw/memory";
                case 7:
                    return "lottie/outside/hw/unlock";
                case 9:
                    return "lottie/outside/hw/charge";
                case 10:
                    return "lottie/outside/hw/unplug";
                case 13:
                    return "lottie/outside/hw/battery";
        }
        return null;
    }

    @Override
    public int getIconRes() {
        return 0;
    }
}
