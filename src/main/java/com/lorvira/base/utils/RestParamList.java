/*
 * Wraps a list so that its string form is the JSON produced by GsonConverter.fromObjectTimestamp,
 * or an empty string when the list is null.
 */
package com.lorvira.base.utils;

import com.lorvira.base.gson.GsonConverter;

import java.util.List;

public class RestParamList<E> {
    private List<E> list;

    public RestParamList(List<E> list){
        this.list=list;
    }

    public String toString(){
        if(list==null){
            return "";
        }
        return GsonConverter.fromObjectTimestamp(list).toString();
    }
}
