/*
 * Shows one repair request loaded from the server and lets the user call the assigned engineer or
 * go on to rate the repair. initData reads the engineer name, mobile and repair id from the
 * launching intent, shows a progress dialog and calls HttpManager.getRepairDetails. The callback
 * stores the returned RepairDetails in mMod and fills the text views, the picture grid and the two
 * progress images from it. onClick later reads mMod.state and mRepairid, so the rating button
 * relies on that load having finished. A null result or an error shows a toast and closes the
 * activity.
 */
package com.jaldanix.vecenapp;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.company.httpbean.RepairDetails;
import com.company.httpmanager.DataCallBack;
import com.company.httpmanager.HttpManager;
import com.company.utils.ApkSharedPreferences;
import com.company.utils.CommonDialog;

import java.util.Arrays;

public class RepairsDetailsActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView txt_orderno, txt_date,txt_num, txt_remark, txt_type, txt_state, txt_overdate,txt_name;
	/**
	 * Filled from intent extras; when either value is empty, the call button only shows a toast.
	 */
	public String engineername = "";
	public String engineermobile = "";
	/**
	 * Set only inside the details callback; onClick reads its state to decide whether rating is
	 * allowed.
	 */
	private RepairDetails mMod;
	private ImageView mImgProcess1, mImgProcess2;
	/**
	 * Repair id from the intent, used both for the details request and as the id passed to the
	 * rating screen.
	 */
	private String mRepairid;

	private GridView mGridPics;
	private DossiorPics mDossiorPics;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_repairsdetails);

		setupView();
		initData();
	}

	private void setupView() {
		setupTitle();
		hideRight();
		setTitle("报修详情");

		txt_orderno = (TextView) findViewById(R.id.txt_orderno);
		txt_date = (TextView) findViewById(R.id.txt_date);
		txt_name = (TextView) findViewById(R.id.txt_name);
		txt_num = (TextView) findViewById(R.id.txt_num);
		txt_type = (TextView) findViewById(R.id.txt_type);
		txt_remark = (TextView) findViewById(R.id.txt_remark);
		txt_state = (TextView) findViewById(R.id.txt_state);
		txt_overdate = (TextView) findViewById(R.id.txt_overdate);
		mImgProcess1 = (ImageView) findViewById(R.id.img_process1);
		mImgProcess2 = (ImageView) findViewById(R.id.img_process2);

	}

	private void initData() {
		Intent intent = this.getIntent();
		if (intent == null) {
			finish();
		} else {
			engineername =  intent.getStringExtra("engineername");
			engineermobile = intent.getStringExtra("engineermobile");
			mRepairid =  intent.getStringExtra("repairid");
			
			final CommonDialog dialog = new CommonDialog(this);
			dialog.openProgressDialog("正在加载数据...");

			// The request is asynchronous, so every view that depends on the details is filled
			// inside the callback rather than after this call.
			HttpManager.getRepairDetails(mContext, mRepairid,
					new DataCallBack() {

						@SuppressWarnings("unchecked")
						@Override
						public <T> void onDataCallback(T DataClass) {
							dialog.closeProgressDialog();
							mMod = (RepairDetails) DataClass;
							if (mMod == null) {
								Toast.makeText(mContext, "数据加载失败!",
										Toast.LENGTH_SHORT).show();
								finish();
							}else{
								
								// The picture grid is built only after the data arrives, and in
								// display-only mode, from the goods pictures.
								mGridPics = (GridView) findViewById(R.id.grid_pics);
								mDossiorPics = new DossiorPics(mContext,RepairsDetailsActivity.this);
								mDossiorPics.initPicsOnlyShow(mGridPics,mMod.goods.pic);
								
								// An empty order id means the repair is not linked to an order, so
								// a fixed label is shown instead of a number.
								if(!TextUtils.isEmpty(mMod.orderid)){
									txt_orderno.setText("订单编号:"+mMod.orderid);
								}else{
									txt_orderno.setText("第三方设备报修单");
								}
																
								txt_date.setText(mMod.repairdate);
								txt_name.setText(mMod.goods.name);
								txt_num.setText("数量:"+mMod.amount+"台");
								txt_remark.setText("备注:"+mMod.description);
								txt_overdate.setText("预计处理时间:"+mMod.repairdate);
								// An expected time that is empty or contains "1990" hides the row
								// instead of showing it.
								if (!TextUtils.isEmpty(mMod.expecttime) && !mMod.expecttime.contains("1990")) {
									txt_overdate.setText("预计处理时间:"+mMod.expecttime);
								} else {
									txt_overdate.setVisibility(View.GONE);
								}															
								// Mode "0" maps to on-site service; any other value is shown as
								// remote service.
								if (mMod.mode.equals("0"))
									txt_type.setText("报修方式:上门服务");
								else {txt_type.setText("报修方式:远程服务");
								}
								txt_state.setText("报修状态:"+StateManager.getRepairstatus(Integer.valueOf(mMod.state)));
								// State must be numeric, or Integer.valueOf throws. State 1
								// colours the first progress line, 2 colours both, and any other
								// value, such as 0, leaves the layout's default images.
								int status = Integer.valueOf(mMod.state);
								if(status == 1)
										mImgProcess1.setImageResource(R.drawable.process_line_blue);
								else if(status == 2){
									mImgProcess1.setImageResource(R.drawable.process_line_blue);
									mImgProcess2.setImageResource(R.drawable.process_line_blue);
								}
									
							}
						}
						
						@Override
						public void onError(String msg) {
							dialog.closeProgressDialog();
							Toast.makeText(mContext, "数据加载失败!",
									Toast.LENGTH_SHORT).show();
							finish();
						}
					});
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_call:
			if (TextUtils.isEmpty(engineername)
					|| TextUtils.isEmpty(engineermobile)) {
				Toast.makeText(mContext, "还没有分配工程师", Toast.LENGTH_SHORT).show();
			} else {
				call(engineername, engineermobile);
			}
			break;
		case R.id.btn_comment:
			// Rating opens only when state is 2 or higher; for example, state 1 shows the
			// not-finished toast.
			if (Integer.valueOf(mMod.state) < 2) {
				Toast.makeText(mContext, "报修未完成，不能评分", Toast.LENGTH_SHORT)
						.show();
			} else {
				
				String detailid = mRepairid;
				ApkSharedPreferences preferences = new ApkSharedPreferences(
						mContext);
				// A repair counts as already rated when its id is one of the comma-separated ids
				// stored.
				String mRemarkIDRepairList = preferences.getRemarkIDRepairList();
				if (!TextUtils.isEmpty(mRemarkIDRepairList)
						&& Arrays.asList(mRemarkIDRepairList.split(",")).contains(detailid)) {
					Toast.makeText(mContext, "此报修单已经评价", Toast.LENGTH_SHORT).show();
				} else {
					Intent intent = new Intent(mContext,
							MarkRepairActivity.class);
					intent.putExtra("repairid", detailid);
					startActivity(intent);
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Asks for confirmation with the name and number, and only on Yes starts a direct ACTION_CALL
	 * with a tel: URI, which Android permits only with the CALL_PHONE permission.
	 */
	public void call(final String departmentName, final String phoneNumber) {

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
