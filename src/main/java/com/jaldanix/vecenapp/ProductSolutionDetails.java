/*
 * Shows one product or solution as HTML passed in the launching intent, and lets the user add it
 * to favourites from the title bar's right image. setupView reads id, type, title and content from
 * the intent and loads the content into the web view. The right click checks the stored user ID
 * and either opens login or sends the favourite request, which uses the id and type read earlier.
 */
package com.jaldanix.vecenapp;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.Toast;

import com.company.httpbean.ResponseInfo;
import com.company.httpmanager.DataCallBack;
import com.company.httpmanager.HttpManager;
import com.company.utils.ApkSharedPreferences;
import com.company.utils.CommonDialog;

//产品简介
public class ProductSolutionDetails extends BaseActivity {

    private WebView mWebView;
    /**
     * From the intent's "id" extra, 0 if absent; sent as a string in the favourite request.
     */
    private int id;
    /**
     * From the "type" extra, 0 if absent; both list fragments pass 1.
     */
    private int type = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_productsolution_details);

        setupView();
    }

    private void setupView() {
        setupTitle();

        setRightImg(R.drawable.order_favirity);

        Intent intent = getIntent();

        id = intent.getIntExtra("id", 0);

        type = intent.getIntExtra("type", 0);

        String title = intent.getStringExtra("title");

        String content = intent.getStringExtra("content");

        setTitle(title);

        mWebView = (WebView) findViewById(R.id.webview_data);

        // Only the presence of "showright" matters, not its value; when present the favourite
        // image is hidden.
        if (intent.hasExtra("showright")) {
            hideRight();
        }

        initData(content);
    }

    /**
     * 初始化数据
     */
    public void initData(String content) {
        // 加载数据
        mWebView.loadDataWithBaseURL("", content, "text/html", "UTF-8", "");
    }

    @Override
    public void onRightClick() {
        super.onRightClick();

        String memberid = new ApkSharedPreferences(mContext).getUserID();

        // An empty or missing user ID means no one is logged in, so the login screen opens and no
        // request is sent.
        if (TextUtils.isEmpty(memberid)) {//跳转登陆界面
            Intent intent = new Intent(mContext, LoginActivity.class);
            startActivity(intent);
        } else {
            addFavorite();
        }
    }

    private void addFavorite() {
        final CommonDialog dialog = new CommonDialog(this);
        // Both callback paths close this dialog, so it never stays open after the request ends.
        dialog.openProgressDialog("收藏中...");

        String userid = new ApkSharedPreferences(mContext).getUserID();

        HttpManager.addProFavorite(mContext, userid, String.valueOf(id),type, new DataCallBack() {
            @Override
            public void onError(String msg) {
                Toast.makeText(mContext, "收藏失败", Toast.LENGTH_SHORT).show();
                dialog.closeProgressDialog();
            }

            @Override
            public <T> void onDataCallback(T t) {
                dialog.closeProgressDialog();

                // errcode 0 alone counts as success; a non-zero errcode shows the server's errmsg,
                // while a null response shows the plain failure text.
                ResponseInfo responseInfo = (ResponseInfo) t;

                if (responseInfo != null) {
                    if (responseInfo.errcode == 0) {
                        Toast.makeText(mContext, "收藏成功", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(mContext, "收藏失败:" + responseInfo.errmsg, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(mContext, "收藏失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
