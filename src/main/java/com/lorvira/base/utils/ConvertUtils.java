/*
 * Parses optional numeric strings. Blank input becomes null, and input that fails to parse becomes
 * a BusinessException carrying the caller's error.
 */
package com.lorvira.base.utils;

import com.lorvira.base.junit.AssertEx;

public class ConvertUtils {

    public static Long convertStringToLong(String longStr,IErrorInfo error){
        AssertEx.assertNotNull(error);
        // Whitespace-only input counts as blank, but other input is parsed untrimmed, so " 12 "
        // throws the given error.
        if (longStr != null && longStr.trim().length()!=0) {
            try {
                return Long.parseLong(longStr);
            } catch (NumberFormatException e) {
                throw new BusinessException(error);
            }
        } else {
            return null;
        }
    }
    public static Double convertStringToDouble(String doubleStr,IErrorInfo error){
        AssertEx.assertNotNull(error);
        if (doubleStr != null && doubleStr.trim().length()!=0) {
            try {
                // Double.parseDouble accepts surrounding whitespace, so " 1.5 " gives 1.5 here.
                return Double.parseDouble(doubleStr);
            } catch (NumberFormatException e) {
                throw new BusinessException(error);
            }
        } else {
            return null;
        }
    }
}
