/*
 * A list of point changes, each with amount, reason and creation time as Strings, plus an error
 * code and message.
 */
package com.company.httpbean;

import java.util.List;

public class IntigralDetails {
	public static class info {
		/**
		 * id
		 */
		public String ID;
		/**
		 * 积分
		 */
		public String Point;
		/**
		 * 原因
		 */
		public String Reason;
		/**
		 * 时间
		 */
		public String CreateTime;
	}
	public List<info> list;
	public int errcode;
	public String errmsg;
}
