package com.tencent.turingfd.sdk.ams.ad;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the Tencent Turing SDK remote config: switch id to value. */
public class ConfigPayload {

    public Map<Integer, Integer> configs = new HashMap<>();
}
