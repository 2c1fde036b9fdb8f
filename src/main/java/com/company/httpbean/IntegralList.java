/*
 * A list of goods that can be bought with points, returned with a total count; point is kept as a
 * String, and pic holds several image entries.
 */
package com.company.httpbean;

import java.util.List;

/**
 * 积分商品列表
 */
public class IntegralList {
	public static class Goods{
		public String id;
		public String deviceid;
		public String name;
		/**
		 * 积分
		 */
		public String point;
		public String color;
		public List<String> pic;
	}
	public List<Goods> goods;
	/**
	 * 商品总数
	 */
	public int total;
	/**
	 * 错误代码
	 */
	public int errcode;
	/**
	 * 错误信息
	 */
	public String errmsg;
}
