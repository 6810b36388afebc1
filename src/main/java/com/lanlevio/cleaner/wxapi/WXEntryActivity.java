package com.lanlevio.cleaner.wxapi;

import continue_.strictfp_.final_.class_.wechat.WxEntryActivity;

/**
 * The WeChat SDK answers a login request by opening {@code <package>.wxapi.WXEntryActivity}
 * (app.sdk.core.WxConfigChecker checks for this class); the work is done by WxEntryActivity.
 */
public class WXEntryActivity extends WxEntryActivity {
}
