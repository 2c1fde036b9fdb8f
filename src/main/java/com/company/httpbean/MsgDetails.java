/*
 * A list of feedback entries, each with content, reply, an int state and two timestamps as
 * Strings, plus an error code and message.
 */
package com.company.httpbean;

import java.util.List;

public class MsgDetails {
	public static class info {
		/**
		 * id
		 */
		public String FeedbackID;
		/**
		 * 内容
		 */
		public String Content;
		/**
		 * 回复
		 */
		public String Reply;
		/**
		 * 状态
		 */
		public int State;
		/**
		 * 回复时间
		 */
		public String ReplyTime;
		/**
		 * 创建时间
		 */
		public String CreateTime;
	}
	public List<info> list;
	public int errcode;
	public String errmsg;
}
