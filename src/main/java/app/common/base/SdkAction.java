/*
 * Holds one shared string constant, TO_SDK_ACTION, with value ToSdk.
 */
package app.common.base;

public class SdkAction {

     public static final String TO_SDK_ACTION = "ToSdk";
}
