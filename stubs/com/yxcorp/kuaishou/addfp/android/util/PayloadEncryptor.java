package com.yxcorp.kuaishou.addfp.android.util;

/**
 * Stand-in for the Kuaishou device-fingerprint SDK id supplier that answers when no OAID can be had (the code
 * passes it as the supplier of an unsupported result).
 */
public class PayloadEncryptor {
}
