/*
 * A list of repairs, each with a single Goods item, engineer and principal contacts, dates and
 * state, plus the total count and error fields.
 */
package com.company.httpbean;

import java.util.List;

public class RepairList {
	public static class RepairInfo{
		/**
		 * amount starts at 1 when no value is assigned, while the other fields start as null.
		 */
		public static class Goods{
			public String deviceid;
			public String name;
			public String color;
			/**
			 * 数量
			 */
			public int amount = 1;
			public List<String> pic;
		}
		public Goods goods;
		/**
		 * 工程师
		 */
		public String engineername;
		public String repairid;
		public String orderdate;
		public String state;
		/**
		 * 负责人
		 */
		public String principal;
		public String principalmobile;
		public String description;
		public String expecttime;
		public String repairdate;
		/**
		 * 工程师手机号
		 */
		public String Engineermobile;
		public String orderid;
	}
	
	public List<RepairInfo> repairlist;
	public int total;
	public int errcode;
	public String errmsg;
}
