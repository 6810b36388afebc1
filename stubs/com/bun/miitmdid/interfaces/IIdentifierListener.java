package com.bun.miitmdid.interfaces;

/**
 * Stand-in for the MSA OAID SDK's result callback (not served by any registry); the app implements it.
 */
public interface IIdentifierListener {

    void OnSupport(boolean isSupport, IdSupplier supplier);
}
