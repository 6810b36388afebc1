/*
 * Encrypts a string with AESCrypt, keyed by the Base64 text of the running app's package-name
 * bytes. The key is built again on every call.
 */
package com.lanlevio.cleaner.db.test;

import com.lib.common.base.BaseApplication;
import com.lib.common.utils.AESCrypt;
import com.lib.common.utils.Base64Utils;

import java.security.GeneralSecurityException;

public class PackageCipher {

	public static String applyPackageKey(String message) {
		getPackageKey();
		try {
			message = AESCrypt.encrypt(getPackageKey(), message);
		} catch (GeneralSecurityException e) {
			e.printStackTrace();
			// A GeneralSecurityException yields null rather than the input, so callers must check
			// for null.
			return null;
		}
		return message;
	}

	/**
	 * Key derived from the app's package name, Base64-encoded.
	 */
	private static String getPackageKey() {

		return Base64Utils.encodeToString(BaseApplication.getInstance().getPackageName().getBytes());
	}

}
