package com.lanlevio.cleaner.popupguide.style;

import com.lanlevio.cleaner.R;

public class VivoNetStyle extends BaseGuideStyle {
    protected VivoNetStyle(int from) {
        super(from);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_guide_vivo_net;
    }

    @Override
    public String getLottiePath() {
        return null;
    }

    @Override
    public int getIconRes() {
        return R.drawable.ic_popup_vivo_wifi;
    }
}
