/*
 * Has the same repair fields as RepairBillSubmit but lacks detailid and orderid, so it names no
 * order line.
 */
package com.company.httpbean;

import java.util.List;

public class RepairBillSubmitExtra {
	public String deviceid;
	public String memberid;
	/**
	 * mobile
	 */
	public String mobile;
	/**
	 * name
	 */
	public String name;
	/**
	 * model
	 */
	public int model;
	public int type;
	public List<String> mediaid;
	public int amount;
	public String description;
}
