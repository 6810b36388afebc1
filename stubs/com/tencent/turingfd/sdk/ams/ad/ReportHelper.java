package com.tencent.turingfd.sdk.ams.ad;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the Tencent Turing SDK request headers. */
public class ReportHelper {

    public static Map<String, String> createHeader(String channel) {
        Map<String, String> header = new HashMap<>();
        header.put("channel", channel);
        return header;
    }

    /** Copies {@code header} into {@code headers} with the scene and the protocol version. */
    public static void buildHeader(Map<String, String> header, String scene, Map<String, String> headers,
            String version) {
        headers.putAll(header);
        headers.put("scene", scene);
        headers.put("version", version);
    }
}
