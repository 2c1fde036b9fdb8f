package com.company.http;

/**
 * CompanyAsyncTask passes "" or "onCancelled" as the reason on failure.
 */
public interface IOperationResult {
    /*
     *the second param is true if we get the data,else the first param is the reason why we get nothing
     */
    public void operationResult(String object, boolean isSuccess);
}
