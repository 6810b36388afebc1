/*
 * Loads a class by a decoded name, constructs it with the shared context, and invokes a decoded
 * method on it with a decoded string argument. The Double result is truncated to an integer and
 * returned as text.
 */
package device.info;

import android.content.Context;

import java.lang.reflect.Method;

import device.info.CallRegistry.ActionHandler;

final class ReflectionValueReader extends ActionHandler {
    @Override
    public Object handle(int actionId, long arg, String arg1, Object args) throws Throwable {
        Context context = AppContextProvider.get().getContext();
        double value = 0.0;
        try {
            Class clazz = Class.forName(new String(StringBytes.decode((String) LookupStrings.lookup(16777217, 0, 0L, "", new byte[]{}))));
            Object instance = clazz.getConstructor(Context.class).newInstance(context);
            Method method = clazz.getDeclaredMethod(new String(StringBytes.decode((String) LookupStrings.lookup(16777217, 0, 0L, "", new byte[]{}))), String.class);
            method.setAccessible(true);
            // The result must be a Double. Any failure in loading, construction or invocation
            // leaves value at 0.0, so the reply is "0".
            value = (Double) method.invoke(instance, new String(StringBytes.decode((String) LookupStrings.lookup(16777217, 0, 0L, "", new byte[]{}))));
        }
        catch (Throwable ignored) {
        }
        // The cast truncates toward zero, so 3.9 becomes "3" and -3.9 becomes "-3".
        return Integer.toString((int) value);
    }
}
