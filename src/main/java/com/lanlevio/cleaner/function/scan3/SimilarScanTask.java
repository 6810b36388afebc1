/*
 * Feeds a scanner's category result into an Rx emitter: group callbacks are dropped, and the
 * category's app groups are emitted once before completing.
 */
package com.lanlevio.cleaner.function.scan3;

import com.lanlevio.cleaner.feature.rubbish.RubbishAppGroup;
import com.lanlevio.cleaner.feature.rubbish.RubbishCategory;
import com.lanlevio.cleaner.function.scan2.ScanCallback;

import io.reactivex.ObservableEmitter;

import java.util.List;

class SimilarScanTask implements ScanCallback.ScanListener {
    final FileScanViewModel viewModel;
    final ObservableEmitter emitter;

    SimilarScanTask(FileScanViewModel viewModel, ObservableEmitter emitter) {
        this.viewModel = viewModel;
        this.emitter = emitter;
    }

    @Override
    public void onGroup(RubbishAppGroup group) {
    }

    @Override
    public void onCategory(RubbishCategory category) {
        // A null category emits nothing and leaves the stream open, so the subscriber gets neither
        // a value nor completion.
        if(category!=null){
            List<RubbishAppGroup> groups = category.getGroups();
            emitter.onNext(groups);
            emitter.onComplete();
        }
    }
}
