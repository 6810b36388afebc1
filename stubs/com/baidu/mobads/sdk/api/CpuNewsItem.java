package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the Baidu content SDK article item: a plain title, a placeholder picture (a data URI, so no network)
 * and a time, numbered within its channel. A tap opens it on the article page.
 */
class CpuNewsItem implements IBasicCPUData {

    /** A solid grey 64x36 PNG. */
    private static final String IMAGE = "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAEAAAAAkCAIAAAC2bqvFAAAAO0lEQVR42"
            + "u3PMQ0AAAgDsPm/EMGNRjRwkjSpgaZ6XouAgICAgICAgICAgICAgICAgICAgICAgICAwM0CiyTy8U/iN00AAAAASUVORK5CYII=";

    private final Context context;
    private final int channelId;
    private final int number;
    private final long ctime;
    private final CpuLpFontSize fontSize;
    private final boolean darkMode;
    private boolean impressed;

    CpuNewsItem(Context context, int channelId, int number, long ctime, CpuLpFontSize fontSize, boolean darkMode) {
        this.context = context;
        this.channelId = channelId;
        this.number = number;
        this.ctime = ctime;
        this.fontSize = fontSize;
        this.darkMode = darkMode;
    }

    @Override
    public String getTitle() {
        return "Channel " + channelId + " news " + number;
    }

    @Override
    public String getDesc() {
        return "Article " + number + " of channel " + channelId + ".";
    }

    @Override
    public String getType() {
        return "news";
    }

    @Override
    public long getCtime() {
        return ctime;
    }

    @Override
    public String getUpdateTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date(ctime));
    }

    @Override
    public String getAuthor() {
        return getChannelName();
    }

    @Override
    public String getChannelName() {
        return "Channel " + channelId;
    }

    @Override
    public String getChannelId() {
        return String.valueOf(channelId);
    }

    @Override
    public String getImage() {
        return IMAGE;
    }

    @Override
    public String getThumbUrl() {
        return IMAGE;
    }

    @Override
    public String getIconUrl() {
        return IMAGE;
    }

    @Override
    public List<String> getImageUrls() {
        return Collections.singletonList(IMAGE);
    }

    @Override
    public List<String> getSmallImageUrls() {
        return Collections.singletonList(IMAGE);
    }

    @Override
    public int getThumbWidth() {
        return 64;
    }

    @Override
    public int getThumbHeight() {
        return 36;
    }

    @Override
    public int getAdWidth() {
        return 0;
    }

    @Override
    public int getAdHeight() {
        return 0;
    }

    @Override
    public int getDownloadStatus() {
        return 0;
    }

    @Override
    public int getActionType() {
        return 0;
    }

    @Override
    public String getBaiduLogoUrl() {
        return "";
    }

    @Override
    public String getAdLogoUrl() {
        return "";
    }

    @Override
    public String getContentClickUrl() {
        return "";
    }

    @Override
    public int getCommentCounts() {
        return 0;
    }

    @Override
    public int getPlayCounts() {
        return 0;
    }

    @Override
    public long getHotId() {
        return 0;
    }

    @Override
    public String getHotWord() {
        return "";
    }

    @Override
    public int getPresentationType() {
        return 0;
    }

    @Override
    public JSONObject getExtra() {
        return new JSONObject();
    }

    @Override
    public String getLabel() {
        return "";
    }

    @Override
    public String getBrandName() {
        return "";
    }

    @Override
    public int getAttribute() {
        return 0;
    }

    @Override
    public int getDuration() {
        return 0;
    }

    @Override
    public int getStyleTypeCpu() {
        return 0;
    }

    @Override
    public boolean isNeedDownloadApp() {
        return false;
    }

    @Override
    public String getAppVersion() {
        return "";
    }

    @Override
    public String getAppPackageName() {
        return "";
    }

    @Override
    public String getAppPublisher() {
        return "";
    }

    @Override
    public String getAppPermissionUrl() {
        return "";
    }

    @Override
    public String getAppPrivacyUrl() {
        return "";
    }

    @Override
    public String getVUrl() {
        return "";
    }

    @Override
    public double getScore() {
        return 0;
    }

    @Override
    public boolean isAutoplay() {
        return false;
    }

    @Override
    public boolean isCanGoLp() {
        return true;
    }

    @Override
    public boolean isTop() {
        return false;
    }

    @Override
    public void onImpression(View view) {
        if (!impressed) {
            impressed = true;
            Log.i("BaiduCpuStandIn", "impression " + getTitle());
        }
    }

    @Override
    public void clickHotItem(View view) {
        handleClick(view);
    }

    @Override
    public void markDislike(String[] reasons) {
        Log.i("BaiduCpuStandIn", "dislike " + getTitle());
    }

    @Override
    public void handleClick(View view) {
        Context from = view != null ? view.getContext() : context;
        Intent intent = new Intent(from, AppActivity.class)
                .putExtra(AppActivity.EXTRA_TITLE, getTitle())
                .putExtra(AppActivity.EXTRA_TIME, getUpdateTime())
                .putExtra(AppActivity.EXTRA_BODY, getDesc())
                .putExtra(AppActivity.EXTRA_TEXT_SIZE, fontSize != null ? fontSize.textSizeSp : 0)
                .putExtra(AppActivity.EXTRA_DARK, darkMode);
        if (!(from instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        from.startActivity(intent);
    }

    @Override
    public void handleDislikeClick(View view, int position) {
        Log.i("BaiduCpuStandIn", "dislike click " + getTitle() + " at " + position);
    }

    @Override
    public JSONArray getDislikeReasons() {
        return new JSONArray();
    }

    @Override
    public void setStatusListener(CpuNativeStatusCB statusCB) {
    }
}
