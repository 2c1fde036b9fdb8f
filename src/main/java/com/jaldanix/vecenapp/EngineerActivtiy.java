/*
 * Shows the details of the engineer held in ServiceActivity.mUsers, which has to be set before
 * this activity starts; otherwise every field stays empty. The avatar loads asynchronously and is
 * shown as a circle, and the call button asks for confirmation before dialing.
 */
package com.jaldanix.vecenapp;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.company.httpbean.EngineerInfo;
import com.company.httpmanager.HttpUrl;
import com.company.utils.AsyncImageLoader;
import com.company.utils.CommonDialog;
import com.company.utils.ImageManipulation;

public class EngineerActivtiy extends BaseActivity implements View.OnClickListener{
	
	private ImageView img_avatar;
	private TextView txt_name;
	private TextView txt_phonenumber;
	private TextView txt_dp;
	private TextView txt_zhicheng;
	private TextView txt_zizhi;
	private TextView txt_solution;
	private TextView txt_call;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_engineer);
		setupView();
		initData();
	}

	private void setupView(){
		setupTitle();
		hideRight();
		setTitle("工程师详细资料");
		
		img_avatar = (ImageView)findViewById(R.id.img_avatar);
		txt_name = (TextView)findViewById(R.id.txt_name);
		txt_phonenumber = (TextView)findViewById(R.id.txt_phonenumber);
		txt_dp = (TextView)findViewById(R.id.txt_dp);
		txt_zhicheng = (TextView)findViewById(R.id.txt_zhicheng);
		txt_zizhi = (TextView)findViewById(R.id.txt_zizhi);
		txt_solution = (TextView)findViewById(R.id.txt_solution);
		txt_call = (TextView)findViewById(R.id.txt_call);
		txt_call.setOnClickListener(this);
	}
	
	private void initData() {
		// A static field filled elsewhere; when it is null, no view is filled and no avatar is
		// requested.
		EngineerInfo.Users mod = ServiceActivity.mUsers;
		if(mod != null){
			String avatar =  mod.pic;
			if(!TextUtils.isEmpty(avatar)){
				String url = HttpUrl.getAvatarUrl(avatar);
				new AsyncImageLoader().loadBitmapByServer(mContext, url, new AsyncImageLoader.ImageCallback() {
					@Override
					public void imageLoaded(Bitmap bitmap) {
						// A null bitmap from the loader leaves the avatar view as it is.
						if(bitmap != null){
							img_avatar.setImageBitmap(ImageManipulation.createCircleImage(bitmap, 100));
						}
					}
				});
			}
			txt_name.setText(mod.name );
			txt_phonenumber.setText(mod.mobile);
			txt_dp.setText(mod.DeptName);
			txt_zhicheng.setText(mod.JobTitle);
			txt_zizhi.setText(mod.Qualified);
			txt_solution.setText(mod.Cases);
		}
	}
	@Override
	public void onClick(View v) {
		// This reads ServiceActivity.mUsers again when tapped; with none there is no one to call.
		if(v == txt_call && ServiceActivity.mUsers != null){
			call(ServiceActivity.mUsers.name,ServiceActivity.mUsers.mobile);
		}
	}
	/**
	 * 拨打电话
	 */
	public void call(String departmentName ,final String phoneNumber) {
		// The confirm dialog shows the name and number; only a Yes answer starts ACTION_CALL with
		// a tel: URI. ACTION_CALL dials at once rather than opening the dialer, so the app needs
		// the CALL_PHONE permission.
		CommonDialog commonDialog = new CommonDialog(this);
		commonDialog.openConfirmDialog("您是否需要联系"+departmentName+":\n" + phoneNumber, "提示", "确定", "取消",
			new CommonDialog.DialogButtonInterface() {
				@Override
				public void onDialogButtonClick(CommonDialog.DialogResult dialogResult) {
					if (dialogResult == CommonDialog.DialogResult.Yes) {
						Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:" + phoneNumber));
						startActivity(intent);
					}
				}
			});
	}
}
