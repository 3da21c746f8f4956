/*
 * Holds front-end hash route paths, such as the ship detail page.
 */
package com.lorvira.base.utils;

public class  UrlUtils {
    
    /**船舶详情首页*/
    public static final String SHIP_DETAIL = "#/ship/ship_detail";

}
