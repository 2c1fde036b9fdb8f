/*
 * Lists the user's favourite projects, fetched from the server for the user id in
 * ApkSharedPreferences. A tap opens the project's details, and a long press offers to remove it.
 * initData shows a progress dialog, requests the list and builds a new CommonAdapter each time
 * data arrives; an error or an empty list shows the empty view. A confirmed removal calls the
 * server and then reloads through initData, so the list shows the server's data after the change.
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
import com.company.httpbean.FavoriteInfo;
import com.company.httpmanager.DataCallBack;
import com.company.httpmanager.HttpManager;
import com.company.utils.ApkSharedPreferences;
import com.company.utils.CommonDialog;

/**
 * 我的收藏(方案): the projects added from ProductSolutionDetails, which uses type 1.
 */
public class MyFavoriteSolutionFragment extends BaseFrament {
	/**
	 * The type code sent with both the list and the removal request, and passed to the details
	 * screen.
	 */
	private static final int TYPE_PROJECT = 1;
	private ListView mListDatas;
	/**
	 * Set only in onDataCallback; the click handlers can run only after the list has this as its
	 * adapter.
	 */
	private CommonAdapter<FavoriteInfo.Project> mAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Inflated with a null parent, so the layout_ attributes on the layout's root are not
		// applied.
		View view = inflater.inflate(R.layout.fragment_product_myfavorite, null);
		mListDatas = (ListView) view.findViewById(R.id.list_datas);
		mListDatas.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
				// The ID is sent as a string, and returning true consumes the long press so that
				// no normal click follows.
				cancel(String.valueOf(mAdapter.getItem(position).ID));
				return true;
			}
		});
		mListDatas.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				FavoriteInfo.Project project = mAdapter.getItem(position);
				Intent intent = new Intent(mContext, ProductSolutionDetails.class);
				intent.putExtra("id", project.ID);
				intent.putExtra("type", TYPE_PROJECT);
				intent.putExtra("title", project.Name);
				intent.putExtra("content", project.Content);
				// Already a favourite, so the details screen hides its favourite button.
				intent.putExtra("showright", false);
				startActivity(intent);
			}
		});
		initData();
		return view;
	}

	private void initData() {
		final CommonDialog dialog = new CommonDialog(getActivity());
		dialog.openProgressDialog("正在加载数据...");
		// The user id comes from stored preferences, and each call of initData, including the one
		// after a removal, repeats the request.
		HttpManager.getFavoriteProduct(mContext, new ApkSharedPreferences(mContext).getUserID(), TYPE_PROJECT, new DataCallBack() {
			@Override
			public void onError(String msg) {
				dialog.closeProgressDialog();
				// ListView shows the empty view while the adapter is missing or empty; on this
				// path no adapter has been set.
				mListDatas.setEmptyView(getEmptyView(mContext, "没有收藏信息", mListDatas));
			}

			@Override
			public <T> void onDataCallback(T DataClass) {
				dialog.closeProgressDialog();
				FavoriteInfo mods = (FavoriteInfo) DataClass;
				// Each load replaces the adapter that the click handlers read from; a null
				// projects list counts as empty.
				mAdapter = new CommonAdapter<FavoriteInfo.Project>(mContext, mods.projects, R.layout.item_myfavorite) {
					@Override
					public void convert(ViewHolder helper, FavoriteInfo.Project item) {
						helper.setText(R.id.txt_name, item.Name);
						helper.setText(R.id.txt_remark, "联系电话:" + item.Mobile);
					}
				};
				mListDatas.setAdapter(mAdapter);
				// With zero projects, getCount returns 0, so the empty view with the no-favourites
				// text is shown.
				if (mAdapter.getCount() == 0) {
					mListDatas.setEmptyView(getEmptyView(mContext, "没有收藏信息", mListDatas));
				}
			}
		});
	}

	private void cancel(final String projectID) {
		new CommonDialog(getActivity()).openConfirmDialog("您是否需要取消此收藏信息", "提示", "确定", "取消", new CommonDialog.DialogButtonInterface() {
			@Override
			public void onDialogButtonClick(CommonDialog.DialogResult dialogResult) {
				if (dialogResult == CommonDialog.DialogResult.Yes) {
					// Sends the same user id and type code that the list request uses.
					HttpManager.cancelMyFavorite(mContext, new ApkSharedPreferences(mContext).getUserID(), projectID, TYPE_PROJECT, new DataCallBack() {
						@Override
						public void onError(String msg) {
							Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
						}

						@Override
						public <T> void onDataCallback(T DataClass) {
							Toast.makeText(mContext, "取消成功", Toast.LENGTH_SHORT).show();
							// Reloads the whole list instead of removing the row locally, with a
							// fresh progress dialog.
							initData();
						}
					});
				}
			}
		});
	}
}
