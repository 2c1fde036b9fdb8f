/*
 * Feedback screen: the right title button submits the trimmed text, with the stored user id,
 * through HttpManager.submitOpinion while a progress dialog is shown. Blank text is refused with a
 * toast before any request is made. An errcode of 0 in the reply thanks the user and closes the
 * screen; any other code or a request error keeps the screen open with the text still in place.
 */
package com.jaldanix.vecenapp;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import com.company.httpbean.OpinionInfo;
import com.company.httpbean.ResponseInfo;
import com.company.httpmanager.DataCallBack;
import com.company.httpmanager.HttpManager;
import com.company.utils.ApkSharedPreferences;
import com.company.utils.CommonDialog;

/**
 * 意见反馈
 */
public class OpinionFeekbackActivity extends BaseActivity {
	private EditText mEditContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_opinionfeedback);
		setupTitle();
		setRight("提交");
		setTitle("意见反馈");
		mEditContent = (EditText) findViewById(R.id.edit_content);
	}

	@Override
	public void onRightClick() {
		super.onRightClick();
		// Trimmed, so text of only spaces counts as empty. Example: three spaces become an empty
		// string and are refused.
		String content = mEditContent.getText().toString().trim();
		if (TextUtils.isEmpty(content)) {
			Toast.makeText(mContext, "反馈内容不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		OpinionInfo info = new OpinionInfo();
		info.memberid = new ApkSharedPreferences(mContext).getUserID();
		info.content = content;
		final CommonDialog dialog = new CommonDialog(this);
		dialog.openProgressDialog("正在提交...");
		HttpManager.submitOpinion(mContext, info, new DataCallBack() {
			@Override
			public void onError(String msg) {
				dialog.closeProgressDialog();
				Toast.makeText(mContext, "提交失败!", Toast.LENGTH_SHORT).show();
			}

			@Override
			public <T> void onDataCallback(T DataClass) {
				dialog.closeProgressDialog();
				ResponseInfo mod = (ResponseInfo) DataClass;
				// 0 is the only success code; for any other value the server's errmsg is shown.
				if (mod.errcode == 0) {
					Toast.makeText(mContext, "提交成功,感谢您的反馈!", Toast.LENGTH_SHORT).show();
					finish();
				} else {
					Toast.makeText(mContext, "提交失败:" + mod.errmsg, Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
}
