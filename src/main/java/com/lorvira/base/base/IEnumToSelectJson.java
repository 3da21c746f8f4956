/*
 * Supplies the id and the display value that EnumSelectUtils writes for each constant.
 */
package com.lorvira.base.base;

/**
 * 表明该枚举参与解析
 *
 */
public interface IEnumToSelectJson {

    String getJsonId();

    String getJsonValue();
}
