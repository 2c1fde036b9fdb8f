/*
 * Details of one repair, with a single Goods item rather than a list, plus dates, state and
 * principal contact; amount is a String here, unlike the int amount in RepairList.
 */
package com.company.httpbean;

import java.util.List;

/**
 * 维修详情
 */
public class RepairDetails {
	public static class Goods {
		public String deviceid;
		public String name;
		public List<String> pic;
	};
	public String amount;
	public String description;
	public String expecttime;
	public Goods goods;
	public String mobile;
	public String mode;
	public String orderid;
	public String principal;
	public String principalmobile;
	public String repairdate;
	public String state;
	public int errcode;
	public String errmsg;
}
