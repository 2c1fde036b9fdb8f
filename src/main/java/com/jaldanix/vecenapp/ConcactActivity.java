/*
 * Shows a contact list fetched from the server and lets the user call any entry after confirming.
 * initData opens a progress dialog, requests the list through HttpManager and builds an adapter
 * that shows each entry's name and mobile. Tapping a row looks that entry up in the same adapter
 * and passes its name and number to call.
 */
package com.jaldanix.vecenapp;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.company.adatper.CommonAdapter;
import com.company.adatper.ViewHolder;
import com.company.httpbean.ServersList;
import com.company.httpmanager.DataCallBack;
import com.company.httpmanager.HttpManager;
import com.company.utils.CommonDialog;

import java.util.List;

public class ConcactActivity extends BaseActivity {

	private ListView mListDatas;
	private CommonAdapter<ServersList.ConcactInfo> mCommonAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_concact);
		setupView();
		initData();
	}

	private void setupView() {
		setupTitle();
		hideRight();
		setTitle("联系我们");
		mListDatas = (ListView) findViewById(R.id.list_datas);
		mListDatas.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// mCommonAdapter is created only when data arrives; until then the list has no
				// rows, so no tap can reach this line.
				ServersList.ConcactInfo info = mCommonAdapter
						.getItem(position);
				call(info.name, info.mobile);
			}
		});
	}

	private void initData() {
		final CommonDialog dialog = new CommonDialog(this);
		dialog.openProgressDialog("正在加载...");
		HttpManager.getServerList(mContext, new DataCallBack() {
			
			@Override
			public void onError(String msg) {
				// The error text from HttpManager is appended to the failure message.
				dialog.closeProgressDialog();
				Toast.makeText(mContext, "加载失败:" + msg, Toast.LENGTH_SHORT).show();
			}

			@Override
			public <T> void onDataCallback(T DataClass) {
				dialog.closeProgressDialog();
				// A null result counts as a load failure; a non-null one is shown as it is, with
				// no error-code check.
				if (DataClass != null) {
					ServersList lists = (ServersList) DataClass;
					List<ServersList.ConcactInfo> mods = lists.list;
					mCommonAdapter = new CommonAdapter<ServersList.ConcactInfo>(
							mContext, mods,
							R.layout.item_concact) {
						@Override
						public void convert(final ViewHolder helper, final ServersList.ConcactInfo item) {
							helper.setText(R.id.txt_name, item.name);
							helper.setText(R.id.txt_phone, item.mobile);
						}
					};
					mListDatas.setAdapter(mCommonAdapter);
				} else {
					Toast.makeText(mContext, "加载失败", Toast.LENGTH_SHORT).show();
				}
			}
		});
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
	
}
