package com.lanlevio.cleaner.v.a;

import android.content.Intent;

import com.lanlevio.cleaner.R;

import continue_.strictfp_.for_.splash.SplashActivity;

/**
 * The launcher: the splash flow of {@link SplashActivity} (statement, permissions, splash ad or
 * timeout) with the app's logo and background, then the home page.
 */
public class LauncherActivity extends SplashActivity {

    @Override
    public int getLogoResId() {
        return R.drawable.start_splash_logo;
    }

    @Override
    public int getBgImgResId() {
        return R.drawable.start_splash_bg;
    }

    @Override
    public void onGoNext() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra(MainActivity.EXTRA_FROM_SPLASH_HOME, true);
        startActivity(intent);
    }
}
