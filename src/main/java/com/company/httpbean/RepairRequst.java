package com.company.httpbean;

/**
 * Same fields as SearchOrderRequst, but the two types are not interchangeable.
 */
public class RepairRequst {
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
