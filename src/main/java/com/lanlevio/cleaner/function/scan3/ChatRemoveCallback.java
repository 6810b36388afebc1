/*
 * Bridges a CleanGroup removal to a ChatCleanerViewModel and an Rx emitter: each removed item is
 * counted and published, and the final byte total ends the stream.
 */
package com.lanlevio.cleaner.function.scan3;

import com.lanlevio.cleaner.feature.chat.CleanGroup;
import com.lanlevio.cleaner.feature.chat.FileItem;

import io.reactivex.ObservableEmitter;

class ChatRemoveCallback implements CleanGroup.RemoveCallback {
    final ChatCleanerViewModel viewModel;
    final ObservableEmitter emitter;

    ChatRemoveCallback(ChatCleanerViewModel viewModel, ObservableEmitter emitter) {
        this.viewModel = viewModel;
        this.emitter = emitter;
    }

    @Override
    public void onItemRemoved(FileItem item) {
        viewModel.scannedBytes += item.getSize();
        viewModel.dataLiveData.postValue(item);
    }

    /**
     * Sends the total and completes at once, so the subscriber receives a single value.
     */
    @Override
    public void onRemoved(long bytes) {
        emitter.onNext(bytes);
        emitter.onComplete();
    }
}
