/*
 * Names an order line by order id and detail id, with an int amount and a remark.
 */
package com.company.httpbean;

public class ReturnSalesInfo {
	public String orderid;
	public String detailid;
	
	/**
	 * 数量
	 */
	public int amount;
	
	/**
	 * 备注
	 */
	public String remark;
}
