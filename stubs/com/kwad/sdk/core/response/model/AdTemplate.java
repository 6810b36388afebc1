package com.kwad.sdk.core.response.model;

import java.util.List;

/** Stand-in for the Kuaishou ad SDK ad response, with the field the ad captor reads. */
public class AdTemplate {

    public List<AdInfo> adInfoList;
}
