package com.lanlevio.cleaner.function.scan2;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.db.RubbishRepository;
import com.lib.common.utils.AppUtils;

/**
 * Folders that apps no longer installed left on the shared storage, from the TYPE_RESIDUE rules.
 */
public class ResidueScanner extends BaseScanner {

    @Override
    public void scan(ScanCallback.ScanListener listener) {
        collectRules(context().getString(R.string.rubbish_type_residue),
                RubbishRepository.getResidueExcluding(AppUtils.getInstalledPackageNames(context())), listener);
    }
}
