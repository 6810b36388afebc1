package com.lanlevio.cleaner.constant;

/**
 * Ad placements of the app. The id is the placement asked for, the description names the scene
 * (sent as the app id of a request) and turns back into the scene through createAdScene.
 */
public enum AdScene {
    NATIVE_INTERNAL("10001", "native_internal"),
    NATIVE_EXTERNAL("10002", "native_external"),
    NATIVE_OUTSIDE("10003", "native_outside"),
    NATIVE_RESULT_BACK("10004", "native_result_back"),
    NATIVE_INTERNAL_FEEDS("10005", "native_internal_feeds"),
    NATIVE_EXTERNAL_FEEDS("10006", "native_external_feeds"),
    INTERACTION_PICTURE_INTERNAL("10007", "interaction_picture_internal"),
    INTERACTION_VIDEO_INTERNAL("10008", "interaction_video_internal"),
    INTERACTION_VIDEO_OUTSIDE("10009", "interaction_video_outside"),
    REWARD_VIDEO_INTERNAL("10010", "reward_video_internal");

    private final String adSceneId;
    private final String adSceneDesc;

    AdScene(String adSceneId, String adSceneDesc) {
        this.adSceneId = adSceneId;
        this.adSceneDesc = adSceneDesc;
    }

    public String getAdSceneId() {
        return adSceneId;
    }

    public String getAdSceneDesc() {
        return adSceneDesc;
    }

    /**
     * The scene whose description is given; NATIVE_INTERNAL for an unknown one.
     */
    public static AdScene createAdScene(String adSceneDesc) {
        for (AdScene scene : values()) {
            if (scene.adSceneDesc.equals(adSceneDesc)) {
                return scene;
            }
        }
        return NATIVE_INTERNAL;
    }
}
