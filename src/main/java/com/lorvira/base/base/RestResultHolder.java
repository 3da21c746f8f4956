/*
 * Wraps one result of any type for a REST response. The no-arg constructor leaves it null until
 * setResult.
 */
package com.lorvira.base.base;

/**
 * rest响应结果的封装类
 *
 */
public class RestResultHolder<T> {

    private T t;

    public RestResultHolder() {
    }

    public RestResultHolder(T result) {
        this.t = result;
    }

    public T getResult() {
        return t;
    }

    public void setResult(T result) {
        this.t = result;
    }
}
