package adstub;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.FrameLayout;

/**
 * Shared part of the ad-network stand-ins, not an SDK class: the one plain activity in which the stand-ins show
 * full-screen formats (interstitial, reward video, full-screen video, splash eye). It shows the placeholder with a
 * close control and reports shown, clicked, reward (for reward formats, on close) and closed, in that order.
 */
public class AdStubActivity extends Activity {

    /** What the stand-in that opened the page hears; every method is optional. */
    public interface Listener {
        default void onShow() {
        }

        default void onClick() {
        }

        default void onReward() {
        }

        default void onClose() {
        }
    }

    private static final String EXTRA_REWARD = "adstub_reward";
    private static Listener pending;

    private Listener listener;
    private boolean reward;
    private boolean shown;

    /** Opens the page for one full-screen ad. */
    public static void show(Context context, boolean reward, Listener listener) {
        pending = listener;
        Intent intent = new Intent(context, AdStubActivity.class).putExtra(EXTRA_REWARD, reward);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listener = pending != null ? pending : new Listener() {
        };
        pending = null;
        reward = getIntent().getBooleanExtra(EXTRA_REWARD, false);
        FrameLayout root = new FrameLayout(this);
        root.addView(AdPlaceholder.create(this, () -> listener.onClick()),
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        Button close = new Button(this);
        close.setText("Close");
        close.setOnClickListener(v -> finish());
        root.addView(close, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        setContentView(root);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!shown) {
            shown = true;
            listener.onShow();
        }
    }

    @Override
    public void finish() {
        if (reward && shown) {
            reward = false;
            listener.onReward();
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        listener.onClose();
    }
}
