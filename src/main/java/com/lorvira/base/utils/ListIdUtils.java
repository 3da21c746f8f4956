/*
 * Joins the distinct ids taken from a list into a comma-separated string. The HashSet drops
 * duplicates and does not keep list order, so ids 3, 1, 3 give two entries.
 */
package com.lorvira.base.utils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.StringUtils;

public class ListIdUtils {
    public static <T> String getIdInsByList(List<T> list,ListObjId<T> objId){
        Set<Number> ids=new HashSet<>();
        for(T t:list){
            ids.add(objId.getId(t));
        }
        return StringUtils.join(ids.toArray(),",");
    }
}
