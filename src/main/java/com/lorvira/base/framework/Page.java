/*
 * Serializable holder for one page of query results: the page's rows, the total count, the 1-based
 * page number and the page size. All four are set once in the constructor and read through
 * getters; BaseDao's paged queries build it.
 */
package com.lorvira.base.framework;

import java.io.Serializable;
import java.util.List;

/**
 * 分页结果
 */
public class Page implements Serializable {

	private static final long serialVersionUID = 1L;

	public static final int DEFAULT_PAGE_SIZE = 20;

	private List result;	// 当前页的数据
	private long totalCount;	// 总条数，未统计时为-1
	private int pageNo;	// 页码，从1开始
	private int pageSize;	// 每页条数

	public Page(List result, long totalCount, int pageNo, int pageSize) {
		this.result = result;
		this.totalCount = totalCount;
		this.pageNo = pageNo;
		this.pageSize = pageSize;
	}

	public List getResult() {
		return result;
	}

	public long getTotalCount() {
		return totalCount;
	}

	public int getPageNo() {
		return pageNo;
	}

	public int getPageSize() {
		return pageSize;
	}
}
