/*
 * Callback that takes a numeric id from an element, used by ListIdUtils.
 */
package com.lorvira.base.utils;

public interface ListObjId<T> {
    Number getId(T t);
}
