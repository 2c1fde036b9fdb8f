/*
 * Carries a member id and a piece of content text.
 */
package com.company.httpbean;

public class OpinionInfo {
	public String memberid;
	public String content;
}
