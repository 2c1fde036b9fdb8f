/*
 * Identifies one order line by its order id and detail id.
 */
package com.company.httpbean;

public class RefundInfo {
	public String orderid;
	public String detailid;
}
