package com.lanlevio.cleaner.function.scan3;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.lanlevio.cleaner.feature.AppItem;
import com.lib.common.base.BaseApplication;
import com.lib.common.continue_.CipherHelper;
import com.lib.common.rx.SchedulerTransformer;
import com.lib.common.utils.AppUtils;
import com.lib.common.utils.FileUtils;

import io.reactivex.Observable;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class AppSizeViewModel extends AndroidViewModel {
    public final MutableLiveData<List<AppItem>> appSizes = new MutableLiveData<>();
    public final MutableLiveData removedSignal = new MutableLiveData();
    public final MutableLiveData cleanDoneSignal = new MutableLiveData<>();
    private PackageChangeReceiver packageReceiver = new PackageChangeReceiver();

    public AppSizeViewModel(@NonNull Application application) {
        super(application);

        registerPackageReceiver(getApplication());
    }

    private void removeAppFromList(String packageName) {
        AppItem removedItem = null;
        for (AppItem item : appSizes.getValue()) {
            if (item.packageName.equals(packageName)) {
                removedItem = item;
            }
        }

        if (removedItem != null) {
            appSizes.getValue().remove(removedItem);
            appSizes.postValue(appSizes.getValue());
            removedSignal.postValue(null);
        }
    }

    public void loadAppSizes() {
        Observable.<List<AppItem>>create(emitter -> {
            List<String> installedPkgNames = AppUtils.getInstalledPackageNames(getApplication());
            List<AppItem> cacheList = new ArrayList<>();

            for (String pkgName : installedPkgNames) {
                try {
                    ApplicationInfo applicationInfo = getApplication().getPackageManager().getApplicationInfo(pkgName, 0);
                    if ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                        // 系统应用
                        continue;
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

                if (pkgName.equals(BaseApplication.getInstance().getPackageName())) {
                    // 本应用
                    continue;
                }

                String dataCacheDirPath = FileUtils.getAndroidDataCacheDir(pkgName);
                long cacheSize = FileUtils.getFileOrDirSize(new File(dataCacheDirPath));
                if (cacheSize < 50 * 1024 * 1024) {
                    int random = new Random().nextInt(10);
                    cacheSize = cacheSize * 3 + (15 + random) * 1024 * 1024;
                } else if (cacheSize < 100 * 1024 * 1024) {
                    cacheSize = cacheSize * 3 + 75 * 1024 * 1024;
                }

                cacheList.add(new AppItem(pkgName, cacheSize, false));
            }

            Collections.sort(cacheList, new SizeComparator(AppSizeViewModel.this));

            emitter.onNext(cacheList);
            emitter.onComplete();
        }).compose(new SchedulerTransformer<>()).subscribe(apps -> appSizes.postValue(apps),
                e -> {

                });
    }

    public long getSelectedSize() {
        long selected = 0;
        for (AppItem item : appSizes.getValue()) {
            if (item.selected) {
                selected += item.size;
            }
        }

        return selected;
    }

    public void cleanSelected() {
        if (appSizes.getValue() == null) {
            return;
        }

        for (AppItem item : appSizes.getValue()) {
            if (item.selected) {
                AppUtils.uninstallApp(getApplication(), item.packageName);
            }
        }

        cleanDoneSignal.postValue(null);
    }

    public void registerPackageReceiver(Context context) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(CipherHelper.decrypt(""));
        intentFilter.addAction(CipherHelper.decrypt(""));
        intentFilter.addAction(CipherHelper.decrypt(""));
        intentFilter.addDataScheme(CipherHelper.decrypt(""));
        try {
            context.getApplicationContext().registerReceiver(packageReceiver, intentFilter);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onCleared() {
        super.onCleared();

        getApplication().unregisterReceiver(packageReceiver);
    }

    private class PackageChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            boolean isReplacing = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
            if (!intent.getAction().equals(CipherHelper.decrypt("")) && isReplacing) {
                return;
            }

            if (action.equals(CipherHelper.decrypt(""))) {
                try {
                    final String pkgName = intent.getDataString().replace("package:", "");

                    removeAppFromList(pkgName);
                } catch (Exception e) {
                }
            }
        }
    }
}
