/*
 * Computes an HMAC-SHA1 over a string with a string key, converting both to bytes with the
 * platform default charset. Returns the raw 20-byte tag; provider and key errors are thrown to the
 * caller.
 */
package com.lib.common.utils;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * HMACSHA1 算法工具类
 * 
 *HMAC算法加密
 */
public class HmacSha1Utils {
	// 定义加密方式
	private static final String HMAC_SHA1_ALGORITHM = "HmacSHA1";

	/**
	 * HMAC sha1加密
	 */
	public static byte[] hmacSha1(String data, String key) throws Exception {
		// 生成一个指定SHA-1算法的Mac对象
		Mac mac = Mac.getInstance(HMAC_SHA1_ALGORITHM);
		// 根据给定的字节数组构造一个密钥
		SecretKeySpec signingKey = new SecretKeySpec(key.getBytes(), mac.getAlgorithm());
		// 使用给定密钥初始化此Mac对象
		mac.init(signingKey);
		// 完成Mac操作
		byte[] encryptData = mac.doFinal(data.getBytes());
		return encryptData;
	}
	
}
