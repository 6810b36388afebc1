package com.kwad.sdk.api.proxy;

import android.app.Activity;

/** Stand-in for the Kuaishou ad SDK base of its own full-screen pages (the code only tests for it). */
public abstract class BaseProxyActivity extends Activity {
}
