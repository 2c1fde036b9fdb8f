package com.company.httpbean;

/**
 * Request body pairing one order detail id with its remark.
 */
public class InstallRemark {
	/**
	 * detail id
	 */
	public String detailid;
	/**
	 * remark
	 */
	public String remark;
}
