/*
 * Screen that displays a web page under a title bar. Callers use start or startWithZoom, which put
 * the URL, title and zoom flag into intent extras and launch in a new task; onCreate reads them
 * back, configures the WebView, loads the URL when one is present, and makes the back and close
 * icons finish the activity.
 */
package app.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.to.base.common.StatusBarHelper;
import com.to.tosdk.R;

public class WebViewActivity extends Activity {
    /**
     * Public so other code can read or supply the URL extra; the title and zoom keys are used only
     * inside this class.
     */
    public static final String KEY_URL = "key_url";
    private static final String keyTitle = "key_title";
    private static final String keySupportZoom = "key_support_zoom";
    private WebView webView;

    /**
     * Same as startWithZoom with zoom turned off.
     */
    public static void start(Context context, String url, String title) {
        startWithZoom(context, url, title, false);
    }

    @SuppressLint("JavascriptInterface")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.to_activity_to_web_view);
        StatusBarHelper.setStatusBarColor(this, 0, 0);
        StatusBarHelper.setTransparent(this);

        webView = findViewById(R.id.web_view);
        WebSettings settings = webView.getSettings();
        // Defaults to false when the extra is missing, as it is for launches through start.
        boolean supportZoom = getIntent().getBooleanExtra(keySupportZoom, false);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Exposes this activity to page scripts under the name javatojs, only on API 17 and
            // higher.
            webView.addJavascriptInterface(this, "javatojs");
        }

        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setBlockNetworkImage(false);
        settings.setDomStorageEnabled(true);
        settings.setAppCacheEnabled(false);
        settings.setDatabaseEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // Cache size limit of 1024 * 1024 = 1,048,576 bytes.
        settings.setAppCacheMaxSize(1024 * 1024);
        // Database files go to an app-private directory named cache, which getDir creates if it
        // does not exist.
        settings.setDatabasePath(getDir("cache", MODE_PRIVATE).getPath());
        settings.setSupportZoom(supportZoom);
        // Built-in zoom follows the same flag while the on-screen zoom buttons stay hidden, so
        // zooming is by pinch only.
        settings.setBuiltInZoomControls(supportZoom);
        settings.setDisplayZoomControls(false);
        settings.setSupportMultipleWindows(true);
        settings.setSavePassword(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Mixed-content mode exists only from Lollipop on, hence the version check.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load every navigated link itself instead of
                // handing it to another app.
                return false;
            }
        });
        String url = getIntent().getStringExtra(KEY_URL);
        // With a null or empty URL nothing is loaded and the page stays blank, but the title bar
        // is still set up.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
            // Reports the load to the Sensors Analytics helper after the real load call.
            SensorsDataAutoTrackHelper.loadUrl2(webView, url);
        }

        String title = getIntent().getStringExtra(keyTitle);
        TextView viewById = findViewById(R.id.tv_title);
        // A missing title extra gives null, which TextView shows as empty text.
        viewById.setText(title);
        findViewById(R.id.iv_back).setOnClickListener(clickListener);
        findViewById(R.id.iv_close).setOnClickListener(clickListener);
    }

    public static void startWithZoom(Context context, String url, String title, boolean supportZoom) {
        // A null or empty URL returns without launching anything.
        if (TextUtils.isEmpty(url)) return;
        Intent intent = new Intent(context, WebViewActivity.class);
        // NEW_TASK lets this start from a non-Activity context such as the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(KEY_URL, url);
        intent.putExtra(keyTitle, title);
        intent.putExtra(keySupportZoom, supportZoom);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            // Back and close both just finish the activity; every click, whichever view, is then
            // reported to the analytics helper.
            if (v.getId() == R.id.iv_back || v.getId() == R.id.iv_close) {
                finish();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };
}
