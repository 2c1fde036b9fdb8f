/*
 * Carries a mobile number and a password for login.
 */
package com.company.httpbean;

public class LoginInfo {
	public String mobile;
	public String pwd;
}
