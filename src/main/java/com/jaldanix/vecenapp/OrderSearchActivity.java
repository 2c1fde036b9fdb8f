/*
 * Shows the user's orders in an expandable list, fetched from the server once and then filtered
 * locally by status tab or search text. onCreate wires the views, reads an optional "come_from"
 * extra and calls initData, which stores the response in mOrderInfos and hands it to loadData. Tab
 * changes and the search button re-filter mOrderInfos instead of fetching again. Tapping an item
 * either returns its ids to the caller or opens OrderSearchDetailsActivity.
 */
package com.jaldanix.vecenapp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.Toast;

import com.company.adapter.expand.OrderAdapter;
import com.company.adapter.expand.OrderAdapter.onItemCallback;
import com.company.httpbean.SearchOrderList;
import com.company.httpbean.SearchOrderList.OrderInfo;
import com.company.httpbean.SearchOrderList.OrderInfo.Goods;
import com.company.httpmanager.DataCallBack;
import com.company.httpmanager.HttpManager;
import com.company.utils.ApkSharedPreferences;
import com.company.utils.CommonDialog;

import java.util.ArrayList;
import java.util.List;

public class OrderSearchActivity extends BaseActivity implements OnClickListener{

	private ExpandableListView mListDatas;
	private EditText mEditSearch;
	private Button   mBtnSearch;
	private RadioGroup mRadioStates;
	private List<OrderInfo> mOrderInfos;
	private ApkSharedPreferences mPreferences;
	private OrderAdapter mAdapter;
	private String mComeFrom = "";
	
	/**
	 * Status 10 is a sentinel meaning "no status filter"; loadData compares the numeric order
	 * status against 0 and 1 only for the other states.
	 */
	private final int STATE_ALL  = 10;
	private final int STATE_DOING = 0;  // 进行中
	private final int STATE_OVER  = 1;  // 已完成
	
	/**
	 * Remembers the active tab so an empty search can restore that tab's filter.
	 */
	private int mCurrent_state = STATE_DOING;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_ordersearch);
		mPreferences = new ApkSharedPreferences(mContext);
		
		setupTitle();
		hideRight();
		setTitle(getString(R.string.order_search));
		
		mListDatas = (ExpandableListView) findViewById(R.id.list_datas);
		mListDatas.setGroupIndicator(null);
		mBtnSearch = (Button) findViewById(R.id.btn_search);
		mBtnSearch.setOnClickListener(this);
		
		mEditSearch = (EditText) findViewById(R.id.edit_search);
		
		mRadioStates = (RadioGroup) findViewById(R.id.radio_navigation);
		
		mRadioStates.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.radio_tab1){
					// If the orders have not arrived yet, loadData does nothing with the null
					// list, but the tab state is still recorded.
					loadData(mOrderInfos, STATE_ALL);
					mCurrent_state = STATE_ALL;
				} else if (checkedId == R.id.radio_tab2){
					loadData(mOrderInfos, STATE_OVER);
					mCurrent_state = STATE_OVER;
				} else if (checkedId == R.id.radio_tab3){
					loadData(mOrderInfos, STATE_DOING);
					mCurrent_state = STATE_DOING;
				}
			}//onCheckedChanged(RadioGroup group, int checkedId)
		});
		
		// 获取来源
		Intent intent = getIntent();
		// When opened with a source, the tabs are hidden and only completed orders are listed.
		if (intent != null && intent.hasExtra("come_from")){
			mComeFrom = intent.getStringExtra("come_from");
			mCurrent_state = STATE_OVER;
			mRadioStates.setVisibility(View.GONE);
		}
		
		// The state is captured now, so a tab change made before the response arrives does not
		// affect which filter the callback applies.
		initData(mCurrent_state);
		
		mListDatas.setOnChildClickListener(new OnChildClickListener() {
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				String orderid = mAdapter.getGroup(groupPosition).orderid;
				String detailid = mAdapter.getChild(groupPosition, childPosition).detailid;
				String name = mAdapter.getChild(groupPosition, childPosition).name;
				// Only the exact source "RepairsSumbitActivity" turns a tap into a picked result
				// with orderid, detailid and goods name; any other source opens the details
				// screen.
				if (mComeFrom.equals("RepairsSumbitActivity")){
					Intent data=new Intent();
					data.putExtra("orderid", orderid);
					data.putExtra("detailid", detailid);
					data.putExtra("name", name);
					setResult(mResultCode, data);
					finish();
				} else {
					Intent intent = new Intent(mContext, OrderSearchDetailsActivity.class);
					intent.putExtra("orderid", orderid);
					// Passes the child index within its group, not the group index.
					intent.putExtra("position", childPosition);
					startActivity(intent);
				}
				
				
				return true;
			}//onChildClick(ExpandableListView parent, View v,
		});
		
	}//onCreate(Bundle savedInstanceState)

	private void initData(final int state){
		
		final CommonDialog dialog = new CommonDialog(this);
		dialog.openProgressDialog("正在加载订单数据...");
		
		HttpManager.getOrderList(mContext, mPreferences.getUserID(), mPreferences.getRole(), 1, 50, new DataCallBack() {
			public void onError(String msg) {
				dialog.closeProgressDialog();
				Toast.makeText(mContext, "加载失败!", Toast.LENGTH_SHORT).show();
			}
			public <T> void onDataCallback(T DataClass) {
				dialog.closeProgressDialog();
				SearchOrderList list = (SearchOrderList) DataClass;
				// An empty or missing order list returns without touching the list, so whatever is
				// already shown stays.
				mOrderInfos = list.orderlist;
				if (list == null || mOrderInfos == null || mOrderInfos.size() < 1){
					return;
				}
				loadData(mOrderInfos, state);
			}//onDataCallback(T DataClass)
		});
		
	}//initData()
	
	/**
	 * Filters the list by state and rebuilds the adapter; a null list leaves the screen unchanged.
	 */
	private void loadData(List<OrderInfo> list, int state) {
		if (list != null){
			List<OrderInfo> datas = new ArrayList<SearchOrderList.OrderInfo>();
			if (state == STATE_ALL){
				// Shows the given list itself, not a copy.
				datas = list;
			} else {
				for (OrderInfo info : list) {
					// The status is a string parsed as an int, e.g. "1" matches STATE_OVER and "0"
					// matches STATE_DOING.
					if (Integer.valueOf(info.status) == state){
						datas.add(info);
					}
				}
			}
			
			// A new adapter is built on every call, so mAdapter always matches the displayed rows
			// that the click handlers index into.
			mAdapter = new OrderAdapter(mContext);
			mAdapter.setDatas(this, datas, new onItemCallback() {
				public void onItemClick(int groupPosition, int childPosition) {
					// 返回ID，跳转查看运单
					String orderid = mAdapter.getGroup(groupPosition).orderid;
					String detailid = mAdapter.getChild(groupPosition, childPosition).detailid;
					// Same result logic as the child-click listener, but without the goods name.
					if (mComeFrom.equals("RepairsSumbitActivity")){
						Intent data=new Intent();
						data.putExtra("orderid", orderid);
						data.putExtra("detailid", detailid);
						setResult(mResultCode, data);
						finish();
					} else {
						Intent intent = new Intent(mContext, OrderSearchDetailsActivity.class);
						intent.putExtra("orderid", orderid);
						intent.putExtra("position", childPosition);
						startActivity(intent);
					}
				}//onItemClick(int groupPosition, int childPosition
			});
			mListDatas.setAdapter(mAdapter);
			
			// Right after setAdapter no group is expanded, so the count is the number of groups
			// and every group gets opened.
			int count = mListDatas.getCount();
			for (int i = 0; i < count; i++) {
				mListDatas.expandGroup(i);
			}
		}//list != null
	}//loadData(List<OrderInfo> list, int state)

	public void onClick(View v) {
		if (v == mBtnSearch){
			hideSoftBoard();
			String search = mEditSearch.getText().toString();
			if (TextUtils.isEmpty(search)){
				// Empty search text restores the current tab's view of the full order list.
				loadData(mOrderInfos, mCurrent_state);
			} else {
				if (mOrderInfos != null){
					List<OrderInfo> datas = new ArrayList<SearchOrderList.OrderInfo>();
					for (OrderInfo info : mOrderInfos) {
						// 用保存的数据进行
						// 查询条件：
						//			+ 订单号
						//			+ 状态
						//			+ 物流
						//			+ 时间
						//			+ Name 
						String state = StateManager.getOrderstatus(info.status);
						// Matching order: order id substring, status text exact, deliver exact,
						// order date substring, then any goods name substring. The else-if chain
						// and the break add each order at most once.
						if (info.orderid.contains(search)){
							datas.add(info);
						} else if (state.equals(search)){
							datas.add(info);
						} else if (info.deliver != null && info.deliver.equals(search)){
							datas.add(info);
						} else if (info.orderdate != null && info.orderdate.contains(search)){
							datas.add(info);
						} else {
							//遍历商品
							List<OrderInfo.Goods> list = info.goods;
							for (Goods mod : list) {
								if (mod.name.contains(search)){
									datas.add(info);
									break;
								}
							}
						}
					}//遍历订单
					if (datas.size() > 0){
						// Search results ignore the current tab and show every match.
						loadData(datas, STATE_ALL);
					} else {
						// No matches: an empty adapter with no item callback clears the list.
						mAdapter = new OrderAdapter(mContext);
						mAdapter.setDatas(this, datas, null);
						mListDatas.setAdapter(mAdapter);
					}
				}//mOrderInfos != null
			}//search not empty
		}//v == mBtnSearch
	}//onClick(View v)
	
	private void hideSoftBoard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
	}
	
}//OrderSearchActivity
