package com.qq.e.ads.dfa;

/** Stand-in for the GDT (Tencent Ads) SDK: button pressed in the open-or-install dialog. */
public interface GDTAppDialogClickListener {
    void onButtonClick(int buttonId);
}
