package com.kwad.sdk.api;

/** Stand-in for the Kuaishou ad SDK picture of a self-rendered ad. */
public class KsImage {

    private final String imageUrl;

    KsImage(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
