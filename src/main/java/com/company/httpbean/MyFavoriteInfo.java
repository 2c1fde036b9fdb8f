/*
 * Favorite goods together with their total count and the error code and message.
 */
package com.company.httpbean;

import java.util.List;

public class MyFavoriteInfo {
	
	/**
	 * This is a non-static inner class, so each instance needs an enclosing MyFavoriteInfo to be
	 * created.
	 */
	public class MyFavoriteInfoGoods{
		public String id;
		public String deviceid;
		public String name; 
		public String cost;
		public String color;
		public String hardwareinfo;
	}
	/**
	 * total
	 */
	public int total;
	public List<MyFavoriteInfoGoods> goods;
	/**
	 * error code
	 */
	public int errcode;
	/**
	 * error message
	 */
	public String errmsg;
}
