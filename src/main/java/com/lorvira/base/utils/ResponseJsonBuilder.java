/*
 * Fluent wrapper around a Gson JsonObject for building JSON responses. newBuilder starts with a
 * fresh object or a given one. emptyBuilder leaves result null, so setResult must be called before
 * any add method. addSuccess writes the ErrorCode and message keys that AjaxExceptionHandler uses
 * for failures, filled with success values.
 */
package com.lorvira.base.utils;

import com.lorvira.base.junit.AssertEx;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class ResponseJsonBuilder {
    private JsonObject result;
    public static ResponseJsonBuilder emptyBuilder(){
        return new ResponseJsonBuilder();
    }

    public static ResponseJsonBuilder newBuilder(){
        ResponseJsonBuilder builder=new ResponseJsonBuilder();
        builder.result=new JsonObject();
        return builder;
    }

    public static ResponseJsonBuilder newBuilder(JsonObject result){
        ResponseJsonBuilder builder=new ResponseJsonBuilder();
        // The given object is used as it is, so later additions also change the caller's object.
        builder.result=result;
        return builder;
    }

    private ResponseJsonBuilder(){}

    public JsonObject getResult() {
        return result;
    }

    public void setResult(JsonObject result) {
        this.result = result;
    }

    public ResponseJsonBuilder addSuccess(){
        // Fails through AssertEx when the builder has no object, before writing ErrorCode "0" and
        // an empty message.
        AssertEx.assertNotNull(result);
        addProperty(KeyUtils.REQUEST_KEY_ERROR_CODE, KeyUtils.REQUEST_DEFAULT_VALUE_ERROR_CODE);
        addProperty(KeyUtils.REQUEST_KEY_MESSAGE, "");
        return this;
    }

    public ResponseJsonBuilder add(String property, JsonElement value){
        result.add(property, value);
        return this;
    }

    public ResponseJsonBuilder addProperty(String property, String value){
        result.addProperty(property, value);
        return this;
    }

    public ResponseJsonBuilder addProperty(String property, Number value){
        result.addProperty(property, value);
        return this;
    }

    public ResponseJsonBuilder addProperty(String property, Boolean value){
        result.addProperty(property, value);
        return this;
    }

    public ResponseJsonBuilder addProperty(String property, Character value){
        result.addProperty(property, value);
        return this;
    }
}
