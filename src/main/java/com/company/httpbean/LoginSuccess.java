/*
 * Holds the user data from a login reply; point is a String and role is an int.
 */
package com.company.httpbean;

public class LoginSuccess {
	public String id;
	public String name;
	public String headimage;
	public String point;
	public int role;
	public int errcode;
	public String errmsg;
}
