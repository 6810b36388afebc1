package com.lanlevio.cleaner.popupguide.style;

import com.lanlevio.cleaner.R;

public class XiaomiPopupStyle extends BaseGuideStyle {

    protected XiaomiPopupStyle(int from) {
        super(from);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_guide_xm_common;
    }

    @Override
    public String getLottiePath() {
        switch (popupType) {
            case 6:
            case 22:
                return "lottie/outside/xm/memory";
            case 7:
                return "lottie/outside/xm/unlock";
            case 9:
                return "lottie/outside/xm/charge";
            case 10:
                return "lottie/outside/xm/unplug";
            case 13:
                return "lottie/outside/xm/battery";
        }
        return null;
    }

    @Override
    public int getIconRes() {
        return 0;
    }
}
