/*
 * Fetches the help content from the URL given by HttpUrl.getHelp and renders the first entry's
 * Content as HTML in a WebView. Errors are ignored, and a null response or an empty list leaves
 * the WebView blank.
 */
package com.jaldanix.vecenapp;

import android.os.Bundle;
import android.webkit.WebView;

import com.company.httpbean.ResponseMsg;
import com.company.httpmanager.DataCallBack;
import com.company.httpmanager.HttpManager;
import com.company.httpmanager.HttpUrl;

public class HelpActivity extends BaseActivity {

	private WebView mWebView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help);
		setupView();
	}
	private void setupView(){
		setupTitle();
		hideRight();
		setTitle("帮助");
		mWebView = (WebView)findViewById(R.id.webview_data);
		initData(HttpUrl.getHelp());
	}
	
	/**
	 * 初始化数据
	 */
	public void initData(String url){
		HttpManager.getMsg(mContext, url, new DataCallBack() {
			@Override
			public void onError(String msg) {
			}
			@Override
			public <T> void onDataCallback(T DataClass) {
				ResponseMsg mod = (ResponseMsg)DataClass;
				if(mod!=null){
					if(mod.list!=null && !mod.list.isEmpty()){
						// Only the first list entry is shown, loaded with empty base and history
						// URLs.
						mWebView.loadDataWithBaseURL("", mod.list.get(0).Content, "text/html", "UTF-8","");
					}
				}
			}
		});
	}
}
