/*
 * Base for plain dialogs whose look comes from overridable hooks. onCreate sets the layout from
 * layoutId, then copies width, height, dim amount and gravity onto the window, applies an
 * animation style when one is given, and sets up outside-touch cancelling and optional back-key
 * swallowing. Subclasses must supply layoutId; every other hook has a default (content-sized,
 * centred, 0.6 dim, cancellable, back allowed).
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

public abstract class BaseDialog extends Dialog {
    private static final float DIM_AMOUNT = 0.6f;
    private Context context;

    public BaseDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Casts the context given to the constructor, so it throws ClassCastException when the dialog
     * was built with a non-Activity context such as the application context.
     */
    public Activity getActivity() {
        return (Activity) context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutId());
        Window window = getWindow();
        if (window != null) {
            // A transparent window background lets the layout's own shape show instead of the
            // default dialog frame.
            window.setBackgroundDrawableResource(android.R.color.transparent);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = width();
            params.height = height();
            params.dimAmount = dimAmount();
            params.gravity = gravity();
            window.setAttributes(params);
            // Zero, the default, means no custom animation; only a positive style resource id is
            // applied.
            if (windowAnimations() > 0) {
                window.setWindowAnimations(windowAnimations());
            }
        }
        setCanceledOnTouchOutside(cancelableOnTouchOutside());
        if (interceptBackKey()) {
            setOnKeyListener(new OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Consuming the back key's down event keeps the dialog from being closed by
                    // back; every other key goes to the default handling.
                    return keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN;
                }
            });
        }
    }

    @LayoutRes
    protected abstract int layoutId();

    protected int gravity() {
        return Gravity.CENTER;
    }

    protected int windowAnimations() {
        return 0;
    }

    protected int width() {
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }

    protected float dimAmount() {
        return DIM_AMOUNT;
    }

    protected int height() {
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }

    protected boolean cancelableOnTouchOutside() {
        return true;
    }

    protected boolean interceptBackKey() {
        return false;
    }
}
