package com.tencent.turingfd.sdk.ams.ad;

/** Stand-in for the Tencent Turing SDK host object that the config holder hangs on. */
public class Caelum {
}
