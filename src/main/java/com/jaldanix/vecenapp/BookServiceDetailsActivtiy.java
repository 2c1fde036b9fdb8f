/*
 * Shows one booking record handed over through the static mMod field, which the caller must set
 * before starting this screen. From here the user can call the engineer or cancel a booking that
 * has not been processed yet. onCreate binds the views first and then fills them from mMod, so
 * initData can rely on every view field being set. A cancel goes through HttpManager behind a
 * progress dialog. On success the screen returns mResultCode and closes, and the booking list
 * treats that as the signal to reload.
 */
package com.jaldanix.vecenapp;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.company.httpbean.BookHistoryInfo;
import com.company.httpbean.ResponseInfo;
import com.company.httpmanager.DataCallBack;
import com.company.httpmanager.HttpManager;
import com.company.httpmanager.HttpUrl;
import com.company.utils.AsyncImageLoader;
import com.company.utils.CommonDialog;
import com.company.utils.ImageManipulation;

public class BookServiceDetailsActivtiy extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Set by the booking list just before it starts this activity; while it is null, initData
	 * fills nothing and onClick ignores every tap.
	 */
	public static BookHistoryInfo.BaseInfo mMod;
	private ImageView img_avatar;
	private TextView txt_name, txt_phonenumber, txt_dp, txt_zhicheng,
			txt_zizhi, txt_call, txt_status, txt_process_mode, txt_remark;

	private Button btn_cancel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bookservicedetails);

		// Views must be bound before initData, because initData writes straight into them.
		setupView();
		initData();
	}

	private void setupView() {

		setupTitle();
		hideRight();
		setTitle("预约详情");

		img_avatar = (ImageView) findViewById(R.id.img_avatar);
		txt_name = (TextView) findViewById(R.id.txt_name);
		txt_phonenumber = (TextView) findViewById(R.id.txt_phonenumber);
		txt_dp = (TextView) findViewById(R.id.txt_dp);
		txt_zhicheng = (TextView) findViewById(R.id.txt_zhicheng);
		txt_zizhi = (TextView) findViewById(R.id.txt_zizhi);
		txt_call = (TextView) findViewById(R.id.txt_call);
		txt_call.setOnClickListener(this);
		txt_status = (TextView) findViewById(R.id.txt_status);
		btn_cancel = (Button) findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(this);

		txt_process_mode = (TextView) findViewById(R.id.txt_process_mode);
		txt_remark = (TextView) findViewById(R.id.txt_remark);
	}

	private void initData() {

		if (mMod != null) {

			String avatar = mMod.HeadImage;
			// No image request is made for an empty HeadImage, so img_avatar keeps whatever the
			// layout gave it.
			if (!TextUtils.isEmpty(avatar)) {
				String url = HttpUrl.getAvatarUrl(avatar);
				// The bitmap arrives later through the callback; a null bitmap leaves the view
				// unchanged, and any other bitmap is cropped to a circle before display.
				new AsyncImageLoader().loadBitmapByServer(mContext, url,
						new AsyncImageLoader.ImageCallback() {
							@Override
							public void imageLoaded(Bitmap bitmap) {
								if (bitmap != null) {
									img_avatar.setImageBitmap(ImageManipulation
											.createCircleImage(bitmap,
													100));
								}
							}
						});
			}
			txt_name.setText(mMod.UserName);
			txt_phonenumber.setText(mMod.Mobile);

			// ServerType is used directly as an index into the service_type string array, so it
			// must lie between 0 and the array length minus one, or this line throws.
			String val = getResources().getStringArray(R.array.service_type)[mMod.ServerType];
			txt_dp.setText(val);
			txt_zhicheng.setText(mMod.CompleteTime);

			// Status 0 maps to unprocessed, 1 to in progress, and every other value, negatives
			// included, to completed.
			String status = "";
			if (mMod.Status == 0)
				status = "未处理";
			else if (mMod.Status == 1)
				status = "处理中";
			else
				status = "已完成";
			txt_status.setText(status);

			txt_zizhi.setText(mMod.Description);

			// Once a booking is in progress or completed, the cancel button is removed from the
			// layout.
			if (mMod.Status > 0)
				btn_cancel.setVisibility(View.GONE);

			txt_process_mode.setText(mMod.ProcessingMode);
			txt_remark.setText(mMod.Remark);
		}

	}

	@Override
	public void onClick(View v) {
		// A screen restored with no record has nothing to call or cancel.
		if (mMod == null) {
			return;
		}
		// Views are matched by identity against the fields bound in setupView.
		if (v == txt_call) {
			// The confirm prompt shows UserName, and the number dialled is EngineerMobile.
			call(mMod.UserName, mMod.EngineerMobile);
		} else if (v == btn_cancel) {

			// Only a booking with Status 0 sends a cancel request; any other status ignores the
			// tap.
			if (mMod.Status == 0) {
				final CommonDialog dialog = new CommonDialog(this);
				dialog.openProgressDialog("正在取消...");
				HttpManager.cancelBookService(mContext, mMod.MemberID,
						mMod.ID, new DataCallBack() {
							@Override
							public void onError(String msg) {
								// The progress dialog is closed in both callbacks, so it goes away
								// whichever way the request ends.
								dialog.closeProgressDialog();
								Toast.makeText(mContext, "取消预约失败", Toast.LENGTH_SHORT).show();
							}

							@Override
							public <T> void onDataCallback(T DataClass) {
								dialog.closeProgressDialog();
								ResponseInfo info = (ResponseInfo) DataClass;
								// Success needs a non-null response whose errcode is 0; anything
								// else is reported as a failed cancel.
								if (info != null && info.errcode == 0) {
									Toast.makeText(mContext, "取消预约成功", Toast.LENGTH_SHORT).show();
									// The booking list started this screen with
									// startActivityForResult and reloads its records when it sees
									// mResultCode.
									setResult(mResultCode);
									finish();
								} else {
									Toast.makeText(mContext, "取消预约失败", Toast.LENGTH_SHORT).show();
								}
							}
						});
			}
		}
	}

	/**
	 * 拨打电话
	 * 
	 * @param departmentName
	 *            联系对象名称
	 * @param phoneNumber
	 *            电话号码
	 */
	public void call(String departmentName, final String phoneNumber) {

		// Only a Yes result from the confirm dialog starts the call; ACTION_CALL dials at once
		// without showing the dialer, which Android allows only with the CALL_PHONE permission.
		CommonDialog commonDialog = new CommonDialog(this);
		commonDialog.openConfirmDialog("您是否需要联系" + departmentName + ":\n"
				+ phoneNumber, "提示", "确定", "取消",
				new CommonDialog.DialogButtonInterface() {
					@Override
					public void onDialogButtonClick(CommonDialog.DialogResult dialogResult) {
						if (dialogResult == CommonDialog.DialogResult.Yes) {

							Intent intent = new Intent(Intent.ACTION_CALL,
									Uri.parse("tel:" + phoneNumber));
							startActivity(intent);
						}
					}
				});
	}
}
