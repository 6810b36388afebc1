/*
 * Copies an InputStream into an OutputStream in 4096-byte chunks until end of stream and counts
 * the bytes. Wrappers return the count as an int or collect all bytes into an array. No method
 * here closes either stream.
 */
package com.to.base.network;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 流复制工具
 */
public class StreamUtils {
    private static final int EOF = -1;
    private static final int BUFFER_SIZE = 4096;

    public static long copy(InputStream inputStream, OutputStream outputStream) throws IOException {
        byte[] buffer = new byte[BUFFER_SIZE];
        return copyWithBuffer(inputStream, outputStream, buffer);
    }

    public static byte[] toByteArray(InputStream inputStream) throws IOException {
        ByteArrayOutputStream arrayOutputStream = new ByteArrayOutputStream();
        copyCountInt(inputStream, arrayOutputStream);
        return arrayOutputStream.toByteArray();
    }

    public static int copyCountInt(InputStream inputStream, OutputStream outputStream) throws IOException {
        long count = copy(inputStream, outputStream);
        // Counts above Integer.MAX_VALUE return -1 instead of wrapping in the cast; the copy
        // itself has already finished.
        if (count > Integer.MAX_VALUE) {
            return -1;
        }
        return (int) count;
    }

    public static long copyWithBuffer(InputStream inputStream, OutputStream outputStream, byte[] buffer) throws IOException {
        long count = 0;
        int n;
        // Loops until read returns -1. A read of 0 bytes just goes around again.
        while (EOF != (n = inputStream.read(buffer))) {
            outputStream.write(buffer, 0, n);
            count += n;
        }
        return count;
    }
}
