package device.info;

import android.util.Base64;

// Encodes an outgoing value for transport (Base64, one line); null stays null.
final class Codec {
    static String encode(String value) {
        if (value == null) {
            return null;
        }
        return Base64.encodeToString(value.getBytes(), Base64.NO_WRAP);
    }
}
