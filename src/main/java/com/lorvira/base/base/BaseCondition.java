/*
 * Holds paging input for queries: a page number starting at 1 (default 1) and a page size (default
 * Page.DEFAULT_PAGE_SIZE).
 */
package com.lorvira.base.base;

import com.lorvira.base.framework.Page;

import java.beans.ConstructorProperties;

/** 查询条件基类
 *
 */
public class BaseCondition {
    /**
     * Field initializers run before this body, so passing null here stores null and replaces both
     * defaults.
     */
    @ConstructorProperties({"pageNo", "pageSize"})
    public BaseCondition(Integer pageNo, Integer pageSize) {
        this.pageNo = pageNo;
        this.pageSize = pageSize;
    }

    public BaseCondition() {
    }

    /**
     * 要显示的页码，不可以等于0, 从1开始
     */
    private Integer pageNo = 1;

    public Integer getPageNo() {
        return pageNo;
    }

    public void setPageNo(Integer pageNo) {
        this.pageNo = pageNo;
    }

    /**
     * 每页展示的条数
     */
    private Integer pageSize = Page.DEFAULT_PAGE_SIZE;

    public Integer getPageSize() {
        return pageSize;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }
}
