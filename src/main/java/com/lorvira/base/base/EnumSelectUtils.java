/*
 * Turns IEnumToSelectJson values into a Gson array of {"id","value"} objects, in array order, with
 * an optional "all" entry placed first.
 */
package com.lorvira.base.base;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * 某个实现{@link com.lorvira.base.base.IEnumToSelectJson}接口的枚举，在解析成json的时候将解析成
 * 这样结构
 * [
 * {"id":..,value:..},
 * {"id":..,value:..},
 * ...
 * ]
 */
public class EnumSelectUtils {

    /**
     * Passes null for both "all" arguments, so no extra entry is added.
     */
    public static <T extends IEnumToSelectJson> JsonElement from(T[] values) {
        return from(values, null, null);
    }

    public static <T extends IEnumToSelectJson> JsonElement from(T[] values, String allId, String allText) {
        JsonArray ja = new JsonArray();
        // 插入全部
        if (allId != null && allText != null) {
            JsonObject item = new JsonObject();
            item.addProperty("id", allId);
            item.addProperty("value", allText);
            ja.add(item);
        }
        // A null or empty array gives a result holding only the optional "all" entry.
        if (values == null || values.length == 0) {
            return ja;
        }
        for (T t : values) {
            JsonObject item = new JsonObject();
            item.addProperty("id", t.getJsonId());
            item.addProperty("value", t.getJsonValue());
            ja.add(item);
        }
        return ja;
    }
}
