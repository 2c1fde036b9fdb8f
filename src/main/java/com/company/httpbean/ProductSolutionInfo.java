/*
 * Lists projects, each with an int id, content, principal, mobile and name, plus an error code and
 * message.
 */
package com.company.httpbean;

import java.util.List;

public class ProductSolutionInfo {
	public static class Projects{
		public int id;
		/**
		 * content
		 */
		public String content;
		/**
		 * 负责人
		 */
		public String principal;
		public String mobile;
		public String name;
	}
	public List<Projects> projects;
	public int errcode;
	public String errmsg;
}
