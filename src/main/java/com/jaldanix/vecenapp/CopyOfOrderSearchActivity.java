/*
 * Loads the user's orders in one request and shows them in an XListView, working either as a
 * picker or as a browser. When the come_from extra equals RepairsSumbitActivity, a tap returns the
 * chosen order to the caller; otherwise it opens OrderSearchDetailsActivity for that order. Each
 * row shows the first goods entry, the order number, the date and the contact. The row's contact
 * button opens a confirm dialog before dialling the principal's mobile. An empty or missing result
 * shows txt_empty in place of rows.
 */
package com.jaldanix.vecenapp;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.common.xlistview.XListView;
import com.company.adatper.CommonAdapter;
import com.company.adatper.ViewHolder;
import com.company.httpbean.SearchOrderList;
import com.company.httpmanager.DataCallBack;
import com.company.httpmanager.HttpManager;
import com.company.utils.ApkSharedPreferences;
import com.company.utils.CommonDialog;

public class CopyOfOrderSearchActivity extends BaseActivity {

	private XListView mListDatas;
	private CommonAdapter<SearchOrderList.OrderInfo> mAdapter;
	private ApkSharedPreferences mPreferences;
	/**
	 * Stays empty unless the come_from extra is present; picker mode depends on an exact match of
	 * its value.
	 */
	private String mComeFrom = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ordersearch_copy_of);

		// Created before initData, which reads the user ID from it.
		mPreferences = new ApkSharedPreferences(mContext);

		setupTitle();
		hideRight();
		setTitle(getString(R.string.order_search));

		mListDatas = (XListView) findViewById(R.id.list_datas);

		// come_from is read after the load starts, but taps can only arrive after onCreate
		// returns, so this order does not matter.
		initData();

		Intent intent = getIntent();
		if (intent != null && intent.hasExtra("come_from")) {
			mComeFrom = intent.getStringExtra("come_from");
		}
		
		mListDatas.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// When started from RepairsSumbitActivity, this screen acts as a picker. It
				// returns orderid and the first goods entry's detailid, if any, with mResultCode, then
				// closes.
				if (mComeFrom.equals("RepairsSumbitActivity")) {
					Intent data = new Intent();
					data.putExtra("orderid", mAdapter.getItem(position).orderid);
					if (mAdapter.getItem(position).goods != null && !mAdapter.getItem(position).goods.isEmpty()) {
						data.putExtra("detailid", mAdapter.getItem(position).goods.get(0).detailid);
					}
					setResult(mResultCode, data);
					finish();
				} else {
					Intent intent = new Intent(mContext, OrderSearchDetailsActivity.class);
					intent.putExtra("orderid", mAdapter.getItem(position).orderid);
					startActivity(intent);
				}
			}
		});
	}

	private void initData() {
		final CommonDialog dialog = new CommonDialog(this);
		dialog.openProgressDialog("正在加载订单数据...");
		// Passes the fixed arguments 0, 1 and 50 with the user ID; no later request loads more
		// orders.
		HttpManager.getOrderList(mContext, mPreferences.getUserID(), 0, 1, 50,
				new DataCallBack() {
					@Override
					public void onError(String msg) {
						dialog.closeProgressDialog();
						Toast.makeText(mContext, "加载失败!", Toast.LENGTH_SHORT).show();
					}

					@Override
					public <T> void onDataCallback(T DataClass) {
						dialog.closeProgressDialog();
						SearchOrderList list = (SearchOrderList) DataClass;
						// Success needs a non-null list with at least one order; otherwise the
						// empty view is attached instead of an adapter.
						if (list != null && list.orderlist != null
								&& list.orderlist.size() >= 1) {
							mAdapter = new CommonAdapter<SearchOrderList.OrderInfo>(
									mContext, list.orderlist,
									R.layout.item_searchorder_group) {
								@Override
								public void convert(final ViewHolder helper,
										SearchOrderList.OrderInfo item) {

									// Only the first goods entry is shown; when there are no
									// goods, these three fields are not set.
									if (item.goods != null && !item.goods.isEmpty()) {
										SearchOrderList.OrderInfo.Goods goods = item.goods.get(0);
										helper.setText(R.id.txt_name, goods.name);
										helper.setText(R.id.txt_num, "数量:" + goods.amount + "台");
										helper.setText(R.id.txt_dexcribe, "单价:￥" + goods.cost);
									}
									helper.setText(R.id.txt_orderno, "订单编号:" + item.orderid);
									helper.setText(R.id.txt_date, item.orderdate);
									helper.setText(R.id.btn_concact, "联系人:" + item.principal);
									// mOnButtonClickListener is a field initialiser, so it already
									// exists by the time rows are bound.
									helper.setButtonOnClick(R.id.btn_concact, mOnButtonClickListener);
								}
							};
							mListDatas.setAdapter(mAdapter);
						} else {
							mListDatas.setEmptyView(getEmptyView());
						}
					}
				});
	}

	private ViewHolder.OnButtonClickListener mOnButtonClickListener = new ViewHolder.OnButtonClickListener() {
		@Override
		public void OnItemClick(int position, View v) {
			SearchOrderList.OrderInfo mod = mAdapter
					.getItem(position);
			// The principal's name is shown in the confirm prompt after a fixed prefix.
			if (mod != null)
				call("星河 " + mod.principal, mod.principalmobile);
		}
	};

	/**
	 * 拨打电话
	 * @param departmentName 联系对象名称
	 * @param phoneNumber 电话号码
	 */
	public void call(String departmentName, final String phoneNumber) {
		
		// Only a Yes result starts the call; ACTION_CALL dials without showing the dialer and
		// needs the CALL_PHONE permission.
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

	// 空视图
	private View getEmptyView() {
		// Uses txt_empty from this layout as the list's empty view, after setting its text.
		TextView txtEmpty = (TextView) findViewById(R.id.txt_empty);
		txtEmpty.setText("没有订单信息哦!");
		return txtEmpty;
	}
}
