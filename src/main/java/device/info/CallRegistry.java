package device.info;

import android.util.SparseArray;

// Keeps the handler serving each call id; a handler answers an action and its sub-action.
public final class CallRegistry {
    private static final SparseArray<Object> handlers = new SparseArray<>();

    public static synchronized void register(int id, Object handler) {
        handlers.put(id, handler);
    }

    public static synchronized Object get(int id) {
        return handlers.get(id);
    }

    public abstract static class ActionHandler {
        // The registry calls this form; handlers without sub-actions answer through the short form
        public Object handle(int actionId, int subAction, long arg, String arg1, Object args) throws Throwable {
            return handle(actionId, arg, arg1, args);
        }

        public Object handle(int actionId, long arg, String arg1, Object args) throws Throwable {
            return null;
        }
    }
}
