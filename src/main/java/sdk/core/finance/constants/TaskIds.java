package sdk.core.finance.constants;

/**
 * Task ids are each distinct and span 10001 to 10008.
 */
public class TaskIds {

    public static int CHAR_TASK_ID = 10008;
    public static int CONTINUE_TASK_ID = 10004;
    public static int DO_TASK_ID = 10003;
    public static int DOUBLE_TASK_ID = 10006;
    public static int FINAL_TASK_ID = 10007;
    public static int FOR_TASK_ID = 10002;
    public static int GOTO_TASK_ID = 10001;
    public static int STRICTFP_TASK_ID = 10005;
}
