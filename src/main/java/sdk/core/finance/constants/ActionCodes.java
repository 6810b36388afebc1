/*
 * Integer action codes, three of them chained: CODE_DO works out to 100017 and CODE_FOR to 100100.
 */
package sdk.core.finance.constants;

public interface ActionCodes {

    int CODE_GOTO = 100_015;
    int CODE_DO = CODE_GOTO + 2;
    int CODE_FOR = CODE_DO + 83;
    int CODE_CONTINUE = 100_004;
    int CODE_STRICTFP = 10_040;
    int CODE_DOUBLE = 10_010_033;
}
