/*
 * Integer codes 10001 to 10008, one per failure case; the fields are static but not final, so
 * callers can reassign them.
 */
package sdk.core.finance.constants;

public class TaskIds {

    public static int WX_AUTH_FAILED = 10008;
    public static int LOGIN_TIMEOUT = 10004;
    public static int WX_NOT_INSTALLED = 10003;
    public static int GET_ACCESS_TOKEN_FAILED = 10006;
    public static int GET_USER_INFO_FAILED = 10007;
    public static int APP_ID_EMPTY = 10002;
    public static int INIT_FAILED = 10001;
    public static int ABNORMAL_USER = 10005;
}
