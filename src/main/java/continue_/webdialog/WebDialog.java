/*
 * Shows a web page in a full-screen, title-less dialog with a centred loading indicator that is
 * hidden once the page finishes. onCreate builds a white RelativeLayout holding the WebView and
 * then the loading layout, so the indicator is drawn on top. Page events go to an inner
 * WebViewClient that hides the indicator and forwards each event to the caller's client. The
 * message must be set before onCreate runs, and loadUrl has an effect only after it, because both
 * read or use state created there.
 */
package continue_.webdialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.util.AQUtility;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class WebDialog extends Dialog {

    private WebView webView;

    //加载页面
    private LinearLayout loadingLayout;

    //页面加载过渡时的加载的描述文字
    private String message;

    //页面加载的地址
    private String url;

    //webview事件监听器
    private WebViewClient client;

    /**
     * 弹出网页窗口
     * url 需要显示的网页地址
     */
    public WebDialog(Context context, String url, WebViewClient client) {
        super(context, android.R.style.Theme_NoTitleBar);
        this.url = url;
        this.client = client;
    }

    private void initWebView(RelativeLayout rootLayout) {
        webView = new WebView(getContext());

        // 隐藏WebView控件水平,垂直方向的滚动条
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);

        // Substitutes a default client so the forwarding calls in WebDialogClient never
        // dereference null.
        if (client == null) {
            client = new WebViewClient();
        }
        // The WebView gets the wrapper, not the caller's client, so finishing a page can hide the
        // loading layout before the caller sees the event.
        webView.setWebViewClient(new WebDialogClient());

        // 开启JS
        webView.getSettings().setJavaScriptEnabled(true);

        ViewGroup.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT
        );

        rootLayout.addView(webView, params);
    }

    @Override
    public void dismiss() {
        try {
            // Exceptions from the base dismiss are swallowed so closing the dialog never throws to
            // the caller.
            super.dismiss();
        } catch (Exception e) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RelativeLayout rootLayout = new RelativeLayout(getContext());
        rootLayout.setBackgroundColor(Color.WHITE);

        // Order matters: the WebView is added before the loading layout, so the indicator sits
        // above the page until it is hidden.
        initWebView(rootLayout);

        initLoading(rootLayout);

        ViewGroup.LayoutParams viewParam = new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.FILL_PARENT);
        addContentView(rootLayout, viewParam);
    }

    /**
     * 设置默认加载中信息描述
     * s 加载中描述
     */
    public void setMessage(String s) {
        // Read only once in initLoading; a value set after the dialog is created does not change
        // the shown text.
        message = s;
    }

    // 加载loading
    private void initLoading(RelativeLayout rootLayout) {
        Context ctx = getContext();
        loadingLayout = new LinearLayout(ctx);

        ProgressBar bar = new ProgressBar(ctx);
        // The 30 dp spinner size is converted to pixels for the screen density, giving a square
        // indicator.
        int px = AQUtility.dip2pixel(ctx, 30);
        LinearLayout.LayoutParams pbarParam = new LinearLayout.LayoutParams(px, px);
        loadingLayout.addView(bar, pbarParam);

        // With no message the loading layout holds only the spinner.
        if (message != null) {
            TextView txt = new TextView(ctx);
            LinearLayout.LayoutParams txtParam = new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            int margin = AQUtility.dip2pixel(ctx, 5);
            txtParam.leftMargin = margin;
            txtParam.gravity = Gravity.CENTER_VERTICAL;
            txt.setText(message);
            loadingLayout.addView(txt, txtParam);
        }

        ViewGroup.LayoutParams parentParam = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        ((RelativeLayout.LayoutParams) parentParam)
                .addRule(RelativeLayout.CENTER_IN_PARENT);
        rootLayout.addView(loadingLayout, parentParam);
    }

    /**
     * Does nothing when the WebView is not created yet, i.e. before onCreate has run.
     */
    public void loadUrl() {
        if (webView != null) {
            String url = this.url;
            webView.loadUrl(url);
            // Passes the same view and URL to the analytics helper after starting the load.
            SensorsDataAutoTrackHelper.loadUrl2(webView, url);
        }
    }

    private void setLoadingVisible(boolean visible) {
        if (loadingLayout != null) {
            if (visible) {
                loadingLayout.setVisibility(View.VISIBLE);
            } else {
                loadingLayout.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Forwards page start, errors and URL overrides unchanged to the caller's client; only
     * onPageFinished adds behaviour.
     */
    private class WebDialogClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            // Hidden before forwarding, so the indicator disappears even if the caller's handler
            // throws.
            setLoadingVisible(false);
            client.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap bmp) {
            client.onPageStarted(view, url, bmp);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            client.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return client.shouldOverrideUrlLoading(view, url);
        }

    }
}
