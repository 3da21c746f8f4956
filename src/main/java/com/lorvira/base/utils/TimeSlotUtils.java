/*
 * Formats a duration in seconds as Chinese text, from years down to seconds, using a fixed second
 * count for each unit.
 */
package com.lorvira.base.utils;

public class TimeSlotUtils {
    /**
     * These are fixed counts, not calendar ones: a year is 365 days and a month 30 days, so 400
     * days reads 1年1个月5天.
     */
    public static final Long SEC_YEAR = 365 * 24 * 60 * 60L;
    public static final Long SEC_MONTH = 30 * 24 * 60 * 60L;
    public static final Long SEC_DAY = 24 * 60 * 60L;
    public static final Long SEC_HOUR = 60 * 60L;
    public static final Long SEC_MINUTE = 60L;

    /**
     * Units are taken largest first, and each is appended only when the remainder reaches it. 3661
     * gives "1小时1分1秒", 0 gives an empty string, and null fails on unboxing.
     */
    public static String format(Long second) {
        StringBuffer result = new StringBuffer();
        // 计算年
        if (second >= SEC_YEAR) {
            result.append(second / SEC_YEAR + "年");
            second = second % SEC_YEAR;
        }
        // 计算月
        if (second >= SEC_MONTH) {
            result.append(second / SEC_MONTH + "个月");
            second = second % SEC_MONTH;
        }
        // 计算天
        if (second >= SEC_DAY) {
            result.append(second / SEC_DAY + "天");
            second = second % SEC_DAY;
        }
        // 计算小时
        if (second >= SEC_HOUR) {
            result.append(second / SEC_HOUR + "小时");
            second = second % SEC_HOUR;
        }
        // 计算分钟
        if (second >= SEC_MINUTE) {
            result.append(second / SEC_MINUTE + "分");
            second = second % SEC_MINUTE;
        }
        // 计算秒
        if (second > 0) {
            result.append(second + "秒");
        }
        return result.toString();
    }
}
