package com.lanlevio.cleaner.constant;

/**
 * Chat-clean category codes: 1 and 2 are read from the rule asset, 4 (images) and 5 (videos) are
 * filtered by file extension.
 */
public class ConstantCodes {

    public static boolean isKindOneOrTwo(int kind) {
        return kind == 1 || kind == 2;
    }

    public static boolean isKindFourOrFive(int kind) {
        return kind == 4 || kind == 5;
    }
}
