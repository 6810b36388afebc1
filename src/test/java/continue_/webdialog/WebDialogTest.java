package continue_.webdialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WebDialogTest {

    @Test
    public void pageLoadsAndTheSpinnerGoesWhenItIsDone() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> finished = new ArrayList<>();
        WebDialog dialog = new WebDialog(activity, "http://127.0.0.1/page", new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                finished.add(url);
            }
        });
        // Before the dialog is shown there is no page to load into
        dialog.loadUrl();

        dialog.show();
        WebView web = find(dialog.getWindow().getDecorView(), WebView.class);
        assertNull(shadowOf(web).getLastLoadedUrl());
        dialog.loadUrl();
        assertEquals("http://127.0.0.1/page", shadowOf(web).getLastLoadedUrl());

        LinearLayout loading = find(dialog.getWindow().getDecorView(), LinearLayout.class, web.getParent());
        assertEquals(View.VISIBLE, loading.getVisibility());
        shadowOf(web).getWebViewClient().onPageFinished(web, "http://127.0.0.1/page");
        assertEquals(View.GONE, loading.getVisibility());
        assertEquals("http://127.0.0.1/page", finished.get(0));
    }

    private static <T extends View> T find(View view, Class<T> type) {
        return find(view, type, null);
    }

    // The first view of the type, searched among the children of parent when it is given
    private static <T extends View> T find(View view, Class<T> type, Object parent) {
        if (type.isInstance(view) && (parent == null || view.getParent() == parent)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type, parent);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
