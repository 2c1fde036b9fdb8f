package com.company.httpbean;

/**
 * version is text while code is an int that reads 0 until assigned.
 */
public class VersionInfo {
	/**
	 * 版本号
	 */
	public String version;
	/**
	 * 代码
	 */
	public int code;
	/**
	 * 路径
	 */
	public String url;
	/**
	 * 备注
	 */
	public String remark;
	/**
	 * 错误代码
	 */
	public int errcode;
	/**
	 * 错误信息
	 */
	public String errmsg;
}
