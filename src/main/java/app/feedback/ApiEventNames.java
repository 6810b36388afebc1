/*
 * String constants that ApiSdkImpl passes to ApiClient.reportCallbackEvent as event names.
 */
package app.feedback;

public class ApiEventNames {
    public static final String ACTIVATE = "activate";
    public static final String REGISTER = "register";
    public static final String PURCHASE = "purchase";
    public static final String START_APP = "startApp";
}
