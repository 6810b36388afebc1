/*
 * Adds nothing to SdkCallback; it is that contract under another name.
 */
package com.to.tosdk;

public interface SdkListener extends SdkCallback {

}
