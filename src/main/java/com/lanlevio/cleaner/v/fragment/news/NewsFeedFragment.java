/*
 * Shows one channel of a paged news feed served through the NativeCPUManager SDK. initViews reads
 * the channel id and scene from the arguments, then onFirstResume builds the manager with a user
 * id kept in shared preferences. It then wires the view's refresh and load-more callbacks to
 * loadAd and requests the first page. Loaded items replace the list while the view is refreshing
 * and are appended otherwise.
 */
package com.lanlevio.cleaner.v.fragment.news;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.constant.AdScene;
import com.lanlevio.cleaner.function.cpu.NativeAdData;
import com.lanlevio.cleaner.function.cpu.NewsAdListener;
import com.lanlevio.cleaner.function.cpu.NewsFeedTracker;
import com.lanlevio.cleaner.v.widget.baidu.BaiduFeedsView;
import com.baidu.mobads.sdk.api.CPUAdRequest;
import com.baidu.mobads.sdk.api.CpuLpFontSize;
import com.baidu.mobads.sdk.api.IBasicCPUData;
import com.baidu.mobads.sdk.api.NativeCPUManager;
import com.lib.common.base.ButterKnifeFragment;
import com.lib.common.utils.SharedPrefs;

import java.util.List;
import java.util.UUID;

/**
 * 信息流
 */
public class NewsFeedFragment extends ButterKnifeFragment {

    private static final String ARGS_CHANNEL_ID = "ARGS_CHANNEL_ID";
    private static final String ARGS_FEEDS_SCENE = "ARGS_FEEDS_SCENE";
    @BindView(R.id.feeds)
    BaiduFeedsView mFeedsView;

    private int channelId;
    /**
     * Page number sent with each request; it starts at 1 and each refresh or load-more increments
     * it before requesting.
     */
    private int pageIndex = 1;
    private NativeCPUManager cpuManager;
    private String feedsScene;

    @Override
    public void onFirstResume() {
        super.onFirstResume();
        SharedPrefs prefs = SharedPrefs.open("cleaner_cache");
        // The stored id is reused; when absent it is generated once and written synchronously, so
        // every later request sends the same value.
        String DEFAULT_FEEDS_UUID = prefs.getString("SP_KEY_BAI_DU_FEEDS_UUID", "");
        if (TextUtils.isEmpty(DEFAULT_FEEDS_UUID)) {
            // A random UUID without dashes is 32 hex characters; only the first 16 are kept.
            DEFAULT_FEEDS_UUID = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
            prefs.putStringSync("SP_KEY_BAI_DU_FEEDS_UUID", DEFAULT_FEEDS_UUID);
        }

        cpuManager = new NativeCPUManager(getActivity(), "YOUR_BAIDU_APP_ID", new NewsAdListener() {
            @Override
            public void onAdError(String s, int i) {
                // A failed load stops the refresh indicator; mFeedsView is null once the views are
                // unbound, hence the check.
                if (mFeedsView != null) {
                    mFeedsView.finishRefresh();
                }
            }

            @Override
            public void onAdLoaded(List<IBasicCPUData> list) {
                if (mFeedsView != null) {
                    // Only the first entry of CHANNELS gets an extra native ad item. It goes at
                    // index 3 when more than three items arrived, so 10 items make it the fourth
                    // of 11; otherwise it is appended at the end.
                    if (NewsPagerFragment.CHANNELS[0].index == channelId) {
                        // Only the locker scene uses the external ad scene; any other value, null
                        // included, uses the internal one.
                        boolean isExternal = "locker".equals(feedsScene);
                        if (list.size() > 3) {
                            list.add(3, new NativeAdData(isExternal ? AdScene.NATIVE_EXTERNAL_FEEDS : AdScene.NATIVE_INTERNAL_FEEDS));
                        } else {
                            list.add(new NativeAdData(isExternal ? AdScene.NATIVE_EXTERNAL_FEEDS : AdScene.NATIVE_INTERNAL_FEEDS));
                        }
                    }
                    // Read before finishRefresh below: a refresh replaces the adapter data and
                    // reports a show event, a load-more only appends.
                    if (mFeedsView.isRefreshing()) {
                        mFeedsView.getFooterAdapter().setData(list);
                        NewsFeedTracker.reportFeedsShow(feedsScene);
                    } else {
                        mFeedsView.getFooterAdapter().addData(list);
                    }
                    mFeedsView.finishRefresh();
                }
            }

            @Override
            public void onDisLikeAdClick(int i, String s) {}
        });

        cpuManager.setLpFontSize(CpuLpFontSize.LARGE);
        cpuManager.setLpDarkMode(false);
        CPUAdRequest.Builder builder = new CPUAdRequest.Builder();
        builder.setDownloadAppConfirmPolicy(1);
        builder.setCustomUserId(DEFAULT_FEEDS_UUID);
        cpuManager.setRequestParameter(builder.build());
        cpuManager.setRequestTimeoutMillis(10000);
        // Both callbacks pre-increment pageIndex, so the first refresh or load-more after the
        // initial page 1 asks for page 2.
        mFeedsView.setLoadAndRefreshListener(new BaiduFeedsView.FeedsListener() {
            @Override
            public void loadMore() {
                loadAd(++pageIndex);
            }

            @Override
            public void onRefresh() {
                loadAd(++pageIndex);
            }
        });
        // Marked refreshing before the first load so onAdLoaded treats the first page as a
        // replacement and reports it shown.
        mFeedsView.setRefreshing(true);
        mFeedsView.setFeedsScene(feedsScene);
        loadAd(pageIndex);
        NewsFeedTracker.reportFeedsRequest(feedsScene);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_news_feed;
    }



    public static NewsFeedFragment newInstance(int channelId, String feedsScene) {
        Bundle args = new Bundle();
        args.putInt(ARGS_CHANNEL_ID, channelId);
        args.putString(ARGS_FEEDS_SCENE, feedsScene);
        NewsFeedFragment fragment = new NewsFeedFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initViews(View contentView) {
        super.initViews(contentView);
        // A missing argument falls back to 1022, the id of the first CHANNELS entry.
        channelId = getArguments().getInt(ARGS_CHANNEL_ID, 1022);
        feedsScene = getArguments().getString(ARGS_FEEDS_SCENE);
    }

    /**
     * Requests the given page for this fragment's channel; every caller sits inside onFirstResume
     * or its listener, after cpuManager is created.
     */
    private void loadAd(final int page) {
        cpuManager.loadAd(page, channelId, true);
    }
}
