package com.lanlevio.cleaner.v.fragment.main;

import android.app.Activity;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.function.statistic.AppSaPage;
import com.lanlevio.cleaner.function.statistic.StatisticTracker;
import com.lanlevio.cleaner.v.fragment.VideoContentFragmentLoader;
import com.anythink.network.ks.KSATInitManager;
import com.lib.common.base.BaseApplication;
import com.lib.common.base.ButterKnifeFragment;

import java.util.HashMap;
import java.util.Map;

public class KsWrapFragment extends ButterKnifeFragment {
    @BindView(R.id.fragment_video)
    FrameLayout mFlVideo;

    private void initSdk() {
        Map<String, Object> map = new HashMap<>(1);
        map.put("app_id", "YOUR_KS_APP_ID"); //替换成您的appkey
        // Given the application context, so the SDK does not keep this fragment's activity.
        KSATInitManager.getInstance().initSDK(BaseApplication.getInstance(), map);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_empty;
    }

    @Override
    public void onFirstResume() {
        super.onFirstResume();
        // SDK setup and the loader run on a new thread; the fragment is added back on the main
        // thread, and only while this fragment is still attached. commitAllowingStateLoss does not
        // throw if state was saved by then, but the added fragment can then be lost.
        final Activity activity = requireActivity();
        new Thread(new Runnable() {
            @Override
            public void run() {
                initSdk();
                final Fragment fragment = new VideoContentFragmentLoader().getVideoContentFragment(activity);
                // A null loader result leaves the container empty.
                if (fragment != null){
                    activity.runOnUiThread(() -> {
                        if (isAdded()) {
                            getChildFragmentManager().beginTransaction().add(R.id.fragment_video, fragment).commitAllowingStateLoss();
                        }
                    });
                }
            }
        }).start();
        // Exposure is tracked at once, without waiting for the thread.
        StatisticTracker.trackPageExposure(AppSaPage.VIDEO_TAB);
    }
}
