package com.tencent.turingfd.sdk.ams.ad;

/** Stand-in for the Tencent Turing SDK host that carries the key object its decryption uses. */
public class OuterRef extends Caelum {

    public Object outer;
}
