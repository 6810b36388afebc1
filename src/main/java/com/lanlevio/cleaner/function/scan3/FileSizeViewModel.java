/*
 * Deletes every stored rubbish entry of a given type and reports how many bytes were freed.
 * Despite the name, calculateSize removes files as well as measuring them. sizeLiveData is static,
 * so all instances and observers share one result.
 */
package com.lanlevio.cleaner.function.scan3;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.lanlevio.cleaner.db.RubbishRepository;
import com.lanlevio.cleaner.feature.rubbish.RubbishEntity;
import com.lib.common.rx.SchedulerTransformer;
import com.lib.common.utils.FileUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.List;

public class FileSizeViewModel extends ViewModel {
    public static final MutableLiveData<Long> sizeLiveData = new MutableLiveData<>();
    public void calculateSize(final  String type){
        Observable
                .create(new ObservableOnSubscribe<Long>() {
                    @Override
                    public void subscribe(ObservableEmitter<Long> emitter) throws Exception {
                        List<RubbishEntity> files = RubbishRepository.getByType(type);
                        long totalSuccessBytes = 0;

                        for (RubbishEntity file : files) {
                            // Size is read before deleting because the path is gone afterwards.
                            // Only successful deletes count. Example: entries of 10, 20 and 30
                            // bytes where the second delete fails give 40.
                            long size = FileUtils.getFileOrDirSize(new File(file.filePath));
                            boolean success = FileUtils.deletePath(file.filePath);
                            if (success) {
                                totalSuccessBytes += size;
                            }
                        }
                        // A single value is emitted even when nothing matched the type, in which
                        // case it is zero.
                        emitter.onNext(totalSuccessBytes);
                        emitter.onComplete();
                    }
                })
                .compose(new SchedulerTransformer<>())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long result) throws Exception {
                        sizeLiveData.postValue(result);
                    }
                });
    }
}
