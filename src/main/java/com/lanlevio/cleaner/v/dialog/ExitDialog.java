/*
 * Reuses LogoutDialog's centered layout, width and animation as a separate subclass, created
 * through its own showDialog.
 */
package com.lanlevio.cleaner.v.dialog;

import androidx.fragment.app.FragmentManager;

public class ExitDialog extends LogoutDialog {

    public static void showDialog(FragmentManager fm, AlertDialogFragment.Builder builder, AlertDialogFragment.Callback2 callback) {
        ExitDialog fragment = new ExitDialog();
        fragment.setBuilder(builder);
        fragment.setCallback(callback);
        fragment.show(fm);
    }
}
