package com.lanlevio.cleaner.function.scan3;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.lanlevio.cleaner.feature.InstalledAppItem;
import com.lib.common.base.BaseApplication;
import com.lib.common.rx.SchedulerTransformer;
import com.lib.common.utils.LogUtils;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class InstalledPackagesViewModel extends AndroidViewModel {
    public final MutableLiveData<List<InstalledAppItem>> installedApps = new MutableLiveData<>();
    public final MutableLiveData<Integer> appCount = new MutableLiveData<>();

    public InstalledPackagesViewModel(@NonNull Application application) {
        super(application);
    }

    @SuppressLint("CheckResult")
    public void loadInstalledApps() {
        Observable.<List<PackageInfo>>create(emitter -> {
            final PackageManager pm = BaseApplication.getInstance().getPackageManager();
            long tmepTime = System.currentTimeMillis();
            List<PackageInfo> packageInfos = pm.getInstalledPackages(0);
            LogUtils.debug(InstalledPackagesViewModel.class.getSimpleName(), "getInstalledPackages took time = " + (System.currentTimeMillis() - tmepTime));
            emitter.onNext(packageInfos);
            emitter.onComplete();
        }).map(packageInfos -> {
            // 过滤系统应用以及包名是自己的应用
            List<InstalledAppItem> installedAppItems = new ArrayList<>();
            long tmepTime = System.currentTimeMillis();
            for (PackageInfo pInfo : packageInfos) {
                String packageName = pInfo.packageName;
                if ((pInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                    continue;
                }
                //屏蔽自身
                if (packageName.equals(getApplication().getPackageName())) {
                    continue;
                }

                installedAppItems.add(new InstalledAppItem(pInfo, true));
            }
            LogUtils.debug(InstalledPackagesViewModel.class.getSimpleName(), "filterNotSystemApps took time = " + (System.currentTimeMillis() - tmepTime));
            return installedAppItems;
        })
                .compose(new SchedulerTransformer<>())
                .subscribe(installedApps::setValue, Throwable::printStackTrace);
    }
}
