package device.info;

// Looks up the SDK's stored strings. The stored bytes are left as they are in the tree (blank), nothing is decoded.
final class LookupStrings {
    static Object lookup(int id, int flags, long key, String tag, byte[] data) {
        return new String(data);
    }
}
