package com.company.httpbean;

/**
 * deliver is an int, while most other ids in these beans are strings.
 */
public class SetDeliverInfo {
	/**
	 * detail id
	 */
	public String detailid;
	/**
	 * deliver
	 */
	public int deliver;
	/**
	 * consignee
	 */
	public String consignee;
	/**
	 * mobile
	 */
	public String mobile;
	/**
	 * address
	 */
	public String address;
}
