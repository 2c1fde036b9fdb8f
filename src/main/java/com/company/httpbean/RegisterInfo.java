/*
 * Holds registration fields, including a password and a captcha, all as Strings.
 */
package com.company.httpbean;

public class RegisterInfo {
	public String name;
	public String corp;
	public String mobile;
	public String email;
	public String pwd;
	public String captcha;
}
