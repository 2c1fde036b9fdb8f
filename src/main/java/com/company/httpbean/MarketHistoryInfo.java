/*
 * A list of past orders, each with id, date, status and goods, plus the total order count and
 * error fields; Goods here is its own type, separate from the same-named classes in other beans.
 */
package com.company.httpbean;

import java.util.List;

public class MarketHistoryInfo {
	public static class Goods{
		public String detailid;
		public String deviceid;
		public String name;
		public List<String> pic;
	}
	
	/**
	 * 订单信息
	 */
	public static class OrderInfo{
		/**
		 * 订单id
		 */
		public String orderid;
		public String orderdate;
		/**
		 * 订单状态
		 */
		public String status;
		public List<Goods> goods;
	}	
	public List<OrderInfo> orderlist;
	/**
	 * 订单总数
	 */
	public int total;
	public int errcode;
	public String errmsg;
}
