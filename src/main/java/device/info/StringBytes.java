package device.info;

// Bytes of a looked-up name; nothing is decoded.
final class StringBytes {
    static byte[] decode(String value) {
        return value == null ? new byte[0] : value.getBytes();
    }
}
