/*
 * Fetches a URL as text in two ways. getInputString uses the Apache HttpClient and returns null on
 * any failure. download uses HttpURLConnection and returns an empty or partial string instead.
 * Neither method throws; errors are only logged or printed.
 */
package com.company.http;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class CompanyHttpGet {
    public String getInputString(String paramstr) {

        HttpGet httpget = new HttpGet();
        
        HttpParams httpParams = new BasicHttpParams();
        httpget.setHeader("Content-type", "application/json");
        // Only the connection timeout is set here, to 30 seconds.
        HttpConnectionParams.setConnectionTimeout(httpParams, 30 * 1000);
        HttpClient client = new DefaultHttpClient(httpParams);
        
        HttpResponse response;
        String result = null;
        try {
            httpget.setURI(new URI(paramstr));
            Log.d("debug", "connection:"+ paramstr);
            response = client.execute(httpget);
            // Any status other than 200 leaves result null, as does an invalid URI or a network
            // error caught below.
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                result = EntityUtils.toString(response.getEntity(), "utf-8");
            }
        } catch (Exception e) {
            Log.d("debug", "error:"+ e.getMessage());
        }
        return result;
    }
    
    public String download(String path) {
        StringBuffer sb = new StringBuffer();
        String line = null;
        BufferedReader buffer = null;
        try {
            URL url = new URL(path);
            HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();
            buffer = new BufferedReader(new InputStreamReader(urlConn.getInputStream()));
            // readLine strips line ends, so the returned text has its lines joined with no
            // separators.
            while ((line = buffer.readLine()) != null) {
                sb.append(line);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                // If the URL or connection fails before the reader exists, buffer is still null
                // here, and the NullPointerException is caught just below.
                buffer.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }
}
