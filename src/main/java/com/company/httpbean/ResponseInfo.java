package com.company.httpbean;

/**
 * Bare errcode and errmsg pair; errcode reads 0 until assigned.
 */
public class ResponseInfo {
	/**
	 * error code
	 */
	public int errcode;
	/**
	 * error message
	 */
	public String errmsg;
	
}
