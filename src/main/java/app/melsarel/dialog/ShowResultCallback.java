/*
 * Result codes and callbacks for the dialog: a button click and the overall show result.
 */
package app.melsarel.dialog;

public interface ShowResultCallback {

    int RESULT_OPEN = 1;
    int RESULT_INSTALL = 2;

    int RESULT_OPEN_ALT = 1;
    int RESULT_INSTALL_ALT = 2;

    int RESULT_CLOSED = 0;

    void onDialogShown(int clickResult);

    void onDialogResult(int result);
}
