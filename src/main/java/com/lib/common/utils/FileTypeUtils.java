/*
 * Identifies a video container from its first three bytes. readFileHeader turns them into a
 * six-character uppercase hex key, getVideoType looks that key up in a fixed table, and
 * isVideoFile is true when the lookup yields an extension. Files that do not exist, are shorter
 * than 4 bytes, or have a header not in the table give no type.
 */
package com.lib.common.utils;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;

/**
 * 文件类型判断
 */
public class FileTypeUtils {

    /** 存放文件头能对应的文件信息 */
    private static final HashMap<String, String> headerToExtension = new HashMap<>();

    /** 添加相关文件头 **/
    static {
        // 2E524D 对应 rmvb
        headerToExtension.put("2E524D", "rmvb");
        // 464C56 对应 flv
        headerToExtension.put("464C56", "flv");
        // 000000 对应 mp4
        headerToExtension.put("000000", "mp4");
        // 000001 对应 mpg
        headerToExtension.put("000001", "mpg");
        // 3026B2 对应 wmv
        headerToExtension.put("3026B2", "wmv");
        // 524946 对应 wav
        headerToExtension.put("524946", "wav");
        // 6D6F6F 对应 mov
        headerToExtension.put("6D6F6F", "mov");
    }

    /**
     * 根据文件绝对路径判断文件类型是否在可支持范围内
     * 
     * @param absolutePath String 文件绝对路径
     * @return true 属于可支持范围内的类型 , false 不属于可支持范围内的类型
     */
    public static boolean isVideoFile(String absolutePath) {
        // TextUtils.isEmpty treats the null from a failed lookup as empty, so unknown or
        // unreadable files give false.
        return !TextUtils.isEmpty(getVideoType(absolutePath));
    }

    /**
     * 获取视频类型
     * 
     * @param absolutePath
     * @return
     */
    public static String getVideoType(String absolutePath) {
        String fileHead = readFileHeader(absolutePath);
        return headerToExtension.get(fileHead);
    }

    /**
     * 读取文件头
     * 
     * @param absolutePath
     * @return
     */
    public static String readFileHeader(String absolutePath) {
        File file = new File(absolutePath);
        // Returns the literal text "null", which matches no table key, so such files are rejected
        // without being opened.
        if (!file.exists() || file.length() < 4L) {
            return "null";
        }
        FileInputStream is = null;
        String value = null;
        try {
            is = new FileInputStream(file);
            byte[] b = new byte[3];
            // Only 3 bytes are read. An exception leaves value null, which also matches no key.
            is.read(b, 0, b.length);
            value = bytesToHex(b);
        } catch (Exception e) {
        } finally {
            if (null != is) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }
        return value;
    }

    /**
     * 二进制数据转十六进制字符串
     * 
     * @param src
     * @return
     */
    private static String bytesToHex(byte[] src) {
        StringBuilder stringBuilder = new StringBuilder();
        if (src == null || src.length <= 0) {
            return null;
        }
        for (int i = 0; i < src.length; i++) {
            // Masking with 0xFF makes the byte unsigned, and a single hex digit is padded with a
            // leading 0, so bytes 0x0A and 0xFF give "0AFF".
            int v = src[i] & 0xFF;
            String hv = Integer.toHexString(v).toUpperCase();
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
        }
        return stringBuilder.toString();
    }
}
