/*
 * ChatCleaner for WeChat: its type id TYPE_ONE makes postUpdate use EntryKeys.KEY_WE_CHAT, its
 * title comes from a string resource, and doScan hands the wrapping listener from scan to the
 * WxCleanManager singleton's scanAll.
 */
package com.lanlevio.cleaner.feature.chat;

import android.content.Context;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.function.scan.CleanListener;
import com.lanlevio.cleaner.function.scan.WxCleanManager;

public class WeChatCleaner extends ChatCleaner {

    @Override
    public String getName() {
        return "微信";
    }

    @Override
    public int getTypeId() {
        return CleanKind.TYPE_ONE;
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.cleaner_wx_title);
    }

    @Override
    public void doScan(CleanListener listener) {
        WxCleanManager.getInstance().scanAll(listener);
    }
}
