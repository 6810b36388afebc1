/*
 * Receives the exit dialog's confirm or cancel choice; the fragment calls one method and then
 * drops the listener.
 */
package com.to.tosdk.exit;

public interface ExitDialogListener {
    void onConfirm();

    void onCancel();
}
