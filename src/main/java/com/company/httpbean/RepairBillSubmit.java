/*
 * Repair request fields, with media ids as a list; unlike RepairBillSubmitExtra, it also carries
 * detailid and orderid.
 */
package com.company.httpbean;

import java.util.List;

public class RepairBillSubmit {
	public String deviceid;
	public String memberid;
	public String mobile;
	public String name;
	public int model;
	public int type;
	public List<String> mediaid;
	public String detailid;
	public int amount;
	public String description; 
	public String orderid;
}
