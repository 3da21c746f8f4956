/*
 * Holds a single static conversion from text to escape sequences.
 */
package com.lorvira.base.utils;

public class UnicodeUtil {

    /**
     * 每个字符转为四位十六进制的unicode转义，null返回""
     */
    public static String string2Unicode(String string) {
        if (string == null) {
            return "";
        }
        StringBuffer unicode = new StringBuffer();
        for (int i = 0; i < string.length(); i++) {
            // Works per UTF-16 char, so a character outside the BMP gives two escapes; 'A' (65)
            // gives the hex digits 0041.
            unicode.append(String.format("\\u%04x", (int) string.charAt(i)));
        }
        return unicode.toString();
    }
}
