/*
 * Tracks the app's activities in two process-wide stacks: one filled by pushActivity and
 * removeActivity, the other by activityStarted and activityStopped, which also forward each event
 * to registered LifecycleListeners. A single lazily created instance, reached through getInstance,
 * holds the Application and the listener list. The stacks are created on first push or start, so
 * every query treats a null stack as empty. Lookups and finishing work only on the pushed stack.
 */
package app.common.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class ActivityStack {
    /**
     * Pushed activities, oldest at index 0 and newest last; entries leave only through
     * removeActivity or when finishAllActivities clears the stack.
     */
    private static Stack<Activity> activityStack;
    /**
     * Activities between start and stop, newest last; read by getTopStartedActivity.
     */
    private static Stack<Activity> startedActivities;
    private Application application;

    /**
     * Notified in insertion order on start and stop; null until the first addListener call.
     */
    private List<LifecycleListener> listeners;

    /**
     * The JVM initializes this holder on the first getInstance call, so the single instance is
     * created lazily and only once.
     */
    private static class InstanceHolder {
        private static final ActivityStack INSTANCE = new ActivityStack();
    }

    public static Application getApplication() {
        return getInstance().application;
    }

    /**
     * Returns null until setApplication has been called.
     */
    public static Context getContext() {
        return getApplication();
    }

    public static ActivityStack getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void activityStarted(Activity activity) {
        if (startedActivities == null) {
            startedActivities = new Stack<>();
        }
        startedActivities.add(activity);

        if (listeners != null) {
            for (LifecycleListener listener : listeners) {
                listener.onActivityStarted(activity);
            }
        }
    }

    /**
     * Needed for finished activities, because finishActivity leaves them in the stack; null or
     * absent activities are ignored.
     */
    public void removeActivity(Activity activity) {
        if (activity != null && activityStack != null) {
            activityStack.remove(activity);
        }
    }


    public boolean hasActivities() {
        if (activityStack != null) {
            return !activityStack.isEmpty();
        }
        return false;
    }

    public boolean hasStartedActivities() {
        if (startedActivities != null) {
            return !startedActivities.isEmpty();
        }
        return false;
    }

    public void pushActivity(Activity activity) {
        if (activityStack == null) {
            activityStack = new Stack<>();
        }
        activityStack.add(activity);
    }

    public void setApplication(Application app) {
        application = app;
    }

    public void activityStopped(Activity activity) {
        if (activity != null && startedActivities != null) {
            startedActivities.remove(activity);
        }
        // Listeners are told even when activity is null or was never recorded as started.
        if (listeners != null) {
            for (LifecycleListener listener : listeners) {
                listener.onActivityStopped(activity);
            }
        }
    }

    private ActivityStack() {
    }

    /**
     * Returns the most recently pushed activity, or null when none is pushed.
     */
    public Activity getTopActivity() {
        if (activityStack == null || activityStack.empty()) {
            return null;
        }
        Activity activity = activityStack.lastElement();
        return activity;
    }

    public void finishTopActivity() {
        if (activityStack == null || activityStack.empty()) {
            return;
        }
        Activity activity = activityStack.lastElement();
        finishActivity(activity);
    }

    public Activity getTopStartedActivity() {
        if (startedActivities == null || startedActivities.empty()) {
            return null;
        }
        Activity activity = startedActivities.lastElement();
        return activity;
    }

    /**
     * Skips activities already finishing so finish is not requested twice; the activity stays in
     * both stacks afterwards.
     */
    public void finishActivity(Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    /**
     * Scans from the oldest pushed entry and returns the first whose exact class equals cls, so
     * subclasses do not match.
     */
    public Activity findActivity(Class<?> cls) {
        Stack<Activity> tasks = activityStack;
        if (tasks != null) {
            for (Activity activity : activityStack) {
                if (activity.getClass().equals(cls)) {
                    return activity;
                }
            }
        }
        return null;
    }

    /**
     * Finishes only the oldest matching instance; for example, with A, B, A pushed and cls A, just
     * the first A is finished.
     */
    public void finishActivityOfClass(Class<?> cls) {
        if (activityStack == null) {
            return;
        }
        for (Activity activity : activityStack) {
            if (activity.getClass().equals(cls)) {
                finishActivity(activity);
                break;
            }
        }
    }

    public int getActivityCount() {
        if (activityStack != null) {
            return activityStack.size();
        }
        return 0;
    }

    /**
     * Asks each pushed activity to finish, then empties the stack, so later removeActivity calls
     * for these activities find nothing.
     */
    public void finishAllActivities() {
        final Stack<Activity> tasks = activityStack;
        if (tasks == null || tasks.isEmpty()) {
            return;
        }
        int len = tasks.size();
        for (int i = 0; i < len; i++) {
            if (tasks.get(i) != null) {
                finishActivity(tasks.get(i));
            }
        }
        tasks.clear();
    }

    public void removeListener(LifecycleListener listener) {
        if (listeners != null && listener != null) {
            listeners.remove(listener);
        }
    }

    /**
     * Duplicates and null are ignored, so each listener is notified at most once per event.
     */
    public void addListener(LifecycleListener listener) {
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        if (!listeners.contains(listener) && listener != null) {
            listeners.add(listener);
        }
    }

    public interface LifecycleListener {
        void onActivityStarted(Activity activity);

        void onActivityStopped(Activity activity);
    }
}
