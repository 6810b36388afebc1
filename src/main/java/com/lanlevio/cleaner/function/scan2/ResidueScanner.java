package com.lanlevio.cleaner.function.scan2;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.db.RubbishRepository;
import com.lanlevio.cleaner.feature.rubbish.RubbishEntity;
import com.lib.common.utils.AppUtils;

import java.util.List;

/**
 * Folders that apps no longer installed left on the shared storage, from the TYPE_RESIDUE rules.
 */
public class ResidueScanner extends BaseScanner {

    @Override
    public void scan(ScanCallback.ScanListener listener) {
        collectRules(context().getString(R.string.rubbish_type_residue), rules(), listener);
    }

    /**
     * The rule rows of the residue folders this scan counts.
     */
    static List<RubbishEntity> rules() {
        return RubbishRepository.getResidueExcluding(AppUtils.getInstalledPackageNames(context()));
    }
}
