/*
 * Acts as a trampoline screen that reads an "entry" extra, starts the matching feature screen,
 * records a click event for it, and closes itself at once. There are four known entries: speed-up,
 * cooling, network optimisation and force uninstall.
 */
package com.lanlevio.cleaner.v.a;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import app.activity.AccelerateActivity;
import app.activity.CoolingScanActivity;
import app.activity.NetOptimizeActivity;

import com.lanlevio.cleaner.function.statistic.AppSaPage;
import com.lanlevio.cleaner.function.statistic.StatisticTracker;
import com.lib.common.base.BaseSimpleActivity;
import com.to.base.common.TextFormatUtils;
import com.to.tosdk.SdkCallback;

public class ShortCutActivity extends BaseSimpleActivity implements SdkCallback {

    private static final String SPEEDUP="speedup";
    private static final String COOLING="cool";
    private static final String WIFI="wifi";
    private static final String UNINSTALL="uninstall";
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The extra selects the destination. The values must match the four constants above
        // exactly.
        String entry = getIntent().getStringExtra("entry");
        // Stays empty when no case matches, which is how the tracking call below is skipped for
        // unknown entries.
        String result = "";
        switch(entry){
            case SPEEDUP:
            // Each feature screen gets its own number argument. The numbers are passed through
            // unchanged.
            AccelerateActivity.startAuto(this,18);
               result="点击手机加速";
                break;
            case COOLING:
                CoolingScanActivity.startFromActivity(this,20);
                result="点击手机降温";
                break;
            case WIFI:
                NetOptimizeActivity.launchForResult(this,19);
                result="点击网络加速";
                break;
            case UNINSTALL:

                Intent uninstall=new Intent(ShortCutActivity.this, AppsDeleteActivity.class);
                startActivity(uninstall);
                result="强力卸载";
                break;
        }

        // Only a recognised entry sets result, so unknown values launch nothing and record
        // nothing.
        if (TextFormatUtils.isNotEmpty(result)) {
            StatisticTracker.trackElementClick(AppSaPage.HOME_MENU,result);
        }

        // Finishes in onCreate whatever the entry was, so this activity never stays on screen.
        finish();

    }


}
