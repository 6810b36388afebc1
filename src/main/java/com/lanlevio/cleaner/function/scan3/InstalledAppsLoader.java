package com.lanlevio.cleaner.function.scan3;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.feature.chat.FileItem;
import com.lanlevio.cleaner.feature.chat.SelectableGroup;
import com.lanlevio.cleaner.feature.rubbish.RubbishAppGroup;
import com.lanlevio.cleaner.feature.rubbish.RubbishCategory;
import com.lanlevio.cleaner.feature.rubbish.RubbishEntity;
import com.lanlevio.cleaner.function.scan2.ScanCallback;
import com.lib.common.base.BaseApplication;
import com.lib.common.utils.AppUtils;

import io.reactivex.ObservableEmitter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class InstalledAppsLoader implements ScanCallback.ScanListener {
    final FileScanViewModel owner;
    final ObservableEmitter emitter;

    InstalledAppsLoader(FileScanViewModel owner, ObservableEmitter emitter) {
        this.owner = owner;
        this.emitter = emitter;
    }

    @Override
    public void onCategory(RubbishCategory rubbishCategory) {
        List<SelectableGroup> results = new ArrayList<>();

        final List<FileItem> installedList = new ArrayList<>();
        final List<FileItem> uninstalledList = new ArrayList<>();

        if (rubbishCategory != null) {
            List<RubbishAppGroup> groups = rubbishCategory.getGroups();
            if (groups != null) {
                List<String> installedPkgNames = AppUtils.getInstalledPackageNames(BaseApplication.getInstance());
                for (RubbishAppGroup group : groups) {
                    List<RubbishEntity> files = group.getEntries();
                    if (files == null || files.size() <= 0) {
                        continue;
                    }
                    RubbishEntity temp = files.get(0);

                    if (temp != null) {
                        File file = new File(temp.filePath);
                        if (!file.exists()) {
                            continue;
                        }
                        FileItem fileItem = new FileItem(file);
                        if (installedPkgNames.contains(group.getPackageName())) {
                            installedList.add(fileItem);
                        } else {
                            uninstalledList.add(fileItem);
                        }
                    }
                }
            }
        }
        //已安装卸载垃圾文件
        SelectableGroup installedGroup = new SelectableGroup(BaseApplication.getInstance().getString(R.string.installed), installedList);
        installedGroup.setScanned(true);
        results.add(installedGroup);

        //未安装卸载垃圾文件
        SelectableGroup uninstalledGroup = new SelectableGroup(BaseApplication.getInstance().getString(R.string.uninstalled), uninstalledList);
        uninstalledGroup.setScanned(true);
        results.add(uninstalledGroup);

        emitter.onNext(results);
        emitter.onComplete();
    }

    @Override
    public void onGroup(RubbishAppGroup rubbishAppGroup) {
    }
}
