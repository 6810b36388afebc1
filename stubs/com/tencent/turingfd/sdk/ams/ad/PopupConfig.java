package com.tencent.turingfd.sdk.ams.ad;

/** Stand-in for the Tencent Turing SDK request scene of the config fetch. */
public class PopupConfig {

    public static final String SCENE = "config";
}
