/*
 * Describes a points exchange: the consignee and address, the total points, and each product with
 * its amount and points.
 */
package com.company.httpbean;

import java.util.List;

public class ExChangeInfo {
	public String memberid;
	public String consignee;
	public String mobile;
	public String address;
	public int point;
	public List<ExChangeGoods> goods;
	public static class ExChangeGoods{
		public String productid;
		public int amount;
		public int point;
	}
}
