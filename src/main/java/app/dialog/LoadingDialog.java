/*
 * Loading indicator built on the queued dialog base: showLoading creates an instance and shows it
 * through show(), so it waits if another dialog is active on that manager, and it sizes to its
 * content and ignores outside touches.
 */
package app.dialog;

import android.view.WindowManager;

import androidx.fragment.app.FragmentManager;

import com.to.tosdk.R;

public class LoadingDialog extends BaseDialogFragment {
    public static LoadingDialog showLoading(FragmentManager fragmentManager) {
        LoadingDialog dialog = new LoadingDialog();
        dialog.show(fragmentManager);
        // The result of show is not used; the caller always gets the newly created instance.
        return dialog;
    }

    @Override
    protected int layoutId() {
        return R.layout.to_dialog_loading_layout;
    }

    @Override
    public int width() {
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }

    @Override
    protected boolean cancelableOnTouchOutside() {
        return false;
    }

    @Override
    public int height() {
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }
}
