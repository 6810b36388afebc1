/*
 * Butter Knife binding for ShortVideoCleanActivity that assigns the header, animation and empty
 * views, and routes clicks on the deep-entry button to onDeepEntryClick through a debouncing
 * listener. The button is kept in a field only so unbind can detach its listener, which it does
 * along with nulling the activity's fields.
 */
package com.lanlevio.cleaner.v.a;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.v.widget.CommonHeaderView;

public class ShortVideoCleanActivity_ViewBinding implements Unbinder {
    private ShortVideoCleanActivity target;

    /**
     * Kept because the button is not stored on the activity, and unbind needs it to remove the
     * click listener.
     */
    private View deepEntryView;

    @UiThread
    public ShortVideoCleanActivity_ViewBinding(ShortVideoCleanActivity target) {
        // The decor view is the search root, so the layout must be in place before binding.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ShortVideoCleanActivity_ViewBinding(final ShortVideoCleanActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws if the id is missing. The typed calls also check the view's
        // class.
        target.mCommonHeaderView = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'mCommonHeaderView'", CommonHeaderView.class);
        target.mLottieAnimationView = Utils.findRequiredViewAsType(source, R.id.lottie_animation, "field 'mLottieAnimationView'", LottieAnimationView.class);
        // Only a View is needed for the empty layout, so no type check is made.
        target.mEmptyView = Utils.findRequiredView(source, R.id.lay_empty, "field 'mEmptyView'");
        // The quoted text names the click method, so a missing button produces a clear error.
        view = Utils.findRequiredView(source, R.id.btn_deep_entry, "method 'onDeepEntryClick'");
        deepEntryView = view;
        // Butter Knife's debouncing listener drops repeated taps that arrive close together, so
        // one burst of taps calls onDeepEntryClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onDeepEntryClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ShortVideoCleanActivity target = this.target;
        // Unbinding twice throws here, because the target was cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCommonHeaderView = null;
        target.mLottieAnimationView = null;
        target.mEmptyView = null;

        // Detaching the listener drops the reference to the activity held by the anonymous
        // listener.
        deepEntryView.setOnClickListener(null);
        deepEntryView = null;
    }
}
