package com.lanlevio.cleaner.function.cpu;

import android.view.View;

import com.lanlevio.cleaner.constant.AdScene;
import com.baidu.mobads.sdk.api.IBasicCPUData;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NativeAdData implements IBasicCPUData {

    /**
     * Returned by getType. It is not equal to "ad", so NewsFeedTracker.isAdData returns false for
     * these items.
     */
    public static final String TYPE_NATIVE_AD = "native_ad";

    /**
     * Scene the slot was created for, set once in the constructor and read back through
     * getAdScene.
     */
    private AdScene adScene;
    /**
     * Public and unset at construction; it stays null until a caller assigns the rendered ad view.
     */
    public View adView;

    public NativeAdData(AdScene scene) {
        this.adScene = scene;
    }

    public AdScene getAdScene() {
        return adScene;
    }

    /**
     * Size, download, action and counter getters below all report 0, so layout code that reads
     * them gets no real dimensions.
     */
    @Override
    public int getThumbWidth() {
        return 0;
    }

    @Override
    public int getAdWidth() {
        return 0;
    }

    @Override
    public int getThumbHeight() {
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

    /**
     * URL, channel and text getters return null. Callers must null-check before using them.
     */
    @Override
    public String getIconUrl() {
        return null;
    }

    @Override
    public String getBaiduLogoUrl() {
        return null;
    }

    @Override
    public String getAdLogoUrl() {
        return null;
    }

    @Override
    public String getContentClickUrl() {
        return null;
    }

    @Override
    public String getChannelName() {
        return null;
    }

    @Override
    public String getChannelId() {
        return null;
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
        return null;
    }

    /**
     * Both image lists are null, not empty, so iterating them without a check throws.
     */
    @Override
    public List<String> getSmallImageUrls() {
        return null;
    }

    @Override
    public List<String> getImageUrls() {
        return null;
    }

    @Override
    public String getThumbUrl() {
        return null;
    }

    @Override
    public int getPresentationType() {
        return 0;
    }

    @Override
    public JSONObject getExtra() {
        return null;
    }

    @Override
    public String getLabel() {
        return null;
    }

    @Override
    public String getImage() {
        return null;
    }

    @Override
    public long getCtime() {
        return 0;
    }

    @Override
    public String getTitle() {
        return null;
    }

    /**
     * The only getter with a real value, and the one to branch on when telling this slot from SDK
     * items.
     */
    @Override
    public String getType() {
        return TYPE_NATIVE_AD;
    }

    @Override
    public String getDesc() {
        return null;
    }

    @Override
    public String getAuthor() {
        return null;
    }

    @Override
    public String getBrandName() {
        return null;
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

    /**
     * App-download details are all absent: isNeedDownloadApp is false and every app string is
     * null.
     */
    @Override
    public boolean isNeedDownloadApp() {
        return false;
    }

    @Override
    public String getAppVersion() {
        return null;
    }

    @Override
    public String getAppPackageName() {
        return null;
    }

    @Override
    public String getAppPublisher() {
        return null;
    }


    @Override
    public String getAppPermissionUrl() {
        return null;
    }

    @Override
    public String getAppPrivacyUrl() {
        return null;
    }

    @Override
    public String getVUrl() {
        return null;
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
    public String getUpdateTime() {
        return null;
    }

    @Override
    public boolean isCanGoLp() {
        return false;
    }

    @Override
    public boolean isTop() {
        return false;
    }

    /**
     * Impression, click and dislike callbacks do nothing here; no event is recorded or forwarded.
     */
    @Override
    public void onImpression(View view) {

    }

    @Override
    public void clickHotItem(View view) {

    }

    @Override
    public void markDislike(String[] strings) {

    }

    @Override
    public void handleClick(View view) {

    }

    @Override
    public void handleDislikeClick(View view, int position) {

    }

    /**
     * Null rather than an empty array, so dislike menus built from this item need a null check.
     */
    @Override
    public JSONArray getDislikeReasons() {
        return null;
    }

    /**
     * The listener is ignored and never stored, so it receives no status callbacks from this item.
     */
    @Override
    public void setStatusListener(CpuNativeStatusCB statusCB) {

    }
}
