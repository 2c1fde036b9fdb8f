/*
 * Carries a mobile number, a password and a captcha.
 */
package com.company.httpbean;

public class ResetInfo {
	public String mobile;
	public String pwd;
	public String captcha;
}
