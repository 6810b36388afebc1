/*
 * ChatCleaner for QQ: its type id TYPE_TWO makes postUpdate use EntryKeys.KEY_QQ, its title comes
 * from a string resource, and doScan hands the wrapping listener from scan to the QqCacheCleaner
 * singleton's scanAndClean.
 */
package com.lanlevio.cleaner.feature.chat;

import android.content.Context;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.function.scan.CleanListener;
import com.lanlevio.cleaner.function.scan.QqCacheCleaner;

public class QqCleaner extends ChatCleaner {

    @Override
    public String getName() {
        return "QQ";
    }
    @Override
    public int getTypeId() {
        return CleanKind.TYPE_TWO;
    }
    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.cleaner_qq_title);
    }

    @Override
    public void doScan(CleanListener listener) {
        QqCacheCleaner.getInstance().scanAndClean(listener);
    }
}
