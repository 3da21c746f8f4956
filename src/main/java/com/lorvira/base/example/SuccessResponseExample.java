/*
 * Builds a user map holding a name and the current time, converts it with GsonConverter, adds it
 * under "user" to a success response from ResponseJsonBuilder, and prints that JSON.
 */
package com.lorvira.base.example;

import com.lorvira.base.gson.GsonConverter;
import com.lorvira.base.utils.ResponseJsonBuilder;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 示例：把一个对象包装成成功的响应JSON并打印（见README）
 */
public class SuccessResponseExample {

    public static void main(String[] args) {
        Map<String, Object> user = new LinkedHashMap<String, Object>();
        user.put("name", "张三");
        user.put("registered", new Date());
        System.out.println(ResponseJsonBuilder.newBuilder().addSuccess()
                .add("user", GsonConverter.fromObject(user)).getResult());
    }
}
