package com.baidu.mobads.sdk.api;

import android.view.View;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

/** Stand-in for the Baidu content SDK item of a content feed (an article, a video or an ad). */
public interface IBasicCPUData {

    /** Stand-in for the Baidu content SDK download-status callback of an item. */
    interface CpuNativeStatusCB {
    }

    int getThumbWidth();

    int getAdWidth();

    int getThumbHeight();

    int getAdHeight();

    int getDownloadStatus();

    int getActionType();

    String getIconUrl();

    String getBaiduLogoUrl();

    String getAdLogoUrl();

    String getContentClickUrl();

    String getChannelName();

    String getChannelId();

    int getCommentCounts();

    int getPlayCounts();

    long getHotId();

    String getHotWord();

    List<String> getSmallImageUrls();

    List<String> getImageUrls();

    String getThumbUrl();

    int getPresentationType();

    JSONObject getExtra();

    String getLabel();

    String getImage();

    long getCtime();

    String getTitle();

    String getType();

    String getDesc();

    String getAuthor();

    String getBrandName();

    int getAttribute();

    int getDuration();

    int getStyleTypeCpu();

    boolean isNeedDownloadApp();

    String getAppVersion();

    String getAppPackageName();

    String getAppPublisher();

    String getAppPermissionUrl();

    String getAppPrivacyUrl();

    String getVUrl();

    double getScore();

    boolean isAutoplay();

    String getUpdateTime();

    boolean isCanGoLp();

    boolean isTop();

    void onImpression(View view);

    void clickHotItem(View view);

    void markDislike(String[] reasons);

    void handleClick(View view);

    void handleDislikeClick(View view, int position);

    JSONArray getDislikeReasons();

    void setStatusListener(CpuNativeStatusCB statusCB);
}
