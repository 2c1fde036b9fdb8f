/*
 * A list of messages, each with id, title and content, plus an error code and message.
 */
package com.company.httpbean;

import java.util.List;

public class ResponseMsg {
	public static class info {
		/**
		 * id
		 */
		public String id;
		/**
		 * 标题
		 */
		public String Title;
		/**
		 * 内容
		 */
		public String Content;
	}
	public List<info> list;
	public int errcode;
	public String errmsg;
}
