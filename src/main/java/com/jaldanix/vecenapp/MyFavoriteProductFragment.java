/*
 * Lists the user's favorite products in a ListView. A tap stores the item in
 * MyFavoriteDetailsActivity's static field and opens that screen. A long press asks for
 * confirmation and then cancels that favorite on the server, and after a successful cancel the
 * list is loaded again from the start. An error or an empty response shows an empty view instead
 * of rows.
 */
package com.jaldanix.vecenapp;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.company.adatper.CommonAdapter;
import com.company.adatper.ViewHolder;
import com.company.httpbean.MyFavoriteInfo;
import com.company.httpmanager.DataCallBack;
import com.company.httpmanager.HttpManager;
import com.company.utils.ApkSharedPreferences;
import com.company.utils.CommonDialog;

import java.util.List;

/**
 * 我的收藏(产品) **/
public class MyFavoriteProductFragment extends BaseFrament {
	private ListView mListDatas;
	private CommonAdapter<MyFavoriteInfo.MyFavoriteInfoGoods> mAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_product_myfavorite, null);
		mListDatas = (ListView) view.findViewById(R.id.list_datas);

		mListDatas.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
				// Returning true consumes the long press, so no normal click follows it.
				cancel(mAdapter.getItem(position).id);
				return true;
			}
		});

		mListDatas.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(mContext, MyFavoriteDetailsActivity.class);
				// Must be set before startActivity, because the details screen reads it in
				// onCreate.
				MyFavoriteDetailsActivity.mMod = mAdapter.getItem(position);
				startActivity(intent);
			}
		});

		initData();
		return view;
	}

	/**
	 * Reads the user ID on each call, so a reload after a cancel uses the current login; each
	 * successful load builds a new adapter from the returned goods.
	 */
	private void initData() {
		String uid = new ApkSharedPreferences(mContext).getUserID();

		final CommonDialog dialog = new CommonDialog(getActivity());
		dialog.openProgressDialog("正在加载数据...");
		// Loads the first page of 50 in a single request. No further items are requested.
		HttpManager.getMyFavorite(mContext, 1, 50, uid, new DataCallBack() {
			@Override
			public void onError(String msg) {
				dialog.closeProgressDialog();
				mListDatas.setEmptyView(getEmptyView(mContext, "没有收藏信息", mListDatas));
			}

			@Override
			public <T> void onDataCallback(T DataClass) {
				dialog.closeProgressDialog();
				MyFavoriteInfo mods = (MyFavoriteInfo) DataClass;
				// A success with zero items counts as empty: the adapter is cleared so that stale
				// rows vanish and the empty view shows.
				if (mods.errcode == 0 && mods.goods != null && mods.goods.size() >= 1) {
					List<MyFavoriteInfo.MyFavoriteInfoGoods> goods = mods.goods;
					mAdapter = new CommonAdapter<MyFavoriteInfo.MyFavoriteInfoGoods>(mContext, goods, R.layout.item_myfavorite) {
						@Override
						public void convert(ViewHolder helper, MyFavoriteInfo.MyFavoriteInfoGoods item) {
							helper.setText(R.id.txt_name, item.name);
							helper.setText(R.id.txt_remark, "参数:" + item.hardwareinfo);
						}
					};

					mListDatas.setAdapter(mAdapter);
				} else {
					mListDatas.setAdapter(null);
					mListDatas.setEmptyView(getEmptyView(mContext, "没有收藏信息", mListDatas));
					Toast.makeText(mContext, "没有收藏信息...", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * productid is the item's id from the adapter. Only the Yes result sends the request, and any
	 * callback other than onError counts as success.
	 */
	private void cancel(final String productid) {
		String content = "您是否需要取消此收藏信息";
		CommonDialog commonDialog = new CommonDialog(getActivity());
		commonDialog.openConfirmDialog(content, "提示", "确定", "取消", new CommonDialog.DialogButtonInterface() {

			@Override
			public void onDialogButtonClick(CommonDialog.DialogResult dialogResult) {
				if (dialogResult == CommonDialog.DialogResult.Yes) {
					final CommonDialog dialog = new CommonDialog(getActivity());
					dialog.openProgressDialog("正在取消...");
					HttpManager.cancelMyFavorite(mContext, new ApkSharedPreferences(mContext).getUserID(), productid, 0, new DataCallBack() {
						@Override
						public void onError(String msg) {
							dialog.closeProgressDialog();
							Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
						}

						@Override
						public <T> void onDataCallback(T DataClass) {
							dialog.closeProgressDialog();
							Toast.makeText(mContext, "取消成功", Toast.LENGTH_SHORT).show();
							initData();
						}
					});
				}
			}
		});
	}
}
