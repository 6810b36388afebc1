/*
 * Obscures strings by XOR-ing their UTF-8 bytes with the bytes of a key and Base64-encoding the
 * result. The key is a shared static that setKey replaces. Decryption runs the same XOR on the
 * Base64-decoded bytes, since XOR undoes itself.
 */
package com.to.base.common;

import com.to.base.network.Base64Codec;

public final class XorCrypto {
	private static final String tag = "CrypUtils";
	private static String key = "YOUR_XOR_KEY";
	
	public static final void setKey(String key){
		XorCrypto.key = key;
	}

	public static final String encrypt(String strSource){
		return XorCrypto.encryptWithKey(strSource, key);
	}
	
	public static final byte[] xor(byte[] bArray, byte bKey){ 
		byte[] encrypted = new byte[bArray.length]; 
		for(int i=0; i<bArray.length; i++){ 
			encrypted[i] = (byte)(bArray[i]^bKey); 
		} 
		return encrypted; 
	} 
	
	public static final String encryptWithKey(String strSource, String key){
		String result = null;
		try {
			byte[] utf8 = strSource.getBytes("utf-8");
			byte[] bks = key.getBytes("utf-8");
			utf8 = XorCrypto.xorWithKey(utf8, bks);
			
			result = Base64Codec.encodeToString(utf8);

			Logger.i("test_encrypt", "加密结果");
		} catch (Exception e) {
			Logger.e("test_encrypt", "加密错误", e.getMessage());
			return null;
		}
		return result;
	} 
	
	/**
	 * Each key byte is applied to every data byte in turn, so byte 0x41 with key bytes 0x01,0x02
	 * becomes 0x40, then 0x42.
	 */
	public static final byte[] xorWithKey(byte[] bArray, byte[] bks){
		byte[] result = bArray;
		for(int i=0;i<bks.length;i++){
			result = xor(result, bks[i]);
		}			
		return result;
	}
	
	public static final String decrypt(String sSource){
		return XorCrypto.decryptWithKey(sSource, key);
	}
	
	public static final String decryptWithKey(String sSource, String key){
		if(sSource == null) return null;
		try {
			byte[] utf8 = Base64Codec.decodeToBytes(sSource);
			byte[] bks = key.getBytes("utf-8");
			utf8 = xorWithKey(utf8, bks);
			String result = new String(utf8, "utf-8");

			return result;
		} catch (Exception e) {
			Logger.e("test_decrypt", "解密错误", e.getMessage());
		}
		return null;
	}
}
