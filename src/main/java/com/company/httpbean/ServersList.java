/*
 * Holds contacts with an int id, a name and a mobile, plus the error code and message of the
 * reply.
 */
package com.company.httpbean;

import java.util.List;

/**
 * 售后服务人员列表
 */
public class ServersList {
	/**
	 * 售后服务人员信息
	 */
	public static class ConcactInfo{
		public int id;
		public String name;
		public String mobile;
	}
	public List<ConcactInfo> list;
	public int errcode;
	public String errmsg;
}
