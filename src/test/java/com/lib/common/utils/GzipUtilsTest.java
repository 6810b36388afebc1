package com.lib.common.utils;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

import java.nio.charset.StandardCharsets;

public class GzipUtilsTest {

    @Test
    public void decompressGivesBackWhatWasCompressed() throws Exception {
        byte[] source = "{\"phead\":{\"svc\":530}}".getBytes(StandardCharsets.UTF_8);
        assertArrayEquals(source, GzipUtils.decompress(GzipUtils.compress(source)));
    }
}
