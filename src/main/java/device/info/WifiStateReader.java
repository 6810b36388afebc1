/*
 * Builds a text record from two LookupStrings labels and an encoded value read from the current
 * Wi-Fi connection. The value comes from a WifiInfo method found by reflection that returns an
 * int. Success and failure produce the same layout. On failure the value slot carries
 * Codec.encode(null) or a fallback string.
 */
package device.info;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import device.info.CallRegistry.ActionHandler;

import java.lang.reflect.Method;

final class WifiStateReader extends ActionHandler {
    @Override
    public Object handle(int actionId, long arg, String arg1, Object args) throws Throwable {
        Context context = AppContextProvider.get().getContext();
        String header = (String) LookupStrings.lookup(16777217, 0, 0L, "", new byte[]{});
        String mid = (String) LookupStrings.lookup(16777217, 0, 0L, "", new byte[]{});
        String valueText;
        try {
            // The service name comes from LookupStrings. A null service or null connection info
            // throws and takes the fallback path.
            WifiManager manager = (WifiManager) context.getSystemService((String) LookupStrings.lookup(16777217, 0, 0L, "", new byte[]{}));
            WifiInfo info = manager.getConnectionInfo();
            // The value is read through a hidden WifiInfo method resolved by reflection
            Method method = info.getClass().getDeclaredMethod(new String(StringBytes.decode((String) LookupStrings.lookup(16777217, 0, 0L, "", new byte[]{}))));
            method.setAccessible(true);
            // The method must return an Integer; any other type throws ClassCastException, which
            // is handled like any other failure.
            int value = ((Integer) method.invoke(info)).intValue();
            valueText = Integer.toString(value);
        }
        catch (Throwable ignored) {
            // Encoding null takes the place of the unreadable value, so the record keeps its
            // shape.
            String encoded = Codec.encode(null);
            StringBuilder builder = new StringBuilder();
            builder.append(header);
            builder.append((String) LookupStrings.lookup(16777217, 0, 0L, "", new byte[]{}));
            builder.append(mid);
            builder.append((String) LookupStrings.lookup(16777217, 0, 0L, "", new byte[]{}));
            // A null or empty encoding is replaced by a LookupStrings fallback; a non-empty one is
            // trimmed first.
            builder.append(encoded != null && encoded.length() > 0 ? encoded.trim() : (String) LookupStrings.lookup(16777217, 0, 0L, "", new byte[]{}));
            builder.append((String) LookupStrings.lookup(16777217, 0, 0L, "", new byte[]{}));
            // Trimming the whole record also strips leading or trailing whitespace from the labels
            // and separators.
            return builder.toString().trim();
        }
        // The success path mirrors the catch block and differs only in encoding the value that was
        // read.
        String encoded = Codec.encode(valueText);
        StringBuilder builder = new StringBuilder();
        builder.append(header);
        builder.append((String) LookupStrings.lookup(16777217, 0, 0L, "", new byte[]{}));
        builder.append(mid);
        builder.append((String) LookupStrings.lookup(16777217, 0, 0L, "", new byte[]{}));
        builder.append(encoded != null && encoded.length() > 0 ? encoded.trim() : (String) LookupStrings.lookup(16777217, 0, 0L, "", new byte[]{}));
        builder.append((String) LookupStrings.lookup(16777217, 0, 0L, "", new byte[]{}));
        return builder.toString().trim();
    }
}
