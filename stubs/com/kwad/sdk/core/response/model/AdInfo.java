package com.kwad.sdk.core.response.model;

/** Stand-in for the Kuaishou ad SDK ad description, with the fields the ad captor reads. */
public class AdInfo {

    public AdBaseInfo adBaseInfo;

    public static class AdBaseInfo {
        public String corporationName;
        public String productName;
        public String adDescription;
        public String appName;
        public String appPackageName;
    }
}
