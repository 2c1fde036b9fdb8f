/*
 * Maps status codes to display labels: order statuses are the strings "0" to "7", and repair
 * statuses are the ints 0 to 2.
 */
package com.jaldanix.vecenapp;

public class StateManager {

	public static String getOrderstatus(String orderstatus) {
		// Starts with the label for "0", so any unknown order code gets that label.
		String value = "采购中";
		if (orderstatus.equals("0")) {
			value = "采购中";
		} else if (orderstatus.equals("1")) {
			value = "已入库";
		} else if (orderstatus.equals("2")) {
			value = "拣货装机";
		} else if (orderstatus.equals("3")) {
			value = "正在派送";
		} else if (orderstatus.equals("4")) {
			value = "订单完成";
		} else if (orderstatus.equals("5")) {
			value = "退货中";
		} else if (orderstatus.equals("6")) {
			value = "退货成功";
		} else if (orderstatus.equals("7")) {
			value = "退货失败";
		}

		return value;

	}
	
	public static String getRepairstatus(int status){
		// Unknown repair statuses yield an empty string.
		String value = "";
		switch (status) {
		case 0:
			value = "审核中";
			break;
		case 1:
			value = "报修中";
			break;
		case 2:
			value = "已完成";
			break;

		default:
			break;
		}
		return value;
		
	}
}
