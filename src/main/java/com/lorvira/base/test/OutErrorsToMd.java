/*
 * Builds a Markdown table of error codes and descriptions from one or more arrays of IErrorInfo
 * values and prints it to standard output. main passes every BaseErrors constant. ErrorEnumToMd
 * first asks on the console for the updater's name, then writes a header with the current time and
 * that name before the table rows.
 */
package com.lorvira.base.test;

import com.lorvira.base.utils.BaseErrors;
import com.lorvira.base.utils.IErrorInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Scanner;

public class OutErrorsToMd {

    public static void main(String[] args) {
        String result = ErrorEnumToMd(BaseErrors.values());
        System.out.println("\r\n----------[不包括本行]-----------");
        System.out.println(result);
    }
    public static String readLine(String tip) {
        System.out.print(tip);
        Scanner scan = new Scanner(System.in);
        return scan.nextLine();
    }
    /**
     * Each vararg is a whole array, so the values() of several error enums can go into one table,
     * with rows in argument order.
     */
    @SafeVarargs
    public static <T extends IErrorInfo> String ErrorEnumToMd(T[]...items) {
        String updateBy = readLine("请输入姓名：");
        StringBuffer result=new StringBuffer();
        result.append("> 更新时间："+ new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) + "\r\n");
        result.append("> 更新人："+updateBy);
        result.append("\r\n");
        result.append("\r\n");
        result.append("|ErrorCode|message|\r\n");
        result.append("|-|-|\r\n");
        for (T[] ts : items) {
            for (T item : ts) {
                result.append(String.format("|%s|%s|\r\n", item.getCode(), item.getDesc()));
            }
        }
        return result.toString();
    }
}
