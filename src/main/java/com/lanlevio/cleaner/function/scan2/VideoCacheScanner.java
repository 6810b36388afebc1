package com.lanlevio.cleaner.function.scan2;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.db.RubbishRepository;

/**
 * The video cache folders of short-video apps, from the TYPE_VIDEO rules.
 */
public class VideoCacheScanner extends BaseScanner {

    @Override
    public void scan(ScanCallback.ScanListener listener) {
        collectRules(context().getString(R.string.rubbish_type_video), RubbishRepository.getVideos(), listener);
    }
}
