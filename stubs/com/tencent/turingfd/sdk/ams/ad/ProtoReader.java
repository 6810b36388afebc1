package com.tencent.turingfd.sdk.ams.ad;

/**
 * Stand-in for the Tencent Turing SDK tagged-field reader. The stand-in service never answers with a body, so the
 * reader only ever sees empty input: a required field is then missing (an error), an optional one keeps its default.
 */
public class ProtoReader {

    private final byte[] data;

    public ProtoReader(byte[] data) {
        this.data = data == null ? new byte[0] : data;
    }

    public int read(int defaultValue, int tag, boolean required) {
        if (data.length == 0 && required) {
            throw new IllegalStateException("required field " + tag + " missing");
        }
        return defaultValue;
    }

    public Object readStruct(Object prototype, int tag, boolean required) {
        if (data.length == 0 && required) {
            throw new IllegalStateException("required field " + tag + " missing");
        }
        return null;
    }
}
