/*
 * Pairs each banner size code with a width and a height; the banner adapter looks a size up by
 * code and uses its height-to-width ratio to size the ad. Entries such as 1x1, 2x3 and 3x2
 * therefore act as ratios rather than pixel dimensions.
 */
package com.galnonix.network.tt;

public enum TTBannerSize {
    SIZE640x100(0x1,640,100),
    SIZE600x90(0x2,600,90),
    SIZE600x150(0x3,600,150),
    SIZE600x500(0x4,600,500),
    SIZE600x400(0x5,600,400),
    SIZE600x300(0x6,600,300),
    SIZE600x260(0x7,600,260),
    SIZE690x388(0x8,690,388),
    SIZE1x1(0x9,1,1),
    SIZE2x3(0xA,2,3),
    SIZE3x2(0xB,3,2)
    ;

    private int index;
    private int width;
    private int height;


    TTBannerSize(int index, int width, int height) {
        this.index = index;
        this.width = width;
        this.height = height;
    }

    /**
     * Scans every value for the first entry whose code equals index. An unknown code such as 0
     * returns defaultSize unchanged, so a null default gives a null result.
     */
    public static TTBannerSize getTTBannerSize(int index, TTBannerSize defaultSize){
        TTBannerSize ttBannerSize = null;
        for (TTBannerSize bannerSize : TTBannerSize.values()){
            if(bannerSize.index == index){
                ttBannerSize = bannerSize;
                break;
            }
        }
        if(ttBannerSize == null){
            ttBannerSize = defaultSize;
        }
        return ttBannerSize;
    }

    public int getHeight() {
        return height;
    }

    public int getIndex() {
        return index;
    }

    public int getWidth() {
        return width;
    }
}
