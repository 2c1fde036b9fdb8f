/*
 * Rates an order: each detail entry names its deliverer and carries reviews, each with a remark, a
 * type and a star count.
 */
package com.company.httpbean;

import java.util.List;

public class MarkOrderInfo {
	public static class Review{
		public String remark;
		/**
		 * 类型
		 */
		public int type;
		/**
		 * 星级
		 */
		public int star;
	}
	public static class Detail{
		public String id;
		public List<Review> reviews;
		/**
		 * 送货人员
		 */
		public String deliver;
	}
	
	public String orderid;
	public List<Detail> detail;
}
