package com.lanlevio.cleaner.popupguide.style;

import com.lanlevio.cleaner.R;

public class OppoNetStyle extends BaseGuideStyle {

    protected OppoNetStyle(int from) {
        super(from);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_guide_oppo_net;
    }

    @Override
    public String getLottiePath() {
        return null;
    }

    @Override
    public int getIconRes() {
        return R.drawable.ic_popup_oppo_wifi;
    }
}
