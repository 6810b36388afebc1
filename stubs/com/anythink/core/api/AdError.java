package com.anythink.core.api;

/**
 * Stand-in for the TopOn (AnyThink) ad SDK (com.anythink): why a load or show failed. The stand-in serves its ads
 * itself, so the platform code and message are its own.
 */
public class AdError {

    private final String code;
    private final String desc;

    public AdError(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    public String getPlatformCode() {
        return code;
    }

    public String getPlatformMSG() {
        return desc;
    }

    /** The whole error as one line of text. */
    public String printStackTrace() {
        return "code: " + code + ", desc: " + desc;
    }

    @Override
    public String toString() {
        return printStackTrace();
    }
}
