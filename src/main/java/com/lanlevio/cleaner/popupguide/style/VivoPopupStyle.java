package com.lanlevio.cleaner.popupguide.style;

import com.lanlevio.cleaner.R;

public class VivoPopupStyle extends BaseGuideStyle {
    protected VivoPopupStyle(int from) {
        super(from);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_guide_vivo_common;
    }

    @Override
    public String getLottiePath() {
        switch (popupType) {
            case 6:
            case 22:
                return "lottie/outside/vivo/memory";
            case 7:
                return "lottie/outside/vivo/unlock";
            case 9:
                return "lottie/outside/vivo/charge";
            case 10:
                return "lottie/outside/vivo/unplug";
            case 13:
                return "lottie/outside/vivo/battery";
        }
        return null;
    }

    @Override
    public int getIconRes() {
        return 0;
    }
}
