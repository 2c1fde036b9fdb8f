package com.jaldanix.vecenapp;

import android.os.Bundle;
import android.webkit.WebView;

import com.company.httpbean.ResponseMsg;
import com.company.httpmanager.DataCallBack;
import com.company.httpmanager.HttpManager;
import com.company.httpmanager.HttpUrl;

public class AboutUSActivity extends BaseActivity {

    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        setupTitle();
        hideRight();
        setTitle("关于我们");
        mWebView = (WebView)findViewById(R.id.webview_data);
        initData(HttpUrl.getAbout());
    }

    public void initData(String url) {
        HttpManager.getMsg(mContext, url,new DataCallBack(){
            // Nothing is done here, so a failed request leaves the WebView empty.
            @Override
            public void onError(String msg) {

            }

            @Override
            public <T> void onDataCallback(T DataClass) {

              ResponseMsg mod = (ResponseMsg) DataClass;

                if ( mod != null ) {
                    if (mod.list != null && !mod.list.isEmpty()) {
                        // Only the first item's Content is shown, as HTML with an empty base URL.
                        // A null response or a null or empty list leaves the WebView unchanged.
                        mWebView.loadDataWithBaseURL("", mod.list.get(0).Content, "text/html", "UTF-8","");
                    }
                }
            }
        });
    }

}
