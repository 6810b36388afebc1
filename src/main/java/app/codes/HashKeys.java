/*
 * Holds a fixed set of string constants, each named after a Java keyword and bound to a
 * twelve-character hex string; nothing here computes or changes them.
 */
package app.codes;

/**
 * The fields are compile-time constants, so classes that read them may inline the values when
 * compiled; changing one means recompiling every user.
 */
public class HashKeys {
    public static final String CONTINUE = "6adc94a835bb";

    public static final String DO = "b05a96c62ad4";

    public static final String FOR = "5d538f9ad6d1";

    public static final String GOTO = "159395a31551";

    public static final String STRICTFP = "2dfc2eda014f";

    public static final String DOUBLE = "93b481f321be";

    public static final String FINAL = "72bc2114cfc3";

    public static final String CHAR = "b0643b954602";

    public static final String TRY = "318f600c142d";

    public static final String THROW = "8051e5598a43";

    public static final String THROWS = "d904be33234d";

    public static final String PUBLIC = "85f44ec852ab";

    public static final String ELSE = "5847a0abbc05";

    public static final String NEW = "49c8442579df";

    public static final String RETURN = "75c14723f96c";

    public static final String BYTE = "97aac1294f07";

    public static final String PACKAGE = "a62d11eabc7f";

    public static final String ABSTRACT = "a8517f0e25ea";
}
