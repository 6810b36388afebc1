package com.tencent.turingfd.sdk.ams.ad;

/** Stand-in for the Tencent Turing SDK switch ids (the config keys the code names). */
public enum PayloadEncryptor {
    FILES2(10002), MAC(10003), PKG_LIST(10004), PKG_LIST_2(10005), PKG_LIST_HASH(10006);

    public final int value;

    PayloadEncryptor(int value) {
        this.value = value;
    }
}
