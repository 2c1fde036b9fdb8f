/*
 * Remark editor for one install detail. It fills in any remark passed in the intent, and the right
 * title button posts the trimmed text with the detail id through HttpManager.postRemark. Success
 * finishes the screen with mResultCode as its result; a server error code or a request error keeps
 * the screen open and shows the message.
 */
package com.jaldanix.vecenapp;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import com.company.httpbean.InstallRemark;
import com.company.httpbean.ResponseInfo;
import com.company.httpmanager.DataCallBack;
import com.company.httpmanager.HttpManager;
import com.company.utils.CommonDialog;

/**
 * 装机备注: posts the remark for the "detailid" extra and hands mResultCode back, so the details
 * screen reloads.
 */
public class OrderRemarkActivity extends BaseActivity {
	private EditText mEditRemark;
	private String mDetailID;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_remark);
		setupTitle();
		setRight("提交");
		setTitle("装机备注");
		// Null if the caller sent no detailid, in which case it is posted as is.
		mDetailID = getIntent().getStringExtra("detailid");
		mEditRemark = (EditText) findViewById(R.id.edit_remark);
		String remark = getIntent().getStringExtra("remark");
		// Without a remark extra the field starts empty; no emptiness check follows, so an empty
		// remark is posted as it stands.
		if (remark != null) {
			mEditRemark.setText(remark);
		}
	}

	@Override
	public void onRightClick() {
		super.onRightClick();
		InstallRemark info = new InstallRemark();
		info.detailid = mDetailID;
		info.remark = mEditRemark.getText().toString().trim();
		final CommonDialog dialog = new CommonDialog(this);
		dialog.openProgressDialog("正在提交...");
		HttpManager.postRemark(mContext, info, new DataCallBack() {
			@Override
			public void onError(String msg) {
				dialog.closeProgressDialog();
				Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
			}

			@Override
			public <T> void onDataCallback(T DataClass) {
				dialog.closeProgressDialog();
				ResponseInfo mod = (ResponseInfo) DataClass;
				if (mod.errcode == 0) {
					Toast.makeText(mContext, "提交成功", Toast.LENGTH_SHORT).show();
					// Set before finish so that the calling screen's onActivityResult receives
					// this code.
					setResult(mResultCode);
					finish();
				} else {
					Toast.makeText(mContext, "提交失败:" + mod.errmsg, Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
}
