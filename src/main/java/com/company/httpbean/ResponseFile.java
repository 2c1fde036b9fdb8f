package com.company.httpbean;

/**
 * Adds FilePath and mediaid to the same errcode and errmsg pair as ResponseInfo.
 */
public class ResponseFile {
	/**
	 * file path 
	 */
	public String FilePath;
	/**
	 * media id
	 */
	public String mediaid;
	/**
	 * error code
	 */
	public int errcode;
	/**
	 * error message
	 */
	public String errmsg;
}
