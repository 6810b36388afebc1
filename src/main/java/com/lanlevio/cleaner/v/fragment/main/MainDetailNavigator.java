/*
 * Keeps one process-wide object that lets code outside MainActivity put a single tagged detail
 * fragment into the activity's detail container, remove it, or pop the back stack. It reaches the
 * activity through a weak reference that attach sets, so attach must come before the show, remove
 * and pop calls do anything. Each of those calls checks the reference first and does nothing if
 * the activity was never attached or has been collected.
 */
package com.lanlevio.cleaner.v.fragment.main;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.v.a.MainActivity;

import java.lang.ref.WeakReference;

public class MainDetailNavigator {
    /**
     * Tag that showDetailFragment gives the fragment and that removeDetailFragment searches for;
     * both must use the same value or removal finds nothing.
     */
    private static final String DETAIL_TAG = "main_detail_fragment";

    /**
     * Weak so this singleton does not keep a destroyed MainActivity alive; null until attach and
     * again after release.
     */
    private WeakReference<MainActivity> activityRef;


    /**
     * Holder idiom: the JVM creates INSTANCE lazily and thread-safely on the first getInstance
     * call.
     */
    private static class InstanceHolder {
        private static final MainDetailNavigator INSTANCE = new MainDetailNavigator();
    }

    public static MainDetailNavigator getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private MainDetailNavigator() {

    }


    /**
     * 释放对 MainActivity 的弱引用
     */
    public void release() {

        // Clears and nulls the reference only while it still points to a live activity; if the
        // activity was already collected, activityRef stays as an empty reference, which
        // isActivityAlive still reports as false.
        if (isActivityAlive()) {
            activityRef.clear();
            activityRef = null;
        }
    }

    public void removeDetailFragment() {
        if (activityRef != null && activityRef.get() != null) {
            AppCompatActivity mActivity = activityRef.get();
            FragmentManager fragmentManager = mActivity.getSupportFragmentManager();
            // The lookup is by tag, so only a fragment added through showDetailFragment is
            // removed; if none is present the call does nothing.
            Fragment detailFragment = fragmentManager.findFragmentByTag(DETAIL_TAG);
            if (detailFragment != null) {
                // Committing with state loss allowed means removal does not throw after the
                // activity state was saved, but the change may be lost on restore.
                fragmentManager.beginTransaction()
                        .setCustomAnimations(R.anim.anim_acc_result_in, R.anim.anim_acc_result_out)
                        .remove(detailFragment)
                        .commitAllowingStateLoss();
            }
        }
    }

    public void popBackStack2() {
        if (activityRef != null && activityRef.get() != null) {
            AppCompatActivity mActivity = activityRef.get();
            FragmentManager fragmentManager = mActivity.getSupportFragmentManager();

            // Pops the top back-stack entry asynchronously; an empty stack leaves nothing to pop.
            fragmentManager.popBackStack();
        }
    }

    public boolean isActivityAlive() {
        return activityRef != null && activityRef.get() != null;
    }

    public void attach(MainActivity activity) {
        // Drops any earlier reference first, so a second attach replaces the activity rather than
        // adding to it.
        if (activityRef != null) {
            activityRef.clear();
            activityRef = null;
        }
        activityRef = new WeakReference<>(activity);
    }

    public void showDetailFragment(Fragment fragment, boolean addToBackStack) {
        if (activityRef != null && activityRef.get() != null) {
            AppCompatActivity mActivity = activityRef.get();
            FragmentManager fragmentManager = mActivity.getSupportFragmentManager();
            // Stops here once the manager is destroyed, because starting a transaction on it would
            // throw.
            if (fragmentManager.isDestroyed()) {
                return;
            }
            // The pop is queued before the new transaction, so an earlier detail entry on the back
            // stack is undone before this fragment replaces the container content.
            fragmentManager.popBackStack();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // replace removes whatever is in fl_fragment_detail and tags the new fragment with
            // DETAIL_TAG so the remove method can find it.
            transaction.setCustomAnimations(R.anim.anim_acc_result_in, R.anim.anim_acc_result_out)
                    .replace(R.id.fl_fragment_detail, fragment, DETAIL_TAG);
            if (addToBackStack) {
                // Added with a null name; a back press then undoes this replace.
                transaction.addToBackStack(null);
            }
            transaction.commitAllowingStateLoss();
        }
    }
}
