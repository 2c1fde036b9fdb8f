/*
 * Shows and edits the signed-in user's profile. onCreate creates the preferences object first,
 * then wires the views, then fetches the profile by the stored user ID and fills the fields from
 * the reply. Tapping save checks the fields in order and stores the address as the local consignee
 * address. It then posts the update under the same user ID and closes the screen once the server
 * returns data. The preferences object ties the load and the save to the logged-in user.
 */
package com.jaldanix.vecenapp;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.company.httpbean.Information;
import com.company.httpbean.PostBaseInfo;
import com.company.httpmanager.DataCallBack;
import com.company.httpmanager.HttpManager;
import com.company.utils.ApkSharedPreferences;
import com.company.utils.CommonDialog;

public class InfomationActivity extends BaseActivity implements View.OnClickListener {

	private EditText edit_name;
	private EditText edit_phonenumber;
	private EditText edit_email;
	private EditText edit_company;
	private EditText edit_address;
	private Button btn_save;

	private ApkSharedPreferences mPreferences;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_infomation);
		// Created before initData runs, because initData reads the user ID and the consignee
		// address from it.
		mPreferences = new ApkSharedPreferences(mContext);
		setupView();
		initData();
	}
	
	private void setupView() {
		setupTitle();
		hideRight();
		setTitle("个人资料");
		
		edit_name = (EditText) findViewById(R.id.edit_name);
		edit_phonenumber = (EditText) findViewById(R.id.edit_phonenumber);
		// The phone number is the login name, so it is display-only and is not part of the update
		// sent on save.
		edit_phonenumber.setEnabled(false);
		edit_email = (EditText) findViewById(R.id.edit_email);
		edit_company = (EditText) findViewById(R.id.edit_company);
		edit_address = (EditText) findViewById(R.id.edit_address);
		btn_save = (Button) findViewById(R.id.btn_save);
		btn_save.setOnClickListener(this);
	}
	
	private void initData(){
		final CommonDialog dialog = new CommonDialog(this);
		dialog.openProgressDialog("正在加载用户信息...");
		HttpManager.getInformation(mContext, mPreferences.getUserID(), new DataCallBack() {
			
			@Override
			public void onError(String msg) {
				dialog.closeProgressDialog();
				Toast.makeText(mContext, "加载用户信息失败!", Toast.LENGTH_SHORT).show();
			}
			
			@Override
			public <T> void onDataCallback(T DataClass) {
				dialog.closeProgressDialog();
				if (DataClass == null) {
					Toast.makeText(mContext, "加载用户信息失败!", Toast.LENGTH_SHORT).show();
				} else {
					Information info = (Information) DataClass;
					edit_name.setText(info.name);
					// The phone field comes from the locally stored user name, not from the server
					// reply.
					edit_phonenumber.setText(new ApkSharedPreferences(mContext).getUserName());
					edit_email.setText(info.email);
					edit_company.setText(info.corp);
					edit_address.setText(info.address);
					
					// Seeds the local consignee address from the profile only when none is stored
					// yet, so loading never replaces an address the user saved earlier.
					if (!TextUtils.isEmpty(info.address) && TextUtils.isEmpty(mPreferences.getConsigneeAdd())) {
						mPreferences.setConsigneeAdd(info.address);
					}
					
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v == btn_save) {
			save();
		}
	}
	
	/**
	 * Checks run in order and only the first failure is shown; for example, an empty name with a
	 * bad email shows only the name message. Only the address is trimmed, so an address made of
	 * spaces counts as empty.
	 */
	private void save() {
		String name = edit_name.getText().toString();
		String email = edit_email.getText().toString();
		String company = edit_company.getText().toString();
		String address = edit_address.getText().toString().trim();
		
		if (TextUtils.isEmpty(name)) {
			Toast.makeText(mContext, "用户名字不能为空", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(email)) {
			Toast.makeText(mContext, "邮箱不能为空", Toast.LENGTH_SHORT).show();
		} else if(! Patterns.EMAIL_ADDRESS.matcher(email).matches()){
			Toast.makeText(mContext, "邮箱格式不正确", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(company)) {
			Toast.makeText(mContext, "公司名字不能为空", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(address)) {
			Toast.makeText(mContext, "地址不能为空", Toast.LENGTH_SHORT).show();
		} else {
			final CommonDialog dialog = new CommonDialog(this);
			dialog.openProgressDialog("正在提交...");
			PostBaseInfo info = new PostBaseInfo();
			info.name = name;
			info.email = email;
			info.corp = company;
			info.address = address;
			
			// Stores the submitted address locally before the request is sent, so it is kept even
			// if the update then fails.
			if (!TextUtils.isEmpty(info.address)) {
				mPreferences.setConsigneeAdd(info.address);
			}
			info.id = mPreferences.getUserID();
			HttpManager.postUpdateUserInfo(mContext, info, new DataCallBack() {
				
				@Override
				public void onError(String msg) {
					dialog.closeProgressDialog();
					Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
				}
				
				@Override
				public <T> void onDataCallback(T DataClass) {
					dialog.closeProgressDialog();
					// A null reply closes the dialog but leaves the screen open with no message.
					if (DataClass != null) {
						Toast.makeText(mContext, "修改成功", Toast.LENGTH_SHORT).show();
						finish();
					}
				}
			});
			
		}
	}
}
