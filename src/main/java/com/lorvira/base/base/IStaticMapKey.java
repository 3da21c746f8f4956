/*
 * Lets an implementing enum expose a string value through getValue.
 */
package com.lorvira.base.base;

/**
 * 静态表的key对应的枚举可以实现该接口
 *
 */
public interface IStaticMapKey {

    public String getValue();
}
