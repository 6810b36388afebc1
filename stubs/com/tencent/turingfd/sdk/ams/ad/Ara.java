package com.tencent.turingfd.sdk.ams.ad;

/** Stand-in for the Tencent Turing SDK decryption result: an error code and the data. */
public class Ara {

    public int errorCode;
    public byte[] data = new byte[0];
}
