/*
 * Holds a list of engineers with contact, pricing and qualification text, plus an error code and
 * message; every engineer field, price included, is a String.
 */
package com.company.httpbean;

import java.util.List;

public class EngineerInfo {
	/**
	 * usersinfo
	 */
	public static class Users {
		/**
		 * id
		 */
		public String id;
		/**
		* 部门名称
		 */
		public String DeptName;
		public String job;
		public String mobile;
		public String price;
		public String email;
		public String name;
		public String pic;
		public String Qualified;
		public String Cases;
		public String JobTitle;
	}
	public List<Users> users;
	public int errcode;
	public String errmsg;
}
