package com.lanlevio.cleaner.function.scan2;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.db.RubbishRepository;
import com.lanlevio.cleaner.feature.rubbish.RubbishEntity;
import com.lib.common.utils.AppUtils;

import java.util.List;

/**
 * Cache folders of the installed apps: those the cache rules name and each app's own cache
 * folder under Android/data.
 */
public class AppCacheScanner extends BaseScanner {

    @Override
    public void scan(ScanCallback.ScanListener listener) {
        collectRules(context().getString(R.string.rubbish_type_cache), rules(), listener);
    }

    /**
     * The rule rows of the cache folders this scan counts.
     */
    static List<RubbishEntity> rules() {
        List<String> installed = AppUtils.getNonSystemPackageNames(context());
        List<RubbishEntity> rules = RubbishRepository.getAllIncluding(installed);
        for (String packageName : installed) {
            RubbishEntity rule = new RubbishEntity();
            rule.packageName = packageName;
            rule.appName = packageName;
            rule.title = "TYPE_CACHE";
            rule.filePath = "Android/data/" + packageName + "/cache";
            rules.add(rule);
        }
        return rules;
    }
}
