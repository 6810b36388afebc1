/*
 * Declares no methods, so any class can implement it without adding code.
 */
package com.to.tosdk;

public interface SdkCallback {
}
