/*
 * Converts whole byte arrays to and from gzip format in memory, closing the streams it opens
 * before returning.
 */
package com.lib.common.utils;

import com.to.base.network.StreamUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Gzip压缩工具类
 */
public class GzipUtils {
  
  /**
   * Gzip解压缩
   * @param source 输入的byte数组
   * @return 解压后的byte数组
   * @throws IOException IO异常
   */
  public static byte[] decompress(byte[] source) throws IOException {
    ByteArrayInputStream in = null;
    GZIPInputStream gzipIn = null;

    try {
      in   = new ByteArrayInputStream(source);
      gzipIn = new GZIPInputStream(in);
      
      // Reads until the gzip data ends. A bad header from the constructor or corrupt data during
      // the read surfaces as IOException after the finally block closes the streams.
      return StreamUtils.toByteArray(gzipIn);
    } finally {
      if (gzipIn != null) {
        gzipIn.close();
      }
      if (in != null) {
        in.close();
      }
    }
  }
  
  /**
   * Gzip压缩
   * @param source 输入的byte数组
   * @return 压缩后的byte数组
   * @throws IOException IO异常
   */
  public static byte[] compress(byte[] source) throws IOException {
    ByteArrayOutputStream out = new ByteArrayOutputStream(4096);
    GZIPOutputStream gzipOut = null;
    
    try {
      gzipOut = new GZIPOutputStream(out);
      gzipOut.write(source);
      gzipOut.flush();
    } finally {
      gzipOut.close();
      out.close();
    }
    
    // The bytes are taken only after close, because closing the gzip stream writes the remaining
    // compressed data and the trailer. Reading them out earlier would give a truncated stream.
    return out.toByteArray();
  }
}
