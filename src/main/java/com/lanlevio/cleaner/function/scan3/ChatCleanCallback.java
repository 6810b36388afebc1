/*
 * Passes cleaning results to a ChatCleanerViewModel. Each found item adds its size to the model's
 * scannedBytes and is posted to itemLiveData. The final size report posts cleanedSize and a fresh
 * total, then ends the Rx stream.
 */
package com.lanlevio.cleaner.function.scan3;

import com.lanlevio.cleaner.feature.chat.FileItem;
import com.lanlevio.cleaner.function.scan.ScanCallback;

import io.reactivex.ObservableEmitter;

class ChatCleanCallback implements ScanCallback{
    final ChatCleanerViewModel viewModel;
    final ObservableEmitter emitter;

    ChatCleanCallback(ChatCleanerViewModel viewModel, ObservableEmitter emitter) {
        this.viewModel = viewModel;
        this.emitter = emitter;
    }

    @Override
    public void onItemFound(FileItem item) {
        viewModel.scannedBytes += item.getSize();
        viewModel.itemLiveData.postValue(item);
    }

    @Override
    public void onSizeFound(long size) {
        if(size > 0){
            viewModel.cleanedSize.postValue(size);
            viewModel.postTotalSize();
        }
        // Completes even when size is zero, so the stream started by cleanSelected always ends
        // once the size is reported.
        emitter.onComplete();
    }
}
