package com.lib.common.utils;

/**
 * 异或加密
 */
public class XorCipher {
  private static final String TAG = "CrypUtils";

  /**
   * 异或加密
   *
   * @param content 需要加密的内容
   * @param key     输入的密钥串
   * @return 异或后使用Base64编码的内容
   */
  public static String encrypt(String content, String key) {
    try {
      // 异或
      byte[] result = xorWithKey(content.getBytes("utf-8"), key.getBytes("utf-8"));
      return Base64Utils.encodeToString(result);
    } catch (Exception ex) {
      LogUtils.error(TAG, "", ex.getMessage());
      return null;
    }
  }

  /**
   * 异或解密
   *
   * @param content  Base64编码的需要解密的内容
   * @param key      输入的密钥串
   * @return 异或后的内容
   */
  public static String decrypt(String content, String key) {
    try {
      // Base64编码的加密串转换为二进制数组，在进行解密
      byte[] result = xorWithKey(Base64Utils.decodeToBytes(content), key.getBytes("utf-8"));
      return new String(result, "utf-8");
    } catch (Exception ex) {
      LogUtils.error(TAG, "", ex.getMessage());
      return null;
    }
  }

  /**
   * 密钥异或加密的实现，依次用密钥的每个字节对数据做异或
   *
   * @param data 数据
   * @param key  密钥
   * @return 异或后的数据
   */
  public static byte[] xorWithKey(byte[] data, byte[] key) {
    int len = key.length;
    byte[] bs = data;
    for (int i = 0; i < len; i++) {
      bs = xorBytes(bs, key[i]);
    }
    return bs;
  }

  /**
   * 异或运算，通过异或运算进行加密 通过异或运算还原原始值，从而进行解密
   *
   * @param data 数据
   * @param key  单字节密钥
   * @return 异或后的新数组
   */
  public static byte[] xorBytes(byte[] data, byte key) {
    byte[] result = new byte[data.length];
    for (int i = 0; i < data.length; i++) {
      result[i] = (byte) (data[i] ^ key);
    }
    return result;
  }
}
