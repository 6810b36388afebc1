/*
 * Request for an ad in a given AdScene, with an int offset that defaults to the screen width minus
 * 32dp.
 */
package com.lanlevio.cleaner.function.event;

import com.lanlevio.cleaner.constant.AdScene;
import com.lib.common.utils.DisplayUtils;

public class AdRequest {
    public AdScene scene;
    public int offset;

    public AdRequest(AdScene scene) {
        // For example, if dpToPx(32) gives 96, a 1080-px-wide screen yields an offset of 984.
        this(scene, DisplayUtils.screenWidth - DisplayUtils.dpToPx(32.0F));
    }

    public AdRequest(AdScene scene, int offset) {
        this.scene = scene;
        this.offset = offset;
    }
}
