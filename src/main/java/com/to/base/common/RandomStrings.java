/*
 * Builds a random string of the requested length, drawing each character uniformly from the 62
 * digits and letters; a size of 0 or less gives "".
 */
package com.to.base.common;

import java.util.Random;

public class RandomStrings {
    public static String randomAlphanumeric(int size) {
        String characters = "0123456789AaBbCcDdEeFfGgHhIiJjKkLlMmNnOoPpQqRrSsTtUuVvWwXxYyZz";
        StringBuilder sb = new StringBuilder();
        Random random = new Random();
        for (int i = 0; i < size; i++) {
            sb.append(characters.charAt(random.nextInt(characters.length())));
        }
        return sb.toString();
    }
}
