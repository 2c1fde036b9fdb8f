/*
 * Callback pair through which a request reports either a typed result or an error text.
 */
package com.company.httpmanager;

public interface DataCallBack {
	<T> void onDataCallback(T data);
	void onError(String msg);
}
