/*
 * Sends a JSON body by HTTP POST through the Apache HTTP client and returns the response text.
 */
package com.company.http;

import android.util.Log;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class CompanyHttpPost {
    /**
     * Posts json as a UTF-8 application/json body. Returns the body for status 200, else null.
     */
    public String postTrackerData(String url, String json) {
        HttpParams httpParams = new BasicHttpParams();
        // Only the connection timeout is set, to 30 seconds; reads use the client's default.
        HttpConnectionParams.setConnectionTimeout(httpParams, 30 * 1000);
        // A new client is built on every call, so no connection is reused between posts.
        HttpClient client = new DefaultHttpClient(httpParams);
        String result = null;
        try {
            HttpPost httpPost = new HttpPost(url);
            httpPost.setHeader("Content-type", "application/json");
            httpPost.setEntity(new StringEntity(json, "utf-8"));
            Log.d("debug", "connection:" + url);
            HttpResponse response = client.execute(httpPost);
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                result = EntityUtils.toString(response.getEntity(), "utf-8");
            }
        } catch (Exception e) {
            // Any failure, whether in the network or in encoding, is logged and ends in null, the
            // same result as a non-200 status.
            Log.d("debug", "error:" + e.getMessage());
        }
        return result;
    }
}
