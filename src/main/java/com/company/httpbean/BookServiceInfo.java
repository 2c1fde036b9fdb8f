package com.company.httpbean;

/**
 * Request body; servicetype is an int and the rest are strings.
 */
public class BookServiceInfo {
	/**
	 * user id
	 */
	public String userid;
	/**
	 * mobile
	 */
	public String mobile;
	/**
	 * description
	 */
	public String description;
	/**
	 * member id 
	 */
	public String memberid;
	/**
	 * service type
	 */
	public int servicetype;
	/**
	 * name
	 */
	public String name;
}
