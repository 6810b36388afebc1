package com.bun.miitmdid.interfaces;

/**
 * Stand-in for the MSA OAID SDK's identifier holder (not served by any registry).
 */
public interface IdSupplier {

    String getOAID();
}
