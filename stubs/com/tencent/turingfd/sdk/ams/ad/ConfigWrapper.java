package com.tencent.turingfd.sdk.ams.ad;

/** Stand-in for the Tencent Turing SDK config answer: its type, the config and a version. */
public class ConfigWrapper {

    /** Prototype the reader fills for the config field. */
    public static final ConfigPayload PAYLOAD_TAG = new ConfigPayload();

    public int type;
    public ConfigPayload payload;
    public int version;
}
