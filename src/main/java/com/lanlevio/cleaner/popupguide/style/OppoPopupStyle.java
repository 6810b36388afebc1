package com.lanlevio.cleaner.popupguide.style;

import com.lanlevio.cleaner.R;

public class OppoPopupStyle extends BaseGuideStyle {
    protected OppoPopupStyle(int from) {
        super(from);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_guide_oppo_common;
    }

    @Override
    public String getLottiePath() {
        switch (popupType) {
            case 6:
            case 22:
                return "lottie/outside/oppo/memory";
            case 7:
                return "lottie/outside/oppo/unlock";
            case 9:
                return "lottie/outside/oppo/charge";
            case 10:
                return "lottie/outside/oppo/unplug";
            case 13:
                return "lottie/outside/oppo/battery";
        }
        return null;
    }

    @Override
    public int getIconRes() {
        return 0;
    }
}
