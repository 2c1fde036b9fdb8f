/*
 * Lists the current user's repair requests, with two radio tabs that reload the list through
 * initData as type 0 or type 1. Each load fetches page 1 of 30 items for the stored user ID. When
 * results arrive, the load replaces mRepairLists and builds a new adapter; on an empty result it
 * clears the old rows. A row tap opens the details screen with the repair id and engineer contact.
 * A row's contact button goes through mOnButtonClickListener to call(), which confirms before
 * dialing. The title's right action and btn_submitrepair both open the submission screen.
 */
package com.jaldanix.vecenapp;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.Toast;

import com.company.adatper.CommonAdapter;
import com.company.adatper.ViewHolder;
import com.company.adatper.ViewHolder.OnButtonClickListener;
import com.company.httpbean.RepairList;
import com.company.httpbean.RepairList.RepairInfo;
import com.company.httpbean.RepairRequst;
import com.company.httpmanager.DataCallBack;
import com.company.httpmanager.HttpManager;
import com.company.utils.ApkSharedPreferences;
import com.company.utils.CommonDialog;
import com.company.utils.CommonDialog.DialogButtonInterface;
import com.company.utils.CommonDialog.DialogResult;

import java.util.List;

public class RepairsActivity extends BaseActivity implements View.OnClickListener {
	private RadioGroup mRGNavigation;
	private ListView mListDatas;
	/**
	 * mAdapter and mRepairLists stay null until the first load with total above 0. Later non-empty
	 * loads replace both of them.
	 */
	private CommonAdapter<RepairInfo> mAdapter;
	private List<RepairInfo> mRepairLists;
	private ApkSharedPreferences mPreferences;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_repairs);
		mPreferences = new ApkSharedPreferences(mContext);
		setupView();
		// The list loads type 0 on start, the same type the first tab requests.
		initData(0);
	}

	@Override
	public void onRightClick() {
		super.onRightClick();
		Intent intent = new Intent(mContext, RepairsSumbitActivity.class);
		startActivity(intent);
	}
	
	private void setupView()
	{
		setupTitle();
		setRight("新增");
		setTitle(getString(R.string.device_repairs));
		
		mListDatas = (ListView)findViewById(R.id.list_datas);
		mListDatas.setEmptyView(getEmptyView(mContext, "没有报修信息...", mListDatas));
		mListDatas.setOnItemClickListener(new OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) 
			{
				Intent intent = new Intent(mContext, RepairsDetailsActivity.class);
				// Values come from the adapter's current data, so the position refers to whichever
				// tab was last loaded.
				intent.putExtra("repairid", mAdapter.getItem(position).repairid);
				intent.putExtra("engineername", mAdapter.getItem(position).engineername);
				intent.putExtra("engineermobile", mAdapter.getItem(position).Engineermobile);
				startActivity(intent);
			}});
		
		mRGNavigation = (RadioGroup)findViewById(R.id.radio_navigation);
		mRGNavigation.setOnCheckedChangeListener(new OnCheckedChangeListener(){

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch(checkedId)
				{
				case R.id.radio_tab1:
					{
						initData(0);
						break;
					}
				case R.id.radio_tab2:
					{
						initData(1);
						break;
					}
				}
			}
		});
		
	}
	
	/**
	 * The type is passed to the server and is also captured by convert: 0 labels a row with its
	 * order number, and any other value uses the third-party label. No page after the first is
	 * ever requested.
	 */
	private void initData(final int type)
	{
		RepairRequst mod = new RepairRequst();
		mod.pageindex = 1;
		mod.pagesize = 30;
		mod.memberid = mPreferences.getUserID();
		final CommonDialog dialog = new CommonDialog(this);
		dialog.openProgressDialog("正在加载数据...");
		HttpManager.getRepairList(mContext, mod, type ,new DataCallBack(){

			@Override
			public void onError(String msg) {
				dialog.closeProgressDialog();
				// After an error the list contents stay as they were. Only the empty view is set
				// again, and only when a list was loaded before.
				if (mRepairLists != null)
					mListDatas.setEmptyView(getEmptyView(mContext, "没有报修信息...", mListDatas));
			}

			@Override
			public <T> void onDataCallback(T DataClass) {
				dialog.closeProgressDialog();
				// A null result clears the existing rows, so data from the previous tab does not
				// stay on screen.
				if (DataClass == null)
				{
					if (mAdapter != null)
					{
						mRepairLists.clear();
						mAdapter.notifyDataSetChanged();
					}
					return;
				}
					
				final RepairList mods = (RepairList)DataClass;
				
				if (mods.total > 0)
				{
					// The server's list object becomes the adapter's backing list directly. A
					// fresh adapter is built on each successful load.
					mRepairLists = mods.repairlist;
					mAdapter = new CommonAdapter<RepairList.RepairInfo>(mContext, mRepairLists, R.layout.item_repair){

						@Override
						public void convert(ViewHolder helper, final RepairInfo item) 
						{
							if (item.goods != null)
							{
								RepairInfo.Goods goods = item.goods;
								helper.setText(R.id.txt_name, goods.name);
								helper.setText(R.id.txt_num, "数量:" + goods.amount + "台");
							}
							if (type == 0)
								helper.setText(R.id.txt_no, "订单编号:" + item.orderid);
							else
								helper.setText(R.id.txt_no, "第三方设备报修");
							helper.setText(R.id.txt_date, item.orderdate);
							// An empty expecttime, or one containing "1990", is shown as the
							// pending text.
							if (!TextUtils.isEmpty(item.expecttime) && !item.expecttime.contains("1990"))
							{
								helper.setText(R.id.txt_overtime, "预计完成时间:" + item.expecttime);
							}
							else
							{
								helper.setText(R.id.txt_overtime, "预计完成时间:待定");
							}
							// The engineer name is shown only when both the name and the mobile
							// are present, the same condition call() requires.
							if (!TextUtils.isEmpty(item.engineername) && !TextUtils.isEmpty(item.Engineermobile))
								helper.setText(R.id.txt_engineer, item.engineername);
							else
								helper.setText(R.id.txt_engineer, "");
							
							// State codes other than "1" and "2" show the same label as "0".
							String state = "审核中";
							if(item.state.equals("0"))
								state="审核中";
							else if(item.state.equals("1"))
								state="报修中";
							else if(item.state.equals("2"))
								state="已完成";
							
							helper.setText(R.id.txt_state, state);
							
							// All rows share one listener, which looks up its row by position.
							helper.setButtonOnClick(R.id.btn_concact, mOnButtonClickListener);
						}
					};
					mListDatas.setAdapter(mAdapter);
					mAdapter.notifyDataSetChanged();
				}
				else
				{
					if (mAdapter != null)
					{
						// Clearing in place keeps the adapter bound to the same list object, so
						// notifyDataSetChanged empties the view.
						mRepairLists.clear();
						mAdapter.notifyDataSetChanged();
					}
				}
			}} );
	}
	
	
	private OnButtonClickListener mOnButtonClickListener = new OnButtonClickListener()
	{
		@Override
		public void OnItemClick(int position, View v) {
			RepairInfo mod = mAdapter.getItem(position);
			if (mod != null)
				call(mod.engineername, mod.Engineermobile);
		}
	};
	
	/**
	 * Both the name and the phone must be non-empty; otherwise a toast is shown. On a Yes answer,
	 * ACTION_CALL dials right away and needs the CALL_PHONE permission.
	 */
	public void call(String name, String Phone)
	{
		if (TextUtils.isEmpty(name) || TextUtils.isEmpty(Phone))
		{
			Toast.makeText(mContext, "还没有分配维修工程师", Toast.LENGTH_SHORT).show();
		}
		else
		{
			CommonDialog commonDialog = new CommonDialog(RepairsActivity.this);
			commonDialog.openConfirmDialog("您是否需要联系"+ name+":\n" + Phone, "提示", "确定", "取消", new DialogButtonInterface() {
				@Override
				public void onDialogButtonClick(DialogResult dialogResult) {
					if (dialogResult == DialogResult.Yes)
					{
						Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:" + Phone));
						startActivity(intent);
					}
				}
			});
		}
	}

	@Override
	public void onClick(View v) 
	{
		int id = v.getId();
		switch (id) {
		// This opens the same submission screen as the title's right action.
		case R.id.btn_submitrepair: {
			Intent intent = new Intent(mContext, RepairsSumbitActivity.class);
			startActivity(intent);
		}
			break;
		}
	}
}
