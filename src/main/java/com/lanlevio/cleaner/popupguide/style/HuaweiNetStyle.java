package com.lanlevio.cleaner.popupguide.style;

import com.lanlevio.cleaner.R;

public class HuaweiNetStyle extends BaseGuideStyle {
    protected HuaweiNetStyle(int from) {
        super(from);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_guide_hw_net;
    }

    @Override
    public String getLottiePath() {
        return null;
    }

    @Override
    public int getIconRes() {
        return R.drawable.ic_popup_huawei_wifi;
    }
}
