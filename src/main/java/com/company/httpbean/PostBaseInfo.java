package com.company.httpbean;

/**
 * Unlike Information, this carries id and mediaid but no mobile or point.
 */
public class PostBaseInfo {
	/**
	 * user's id
	 */
	public String id;
	/**
	 * user's name
	 */
	public String name;
	/**
	 * user's email
	 */
	public String email;
	/**
	 * address
	 */
	public String address;
	/**
	 * company
	 */
	public String corp;
	/**
	 * media id
	 */
	public String mediaid;
}
