/*
 * Restyles AlertDialogFragment as a centered dialog with its own layout and center animation. It
 * keeps the parent's binding, Builder-in-arguments and callback behaviour. Its showDialog creates
 * a LogoutDialog instance, so the overrides here take effect.
 */
package com.lanlevio.cleaner.v.dialog;

import android.view.Gravity;

import androidx.fragment.app.FragmentManager;

import com.lanlevio.cleaner.R;
import com.lib.common.utils.DisplayUtils;

public class LogoutDialog extends AlertDialogFragment {

    @Override
    public int getWidth() {
        // The width is narrower than the screen, where the parent uses MATCH_PARENT, so the
        // centered dialog does not reach the edges.
        return DisplayUtils.screenWidth - DisplayUtils.dpToPx(60.0F);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_logout;
    }

    @Override
    protected int getAnimStyle() {
        return R.style.CustomCenterDialogAnim;
    }

    @Override
    public int getGravity() {
        return Gravity.CENTER;
    }

    public static void showDialog(FragmentManager fm, AlertDialogFragment.Builder builder, Callback2 callback) {
        LogoutDialog fragment = new LogoutDialog();
        fragment.setBuilder(builder);
        fragment.setCallback(callback);
        // Using AlertDialogFragment.showDialog instead would create the parent class and lose
        // these overrides.
        fragment.show(fm);
    }
}
