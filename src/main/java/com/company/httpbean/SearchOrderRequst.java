package com.company.httpbean;

/**
 * pageindex and pagesize read 0 until set.
 */
public class SearchOrderRequst {
	public String memberid;
	/**
	 * page index
	 */
	public int pageindex;
	/**
	 * page size
	 */
	public int pagesize;
}
