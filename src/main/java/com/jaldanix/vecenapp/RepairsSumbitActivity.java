/*
 * Collects a repair request from a form and sends it to the server. Fields are filled by typing,
 * by SelectManager pick lists, by an order search screen, and by a picture grid handled by
 * DossiorPics. Whether the order-number view is visible picks the request type. If it is visible,
 * a RepairBillSubmit carrying the order and detail ids is sent. Otherwise a RepairBillSubmitExtra
 * without them is sent. Both go through HttpManager.sumbitRepairBill. Submission is started from
 * the title bar's right button, and success sets mResultCode as the result before a confirm dialog
 * closes the screen.
 */
package com.jaldanix.vecenapp;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.company.datetimeview.SelectManager;
import com.company.httpbean.RepairBillSubmit;
import com.company.httpbean.RepairBillSubmitExtra;
import com.company.httpbean.ResponseInfo;
import com.company.httpmanager.DataCallBack;
import com.company.httpmanager.HttpManager;
import com.company.utils.ApkSharedPreferences;
import com.company.utils.CommonDialog;

public class RepairsSumbitActivity extends BaseActivity implements
		View.OnClickListener {

	private EditText edit_name, edit_phonenumber, edit_username,
			edit_describe;
	private TextView edit_deviceno,edit_count,edit_repairtype,edit_devicetype;
	private Button btn_save;
	private ApkSharedPreferences mPreferences;
	/**
	 * Order detail id from the launching intent or the order search result; only the order-linked
	 * request sends it.
	 */
	private String detailid="";	

	private GridView mGridPics;
	private DossiorPics mDossiorPics;
	private String mMediaid = "";

	private static final int PHOTO_REQUEST_TAKEPHOTO = 1;// 拍照
	private static final int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择
	private static final int PHOTO_REQUEST_CUT = 3;// 结果

	private ImageView mImgAvatar;

	/**
	 * Every result is first passed to the picture grid so its own pick requests are handled there,
	 * whatever the request code.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (mDossiorPics != null) {
			mDossiorPics.onActivityResult(requestCode, resultCode, data);
		}
		// The order search result is recognised by resultCode, not requestCode. It fills the order
		// number, detail id and name.
		if (resultCode == mResultCode) {
			edit_deviceno.setText(data.getStringExtra("orderid"));
			detailid = data.getStringExtra("detailid");
			edit_name.setText(data.getStringExtra("name"));
		}
		switch (requestCode) {
		default:
			return;
		}
	}

	/**
	 * Asks a crop activity for a 300 by 300 image returned inline in the result data, under
	 * request code PHOTO_REQUEST_CUT.
	 */
	private void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 300);
		intent.putExtra("aspectY", 300);
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		intent.putExtra("return-data", true);
		intent.putExtra("noFaceDetection", true);
		startActivityForResult(intent, PHOTO_REQUEST_CUT);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_repairsumbit);
		mPreferences = new ApkSharedPreferences(mContext);
		setupView();
		
		Intent intent = this.getIntent();  
		// When opened for a known order, the order-number view is shown and the device type is
		// preset to the label that submit maps to type 0, so the order-linked request is used.
		if(intent != null && intent.hasExtra("orderid")){
			edit_deviceno.setText(intent.getStringExtra("orderid"));
			edit_deviceno.setVisibility(View.VISIBLE);
			edit_devicetype.setText("荟诚产品");
			detailid = intent.getStringExtra("detailid");
			if (intent.hasExtra("name")) {
				edit_name.append(intent.getStringExtra("name"));
			}
		}
		
	}

	@Override
	public void onRightClick() {
		super.onRightClick();
		submit();
	}

	private void setupView() {
		setupTitle();
		setRight("提交");
		setTitle("提交报修单");

		edit_name = (EditText) findViewById(R.id.edit_name);
		edit_phonenumber = (EditText) findViewById(R.id.edit_phonenumber);
		edit_deviceno = (TextView) findViewById(R.id.edit_deviceno);
		edit_deviceno.setOnClickListener(this);
		// Starts hidden; it becomes visible only through the intent extras or by choosing the
		// first device type, and its visibility decides which request submit sends.
		edit_deviceno.setVisibility(View.GONE);
		edit_describe = (EditText) findViewById(R.id.edit_describe);
		edit_repairtype = (TextView) findViewById(R.id.edit_repairtype);
		edit_repairtype.setOnClickListener(this);

		edit_count = (TextView) findViewById(R.id.edit_count);
		edit_count.setOnClickListener(this);
		edit_devicetype = (TextView) findViewById(R.id.edit_devicetype);
		edit_devicetype.setOnClickListener(this);
		
		btn_save = (Button) findViewById(R.id.btn_save);
		btn_save.setVisibility(View.INVISIBLE);
		
		mImgAvatar = (ImageView) findViewById(R.id.img_avatar);
		mImgAvatar.setOnClickListener(this);

		mGridPics = (GridView) findViewById(R.id.grid_pics);
		mDossiorPics = new DossiorPics(mContext, RepairsSumbitActivity.this);
		mDossiorPics.initPics(mGridPics, null);

	}

	@Override
	public void onClick(View v) {
		if (v == btn_save) {
			submit();
		} else if (v == edit_devicetype) {
			hideSoftBoard();
			selecterDeviceType(edit_devicetype, R.array.select_type);
		} else if (v == edit_deviceno) {
			hideSoftBoard();
			Intent intent = new Intent(mContext, OrderSearchActivity.class);
			intent.putExtra("come_from", "RepairsSumbitActivity");
			// The reply is recognised in onActivityResult by mResultCode, which fills the order
			// number, detail id and name.
			startActivityForResult(intent, mRequestCode);
		} else if (v == edit_repairtype) {
			hideSoftBoard();
			selecter(edit_repairtype, R.array.service_type);
		} else if (v == edit_count) {
			// Counts 1 to 10 are offered; the chosen value is stored with the "(台)" suffix.
			String[] items = new String[] { "1", "2", "3", "4", "5", "6", "7",
					"8", "9", "10" };
			selecter(edit_count, items);
		}else if (v == mImgAvatar) {
			Intent intent = new Intent(Intent.ACTION_PICK,
					null);

			// 如果朋友们要限制上传到服务器的图片类型时可以直接写如：image/jpeg
			// 、 image/png等的类型
			intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					"image/*");
			startActivityForResult(
					Intent.createChooser(intent, "从相册中取"),
					PHOTO_REQUEST_TAKEPHOTO);

		}
	}

	/**
	 * Preselects the current text's position in the resource array. For example, with items {A, B,
	 * C}, a text of "B" gives index 1, and empty text gives 0. The chosen value replaces the text
	 * as is.
	 */
	private void selecter(final TextView txtView, int arrayID) {
		String[] items = getResources().getStringArray(arrayID);
		SelectManager manager = new SelectManager();
		int curIndex = 0;
		String val = txtView.getText().toString().trim();
		if (!TextUtils.isEmpty(val)) {
			for (String str : items) {
				if(str.equals(val)){
					break;
				}
				curIndex++;
			}
		}
		
		manager.select(RepairsSumbitActivity.this, txtView, curIndex, items,
				new SelectManager.OnSelectedListener() {
					@Override
					public void onSelected(int index, String value) {
						txtView.setText(value);
					}
				});
	}
	/**
	 * Same lookup as the resource-array version, read without the "(台)" that the picked value
	 * is stored with.
	 */
	private void selecter(final TextView txtView, String[] items) {
		SelectManager manager = new SelectManager();
		int curIndex = 0;
		String val = txtView.getText().toString().trim().replace("(台)", "");
		if (!TextUtils.isEmpty(val)) {
			for (String str : items) {
				if(str.equals(val)){
					break;
				}
				curIndex++;
			}
		}
		
		manager.select(RepairsSumbitActivity.this, txtView, curIndex, items,
				new SelectManager.OnSelectedListener() {
					@Override
					public void onSelected(int index, String value) {						
						// The suffix is added here, so submit must strip it before parsing:
						// picking "3" stores "3(台)", which submit parses back to 3.
						txtView.setText(value+"(台)");
					}
				});
	}
	/**
	 * Same lookup as selecter, but also switches the submit route: index 0 shows the order-number
	 * view, and any other index hides it.
	 */
	private void selecterDeviceType(final TextView txtView, int arrayID) {
		String[] items = getResources().getStringArray(arrayID);
		SelectManager manager = new SelectManager();
		int curIndex = 0;
		String val = txtView.getText().toString().trim();
		if (!TextUtils.isEmpty(val)) {
			for (String str : items) {
				if(str.equals(val)){
					break;
				}
				curIndex++;
			}
		}
		
		manager.select(RepairsSumbitActivity.this, txtView, curIndex, items,
				new SelectManager.OnSelectedListener() {
					@Override
					public void onSelected(int index, String value) {
						txtView.setText(value);
						if(index == 0)
							edit_deviceno.setVisibility(View.VISIBLE);
						else
							edit_deviceno.setVisibility(View.GONE);
					}
				});
	}

	/**
	 * Checks the fields in a fixed order and shows a toast for the first one that fails, without
	 * sending anything. The order number is required only while its view is visible.
	 */
	private void submit() {
		String tel = edit_phonenumber.getText().toString().trim();
		String name = edit_name.getText().toString().trim();
		String orderNo = edit_deviceno.getText().toString().trim();
		String describe = edit_describe.getText().toString().trim();

		String count = edit_count.getText().toString();
		if (TextUtils.isEmpty(name)) {
			Toast.makeText(mContext, "名字不能为空!", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(tel)) {
			Toast.makeText(mContext, getString(R.string.phone_null),
					Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(edit_devicetype.getText().toString())) {
			Toast.makeText(mContext, "请选择设备类型!", Toast.LENGTH_SHORT).show();
		}else if (edit_deviceno.getVisibility() == View.VISIBLE
				&& TextUtils.isEmpty(orderNo)) {
			Toast.makeText(mContext, "请选择订单号!",
					Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(count)) {
			Toast.makeText(mContext, "请选择报修数量!", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(describe)) {
			Toast.makeText(mContext, "问题描述不能为空", Toast.LENGTH_SHORT).show();
		} else {
			// The visibility checked during validation also picks the request type, so the order
			// number and detail id are sent only when that view is visible.
			if (edit_deviceno.getVisibility() == View.VISIBLE) {

				RepairBillSubmit mod = new RepairBillSubmit();
				ApkSharedPreferences preferences = new ApkSharedPreferences(
						mContext);
				String userid = preferences.getUserID();
				mod.memberid = userid;
				mod.description = describe;			
				mod.orderid = orderNo;
				mod.detailid = detailid;
				// Media ids come from whatever pictures the grid currently holds.
				mod.mediaid = mDossiorPics.getImgKeys();
				
				mod.name = name;
				mod.mobile = tel;
				// Only the exact product label gives type 0; any other chosen device type gives 1.
				if(edit_devicetype.getText().toString().equals("荟诚产品"))
					mod.type = 0;
				else
					mod.type = 1;
				
				// Only the on-site label gives model 0, so an unpicked repair type, whose text is
				// empty, is sent as model 1.
				if(edit_repairtype.getText().toString().equals("上门服务"))
					mod.model = 0;
				else
					mod.model = 1;
				// For example, "3(台)" becomes "3" and then 3. The count field is set only by the
				// picker, so it parses once it is non-empty.
				mod.amount = Integer.valueOf(count.replace("(台)", ""));
				mod.description = describe;
				final CommonDialog dialog = new CommonDialog(this);
				dialog.openProgressDialog("正在提交...");

				HttpManager.sumbitRepairBill(mContext, mod, new DataCallBack() {

					@SuppressWarnings("unchecked")
					@Override
					public <T> void onDataCallback(T DataClass) {
						dialog.closeProgressDialog();
						ResponseInfo info = (ResponseInfo) DataClass;
						if (info.errcode == 0) {
							// The result code is set before the dialog, but the screen closes only
							// when the user presses Yes.
							setResult(mResultCode);
							dialog.openConfirmDialog(
									"我们将在两小时内审核并安排处理您的报修单",
									"提交成功", "确定", "",
									new CommonDialog.DialogButtonInterface() {

										@Override
										public void onDialogButtonClick(
												CommonDialog.DialogResult dialogResult) {
											if (dialogResult == CommonDialog.DialogResult.Yes)
												finish();
										}
									});
						} else {
							// A non-zero errcode shows the server message and leaves the form
							// filled so the user can resubmit.
							Toast.makeText(mContext, "提交失败:" + info.errmsg,
									Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onError(String msg) {
						dialog.closeProgressDialog();
						Toast.makeText(mContext, msg,
						Toast.LENGTH_SHORT).show();
					}
				});

			} else {
				// name not empty,tel
				RepairBillSubmitExtra mod = new RepairBillSubmitExtra();

				mod.name = name;
				mod.mobile = tel;
				mod.memberid = mPreferences.getUserID();
				mod.description = describe;
				mod.amount = Integer.valueOf(count.replace("(台)", ""));
				mod.description = describe;
				mod.mediaid = mDossiorPics.getImgKeys();
				
				if(edit_devicetype.getText().toString().equals("荟诚产品"))
					mod.type = 0;
				else
					mod.type = 1;
				
				if(edit_repairtype.getText().toString().equals("上门服务"))
					mod.model = 0;
				else
					mod.model = 1;

				final CommonDialog dialog = new CommonDialog(this);
				dialog.openProgressDialog("正在提交...");

				HttpManager.sumbitRepairBill(mContext, mod, new DataCallBack() {

					@SuppressWarnings("unchecked")
					@Override
					public <T> void onDataCallback(T DataClass) {
						dialog.closeProgressDialog();
						ResponseInfo info = (ResponseInfo) DataClass;
						if (info.errcode == 0) {
							setResult(mResultCode);
							dialog.openConfirmDialog(
									"我们将在两小时内审核并安排处理您的报修单",
									"提交成功", "确定", "",
									new CommonDialog.DialogButtonInterface() {

										@Override
										public void onDialogButtonClick(
												CommonDialog.DialogResult dialogResult) {
											if (dialogResult == CommonDialog.DialogResult.Yes)
												finish();
										}
									});
						} else {
							Toast.makeText(mContext, "提交失败:" + info.errmsg,
									Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onError(String msg) {
						dialog.closeProgressDialog();
						Toast.makeText(mContext, msg,
								Toast.LENGTH_SHORT).show();
					}
				});
			}
		}
	}

	/**
	 * Called before opening a picker or the order search, so the keyboard does not cover the
	 * dialog; it uses the window token of the view that currently has focus.
	 */
	private void hideSoftBoard() {
		InputMethodManager imm = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
	}
}
