/*
 * Signs a user in by phone number and password and records the account in shared preferences.
 * setupView fills both fields from stored values and wires the password reveal icon and the
 * register and find-password links. A login tap runs check and then submit, which posts the
 * credentials. On error code 0 the user's ID, name, role, points and head image are stored and the
 * screen closes; other codes show a message and keep it open.
 */
package com.jaldanix.vecenapp;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.company.httpbean.LoginInfo;
import com.company.httpbean.LoginSuccess;
import com.company.httpmanager.DataCallBack;
import com.company.httpmanager.HttpManager;
import com.company.utils.ApkSharedPreferences;
import com.company.utils.CommonDialog;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
	private EditText mEditPhoneNumber;
	private EditText mEditPwd;
	private ImageView mImgLookup;
	private ApkSharedPreferences mPreferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);  
		mPreferences = new ApkSharedPreferences(mContext);
		setupTitle();
		hideRight();
		setTitle("登录");
		setupView();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A child screen returning the inherited mResultCode also closes login; other result codes
		// leave it open.
		if(resultCode == mResultCode ) {
			finish();
		}
	}
	
	private void setupView() {
		mEditPhoneNumber = (EditText) findViewById(R.id.edit_phonenumber);
		mEditPwd = (EditText) findViewById(R.id.edit_pwd);
		
		String userName = mPreferences.getUserName();
		if (!TextUtils.isEmpty(userName)) {
			mEditPhoneNumber.setText(userName);
		}
		String pwd = mPreferences.getPassword();
		if (!TextUtils.isEmpty(pwd)) {
			mEditPwd.setText(pwd);
		}
		mImgLookup = (ImageView) findViewById(R.id.img_lookup);
		// Show the password in plain text while the eye icon is pressed
		mImgLookup.setOnTouchListener(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View arg0, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					mEditPwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					mEditPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				}
				// Returning true consumes the press, which keeps the later ACTION_UP coming here
				// so the password is masked again.
				return true;
			}
		});

		((TextView) findViewById(R.id.txt_register)).setOnClickListener(this);
		((TextView) findViewById(R.id.txt_findpwd)).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_login:
			login();
			break;
		case R.id.txt_register:
			Intent intent = new Intent(mContext, RegisterActivity.class);
			startActivity(intent);
			break;
		case R.id.txt_findpwd:
			Intent intent2 = new Intent(mContext, FindPasswordActivity.class);
			startActivity(intent2);
			break;

		default:
			break;
		}
	}

	private void login() {
		if (check()) {
			submit();
		}
	}

	/**
	 * Only the phone number is required; an empty password still passes on to submit.
	 */
	private boolean check() {
		boolean ret = false;
		String strPhoneNumber = mEditPhoneNumber.getText().toString();
		String strPwd = mEditPwd.getText().toString();
		
		if (TextUtils.isEmpty(strPhoneNumber)) {
			Toast.makeText(mContext, "用户名不能为空", Toast.LENGTH_SHORT).show();
		} else {
			ret = true;
		}

		return ret;
	}

	private void submit() {
		final CommonDialog dialog = new CommonDialog(this);
		dialog.openProgressDialog("正在登录中...");
		// Captured as finals so the callback stores the name that was actually submitted, even if
		// the field is edited while the request runs.
		final String phoneNumber = mEditPhoneNumber.getText().toString();
		final String pwd = mEditPwd.getText().toString();
		
		LoginInfo mod = new LoginInfo();
		mod.mobile = phoneNumber;
		mod.pwd = pwd;

		HttpManager.login(mContext, mod, new DataCallBack() {
			@Override
			public <T> void onDataCallback(T DataClass) {
				dialog.closeProgressDialog();
				LoginSuccess mod = (LoginSuccess) DataClass;
				// Error code 0 is success; 10003 gets its own message asking the user to wait up
				// to two hours; any other code shows the server's errmsg.
				if (mod.errcode == 0) {
					ApkSharedPreferences preferences = new ApkSharedPreferences(mContext);
					preferences.setUserName(phoneNumber);
					// The password is not kept on the device, and one kept before is cleared.
					preferences.setPassword("");
					// The numeric ID is stored as text; MainActivity treats an empty stored ID as
					// logged out.
					preferences.setUserID(String.valueOf(mod.id));
					preferences.setNikeName(mod.name);
					preferences.setRole(mod.role);
					// An empty point string becomes 0; otherwise it is parsed, so "120" is stored
					// as 120.
					if (TextUtils.isEmpty(mod.point)) {
						preferences.setPoint(0);
					} else {
						preferences.setPoint(Integer.valueOf(mod.point));
					}
					preferences.setHeadImage(mod.headimage);
					
					Toast.makeText(mContext, "登录成功!", Toast.LENGTH_SHORT).show();
					finish();
				} else if (mod.errcode == 10003) {
					Toast.makeText(mContext, "我们会在两小时内处理，还请耐心等待", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(mContext, "登录失败:" + mod.errmsg, Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onError(String msg) {
				dialog.closeProgressDialog();
				Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
			}
		});

	}

}
