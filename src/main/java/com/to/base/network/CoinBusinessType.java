package com.to.base.network;

/**
 * The kind of coin business TaskRequests.postCoinBusiness reports; its name is what is sent.
 * Nothing in the app posts one, so no kind is named yet.
 */
public enum CoinBusinessType {
}
