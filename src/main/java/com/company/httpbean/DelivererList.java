/*
 * Each entry has String id, name, mobile and picture fields; errcode and errmsg carry the reply's
 * error state.
 */
package com.company.httpbean;

import java.util.List;

/**
 * 送货人员列表
 */
public class DelivererList {
	/**
	 * 送货人员信息
	 */
	public static class UserInfo{
		public String id;
		public String name;
		public String mobile;
		public String pic;
	}
	public List<UserInfo> users;
	public int errcode;
	public String errmsg;
}
