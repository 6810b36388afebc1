/*
 * Base for dialog fragments that, when shown through show(), appear one at a time per fragment
 * manager. showInternal returns an already added fragment with the same tag; otherwise it adds
 * this fragment at once or, if another dialog is active on the same manager, appends it to a
 * static queue keyed by the manager's hash code. onDismiss clears the active entry and shows the
 * next queued dialog. Window size, gravity, dim and animation come from overridable hooks applied
 * in onStart, and several lifecycle callbacks also report to the Sensors Analytics tracker.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;
import java.util.LinkedList;

abstract public class BaseDialogFragment extends DialogFragment {
    public static final float DIM_AMOUNT = 0.6f;
    /**
     * Waiting dialogs per manager, keyed by FragmentManager.hashCode(); the map is static, so
     * entries outlive any single fragment and are dropped only when onDismiss finds the manager
     * gone.
     */
    private static HashMap<Integer, LinkedList<BaseDialogFragment>> pendingQueues = new HashMap<>();
    /**
     * The dialog last added on each manager; an entry whose fragment is no longer added does not
     * block new dialogs, because showInternal checks isAdded().
     */
    private static HashMap<Integer, BaseDialogFragment> activeDialogs = new HashMap<>();
    /**
     * Hash of the manager this instance was last shown or queued on, used by onDismiss as the key
     * into both maps.
     */
    private int managerHash;
    /**
     * The simple class name is the fragment tag, so two instances of one subclass share a tag and
     * the second show returns the first while it is added.
     */
    public final String tag = getClass().getSimpleName();
    /**
     * Set in onAttach only when the context is an Activity; otherwise it stays null.
     */
    public Activity activity;


    /**
     * Runs from onStart, when the dialog's window exists, so the attributes read here are the live
     * ones; getDialog() is null when the fragment is not showing as a dialog.
     */
    private void applyWindowParams() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawableResource(android.R.color.transparent);
                WindowManager.LayoutParams params = window.getAttributes();
                params.width = width();
                params.height = height();
                params.dimAmount = dimAmount();
                params.gravity = gravity();
                window.setAttributes(params);
                if (windowAnimations() > 0) {
                    window.setWindowAnimations(windowAnimations());
                }
            }
            dialog.setCanceledOnTouchOutside(cancelableOnTouchOutside());
        }
    }

    @Override
    public void dismiss() {
        // Allowing state loss means a dismiss after the host saved its state does not throw,
        // though the dismissal may not survive a state restore.
        dismissAllowingStateLoss();
    }

    public BaseDialogFragment show(FragmentManager manager) {
        // Goes through the queue: if another dialog is active on this manager, this returns
        // without showing anything yet.
        return showInternal(manager, true);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // No-title must be requested before the dialog's content is set, and DialogFragment sets
        // it from the view returned here, so the request happens first.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View rootView = inflater.inflate(layoutId(), container, false);
        if (shouldInterceptBackKey()) {
            getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    return keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN;
                }
            });
        }
        return rootView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Removed before the queue is read so the next dialog shown below can register itself as
        // the active one.
        activeDialogs.remove(managerHash);
        // Show the next dialog waiting for the same fragment manager
        FragmentManager manager = getFragmentManager();
        if (manager == null || manager.isDestroyed()) {
            // The host is going away, so the dialogs waiting for it are dropped
            pendingQueues.remove(managerHash);
            return;
        }
        // Example: A, B and C are shown on one manager; A shows while B and C queue, dismissing A
        // polls B and shows it, and dismissing B then shows C.
        LinkedList<BaseDialogFragment> queue = pendingQueues.get(managerHash);
        if (queue != null && !queue.isEmpty()) {
            BaseDialogFragment fragment = queue.poll();
            // Passing isQueue false skips the active-dialog check, so the polled fragment is added
            // directly instead of being queued again.
            if (null != fragment)
                fragment.showInternal(manager, false);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Window parameters are set on every start, once the dialog window exists, from the
        // current hook values.
        applyWindowParams();
    }

    public BaseDialogFragment showInternal(FragmentManager manager, boolean isQueue) {
        try {
            // Recorded even when the fragment only ends up queued, so its later onDismiss reads
            // the right map entries.
            managerHash = manager.hashCode();
            // Flushes earlier commits so findFragmentByTag sees a fragment whose add has not yet
            // run; a call made while transactions are executing throws, which lands in the catch.
            manager.executePendingTransactions();
            Fragment existedFragment = manager.findFragmentByTag(tag);
            // The existing instance is returned instead of this, which is then neither shown nor
            // queued, so callers should keep the return value.
            if (null != existedFragment && existedFragment.isAdded()) {
                return (BaseDialogFragment) existedFragment;
            }
            boolean shouldShowNow = true;
            if (isQueue) {
                // While another dialog is showing on this manager, wait in its queue
                BaseDialogFragment activeDialog = activeDialogs.get(managerHash);
                // An active entry whose fragment is no longer added does not count, so the new
                // dialog shows immediately.
                if (null != activeDialog && activeDialog.isAdded()) {
                    shouldShowNow = false;
                    LinkedList<BaseDialogFragment> queue = pendingQueues.get(managerHash);
                    if (queue == null) {
                        queue = new LinkedList<>();
                        pendingQueues.put(managerHash, queue);
                    }
                    // First in, first out: add appends here and onDismiss polls from the head.
                    queue.add(this);
                }
            }
            if (shouldShowNow) {
                FragmentTransaction transaction = manager.beginTransaction();
                transaction.add(this, tag);
                // The add commits asynchronously and without the state-saved exception a plain
                // commit would raise; the executePendingTransactions call above covers the async
                // part on the next show.
                transaction.commitAllowingStateLoss();
                activeDialogs.put(managerHash, this);
            }
        } catch (Exception e) {
            // Failures are only printed and this is still returned, so a caller cannot tell a
            // failed show from a successful one.
            e.printStackTrace();
        }
        return this;
    }

    protected abstract int layoutId();

    protected int gravity() {
        return Gravity.CENTER;
    }

    protected float dimAmount() {
        return DIM_AMOUNT;
    }

    /**
     * When true, onCreateView installs a key listener that swallows the back key's down event.
     */
    protected boolean shouldInterceptBackKey() {
        return false;
    }

    protected int width() {
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }

    protected int height() {
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }

    /**
     * Return a positive style resource id to animate the window; 0 leaves the default animation.
     */
    protected int windowAnimations() {
        return 0;
    }

    protected boolean cancelableOnTouchOutside() {
        return true;
    }


    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
