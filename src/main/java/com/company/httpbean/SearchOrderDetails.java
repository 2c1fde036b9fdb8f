/*
 * Full details of one order: remark, status, principal contact, date and id, with a list of goods.
 * Each Goods item nests its own Ship record and one Statuscontact, and keeps amount and cost as
 * Strings; isreturning is its only int field.
 */
package com.company.httpbean;

import java.util.List;

public class SearchOrderDetails {
	/**
	 * These nested classes are separate types from the same-named ones in SearchOrderList, whose
	 * Ship has no expectedtime field.
	 */
	public static class Statuscontact{
		public String contactname;
		public String contactphone;
		public String contactid;
		public String status;
	}
	public static class Ship{
		/**
		 * 运输公司
		 */
		public String carriertype;
		/**
		 * 送货人员
		 */
		public String delivername;
		/**
		 * 预计时间
		 */
		public String expectedtime;
		/**
		 * 送货人ID
		 */
		public String deliverid;
		/**
		 * 特快号
		 */
		public String carrier;
		/**
		 * 收货人手机
		 */
		public String consigneephone;
	}
	public static class Goods {
		/**
		 * 品牌名称
		 */
		public String brand;
		/**
		 * 商品详细id
		 */
		public String detailid;;
		public String cost;
		/**
		 * 数量
		 */
		public String amount;
		/**
		 * 硬件信息
		 */
		public String hardwareinfo;
		/**
		 * 商品id
		 */
		public String id;
		/**
		 * 备注
		 */
		public String remark;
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
		/**
		 * Holds one contact object, not a list.
		 */
		public Statuscontact statuscontacts;
		/**
		 * 商品图片列表
		 */
		public List<String> pic;
		/**
		 * 商品设备ID
		 */
		public String deviceid;
		/**
		 * 是否退货
		 */
		public int isreturning;
	}
	/**
	 * 订单备注
	 */
	public String remark;
	public List<Goods> goods;
	/**
	 * 状态
	 */
	public String status;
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
	public int errcode;
	public String errmsg;
}
