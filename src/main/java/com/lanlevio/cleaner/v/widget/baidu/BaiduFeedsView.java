/*
 * Hosts a vertical feed list inside a pull-to-refresh layout, where each row is either a native ad
 * (NativeAdData) or a content item drawn in a NativeCPUView. Pull-down and reaching the bottom are
 * passed to the FeedsListener; a load-more sets the loading flag, which blocks further load-more
 * calls until finishRefresh clears it, so the owner must call finishRefresh after each refresh or
 * load. Binding and clicks report shows and clicks through NewsFeedTracker under the scene string
 * given to setFeedsScene. Callers fill rows through getFooterAdapter, whose footer holds the
 * loading row.
 */
package com.lanlevio.cleaner.v.widget.baidu;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.constant.AdScene;
import com.lanlevio.cleaner.function.callback.AdClickListener;
import com.lanlevio.cleaner.function.cpu.NativeAdData;
import com.lanlevio.cleaner.function.cpu.NewsFeedTracker;
import com.lanlevio.cleaner.function.node.feeds.FeedsBottomPopup;
import com.lanlevio.cleaner.function.node.feedspopup.FeedsPopupManager;
import com.baidu.mobads.sdk.api.IBasicCPUData;
import com.lib.common.base.recycler.AdapterViewHolder;
import com.lib.common.base.recycler.FooterAdapter;
import com.lib.common.base.recycler.OnItemViewClickListener;
import com.lib.common.utils.DisplayUtils;

import continue_.strictfp_.ad.AdErrorInfo;
import continue_.strictfp_.ad.AdManagerFacade;
import continue_.strictfp_.ad.AdReportInfo;
import continue_.strictfp_.ad.AdRequestConfig;
import continue_.strictfp_.for_.nativead.NativeAd2;
import continue_.webdialog.WebDialogBuilder;

import java.util.ArrayList;

public class BaiduFeedsView extends SwipeRefreshLayout {
    private FooterAdapter<IBasicCPUData> footerAdapter;
    private RecyclerView recyclerView;
    private FeedsListener listener;
    private String feedsScene;

    /**
     * True from the moment loadMore is called until finishRefresh; while it is set, further bottom
     * hits are ignored.
     */
    private boolean loading = false;

    public BaiduFeedsView(@NonNull Context context) {
        this(context, null);
    }

    public BaiduFeedsView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.feeds_theme_color));
        setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // With no listener set, a pull still shows the spinner and nothing stops it until
                // finishRefresh.
                if (listener != null) {
                    listener.onRefresh();
                }
            }
        });

        recyclerView = new RecyclerView(getContext());
        addView(recyclerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // canScrollVertically(1) is false once no content remains below; the test runs on
                // every scroll-state change, including settling to idle at the bottom.
                if (!recyclerView.canScrollVertically(1)) {
                    // 滚到底部
                    if (listener == null || loading) {
                        return;
                    }
                    // Set before loadMore so that bottom hits arriving during the load do not
                    // request again.
                    loading = true;
                    listener.loadMore();
                }
            }
        });
        (footerAdapter = new FooterAdapter<IBasicCPUData>(getContext(), R.layout.item_feeds, new ArrayList<IBasicCPUData>()) {
            // One builder per adapter, handed to every content row when it binds.
            WebDialogBuilder webDialogBuilder = new WebDialogBuilder(BaiduFeedsView.this.getContext());

            @Override
            public void onBindItem(AdapterViewHolder holder, IBasicCPUData data) {
                FrameLayout container = (FrameLayout) holder.getView(R.id.container);
                // Records which item now owns this recycled container; the ad load callback
                // compares this tag to drop results for a container that has since been rebound.
                container.setTag(R.id.container, data);
                if (data instanceof NativeAdData) {
                    bindAdItem(container, (NativeAdData) data);
                } else {
                    // CPU
                    bindNativeCpuAd(webDialogBuilder, container, data);
                }
            }
        }).setOnItemViewClickListener(new OnItemViewClickListener<IBasicCPUData>() {
            @Override
            public void onItemClick(View view, int position, IBasicCPUData data) {
                data.handleClick(view);
                if (NewsFeedTracker.isAdData(data)) {
                    NewsFeedTracker.reportFeedsAdClick(feedsScene);
                } else {
                    // Only in the "main_tab" scene does a content click try the feeds popup; if
                    // FeedsPopupManager does not show it, the bottom popup's scene config is
                    // loaded instead.
                    if ("main_tab".equals(feedsScene)) {
                        if (!FeedsPopupManager.getInstance().tryShow()) {
                            FeedsBottomPopup.getInstance().loadSceneConfig();
                        }
                    }
                    NewsFeedTracker.reportCardClick(feedsScene);
                }
            }
        });
        recyclerView.setItemAnimator(null);
        recyclerView.setAnimation(null);
        // 设置全局footer，存放loading item
        footerAdapter.setFooterLayoutId(R.layout.item_feeds_footer);
        recyclerView.setAdapter(footerAdapter);
    }

    private void bindNativeCpuAd(WebDialogBuilder webDialogBuilder, FrameLayout container, IBasicCPUData data) {
        // A recycled container may still hold a NativeCPUView, which is reused, or an ad view from
        // an earlier ad row, which is cleared and replaced.
        if (container.getChildCount() > 0) {
            View child = container.getChildAt(0);
            NativeCPUView cpuView;
            if (child instanceof NativeCPUView) {
                cpuView = (NativeCPUView) child;
            } else {
                // 不是CPU视图，重新创建
                container.removeAllViews();
                cpuView = new NativeCPUView(getContext());
                container.addView(cpuView);
            }
            cpuView.bindData(data, webDialogBuilder);
        } else {
            NativeCPUView cpuView = new NativeCPUView(getContext());
            cpuView.bindData(data, webDialogBuilder);
            container.addView(cpuView);
        }
        // Runs on every bind, so a row scrolled back into view records and reports a show again.
        data.onImpression(container);
        if (NewsFeedTracker.isAdData(data)) {
            NewsFeedTracker.reportFeedsAdShow(feedsScene);
        } else {
            NewsFeedTracker.reportCardShow(feedsScene);
        }
    }

    private void bindAdItem(final FrameLayout container, final NativeAdData adData) {
        // A loaded ad view is kept on its data and reused; it is first detached from any previous
        // container because a View can have only one parent and addView would throw otherwise.
        if (adData.adView != null) {
            container.removeAllViews();
            if (adData.adView.getParent() != null) {
                ((ViewGroup) (adData.adView.getParent())).removeView(adData.adView);
            }
            container.addView(adData.adView);
        } else {
            AdScene adRequest = adData.getAdScene();
            // Requests ads as wide as the screen minus 24dp, converted to dp, with height 0; the
            // scene id goes in as the placement id and the scene description as the app id.
            AdRequestConfig config = new AdRequestConfig.AdRequestConfigBuilder()
                    .setPlacementId(adRequest.getAdSceneId())
                    .setAppId(adRequest.getAdSceneDesc())
                    .setSize(DisplayUtils.pxToDpRounded(DisplayUtils.screenWidth - DisplayUtils.dpToPx(24.0F)), 0)
                    .setAdCount(7)
                    .build();
            AdManagerFacade.getInstance().showAdWithCallback(getContext(), config, new AdClickListener(AdScene.NATIVE_EXTERNAL) {

                @Override
                public void onAdLoaded(View adView) {
                    super.onAdLoaded(adView);
                    // Cached on the data even when the container has moved on, so the next bind of
                    // this item reuses the view with no new request.
                    adData.adView = adView;
                    // Identity check against the tag set in onBindItem: a mismatch means the
                    // container now shows another item.
                    if (container.getTag(R.id.container) != adData) {
                        return;
                    }
                    container.removeAllViews();
                    container.setLayoutAnimation(AnimationUtils.loadLayoutAnimation(BaiduFeedsView.this.getContext(), R.anim.anim_native_ad_layout_animation));
                    container.addView(adView);
                }

                @Override
                public void onAdRendered(NativeAd2 ad, AdReportInfo report, boolean fromCache) {
                    // Casts the context, so this view must be created with an Activity context or
                    // the cast fails here.
                    ad.show((Activity) BaiduFeedsView.this.getContext());
                }

                @Override
                public void onAdError(AdErrorInfo info) {
                }

                @Override
                public void onAdClicked(View view) {
                }

                @Override
                public void onAdClosed() {
                }
            });
        }
    }

    public void finishRefresh() {
        // Clears both the refresh spinner and the loading flag; this is the only place the flag is
        // reset after a load-more.
        setRefreshing(false);
        loading = false;
    }

    public void setLoadAndRefreshListener(FeedsListener listener) {
        this.listener = listener;
    }

    public FooterAdapter<IBasicCPUData> getFooterAdapter() {
        return footerAdapter;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setFeedsScene(String feedsScene) {
        this.feedsScene = feedsScene;
    }

    public interface FeedsListener {
        void onRefresh();

        void loadMore();
    }
}
