package com.lanlevio.cleaner.function.scan3;

import com.lanlevio.cleaner.feature.AppItem;

import java.util.Comparator;

class SizeComparator implements Comparator<AppItem> {
    final AppSizeViewModel owner;

    SizeComparator(AppSizeViewModel owner) {
        this.owner = owner;
    }

    @Override
    public int compare(AppItem first, AppItem second) {
        return Long.compare(second.size, first.size);
    }
}
