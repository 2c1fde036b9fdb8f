/*
 * A list of orders with their total count and error fields. Each OrderInfo carries principal and
 * deliverer contacts, a tracking number and id, a status and its goods. Each goods item nests a
 * Ship and one Statuscontact, as in SearchOrderDetails but with fewer fields.
 */
package com.company.httpbean;

import java.util.List;

public class SearchOrderList {
	public static class Statuscontact{
		public String contactname;
		public String contactphone;
		public String contactid;
		public String status;
	}
	/**
	 * Unlike the Ship in SearchOrderDetails, this one has no expected time.
	 */
	public static class Ship{
		/**
		 * 运输公司
		 */
		public String carriertype;
		/**
		 * 送货人员
		 */
		public String delivername;
		
		public String carrier;
		public String consigneephone;
		public String deliverid;
	}

	public static class OrderInfo{
		/**
		 * amount and cost are Strings, while isreturning is an int.
		 */
		public static class Goods {
			/**
			 * 商品详细id
			 */
			public String detailid;;
			/**
			 * 数量
			 */
			public String amount;
			/**
			 * 商品名称
			 */
			public String name;
			/**
			 * 运输信息
			 */
			public Ship ship;
			/**
			 * 状态
			 */
			public String status; 
			public Statuscontact statuscontacts;
			/**
			 * 商品图片列表
			 */
			public List<String> pic;
			public String cost;
			/**
			 * 是否退货
			 */
			public int isreturning;
		}
		/**
		 * 负责人
		 */
		public String principal;
		/**
		 * 负责人手机号
		 */
		public String principalmobile;
		public String orderdate;
		/**
		 * 订单号
		 */
		public String orderid;
		public List<Goods> goods;
		/**
		 * 运输单号
		 */
		public String trackno;
		/**
		 * 运输id
		 */
		public String trackid;
		/**
		 * 状态
		 */
		public String status;
		/**
		 * 送货人员
		 */
		public String deliver;
		/**
		 * 送货人员手机号
		 */
		public String delivermobile;
	}
	public List<OrderInfo> orderlist;
	/**
	 * 订单总数
	 */
	public int total;
	public int errcode;
	public String errmsg;
}
