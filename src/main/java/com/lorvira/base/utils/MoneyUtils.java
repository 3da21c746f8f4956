/*
 * Converts amounts held as decimal strings between yuan and fen with BigDecimal, using a factor of
 * 100. Null or empty input is returned unchanged.
 */
package com.lorvira.base.utils;

import java.math.BigDecimal;

import org.springframework.util.StringUtils;

public class MoneyUtils {
    public static String toFen(String yuan){
        if(StringUtils.isEmpty(yuan)){
            return yuan;
        }
        BigDecimal bigDecimal=new BigDecimal(yuan);
        // Scale is kept, so "1.25" gives "125.00".
        BigDecimal fen=bigDecimal.multiply(new BigDecimal("100"));
        return fen.toString();
    }
    public static String toYuan(String fen){
        if(StringUtils.isEmpty(fen)){
            return fen;
        }
        BigDecimal bigDecimal=new BigDecimal(fen);
        // divide without rounding gives an exact result, so "125" becomes "1.25".
        BigDecimal yuan=bigDecimal.divide(new BigDecimal("100"));
        return yuan.toString();
    }
}
