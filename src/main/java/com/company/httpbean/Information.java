package com.company.httpbean;

/**
 * point is an int here but a String in LoginSuccess.
 */
public class Information {
	/**
	 * user's name
	 */
	public String name;
	/**
	 * user's email
	 */
	public String email;
	/**
	 * user's mobile
	 */
	public String mobile;
	/**
	 * address
	 */
	public String address;
	/**
	 * company
	 */
	public String corp;
	/**
	 * point
	 */
	public int point;
	/**
	 * error code
	 */
	public int errcode;
	/**
	 * error message
	 */
	public String errmsg;
}
