/*
 * Pairs a member id with a product id.
 */
package com.company.httpbean;

public class StoreInfo {
	public String memberid;
	public String productid;
}
