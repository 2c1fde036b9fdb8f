/*
 * Lists the signed-in user's booking records and opens a chosen record in the details screen.
 * initData shows a progress dialog and fetches the history for the user ID stored in
 * ApkSharedPreferences. When errcode is 0 and the list is non-null, it builds a fresh adapter
 * whose rows show engineer, service type, phone, completion date and status. A tap passes the
 * record through BookServiceDetailsActivtiy's static mMod field and starts that screen for a
 * result. The title's right button opens BookServiceActivity the same way, and any return with
 * mResultCode reloads the whole list.
 */
package com.jaldanix.vecenapp;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.company.adatper.CommonAdapter;
import com.company.adatper.ViewHolder;
import com.company.httpbean.BookHistoryInfo;
import com.company.httpbean.ResponseInfo;
import com.company.httpmanager.DataCallBack;
import com.company.httpmanager.HttpManager;
import com.company.utils.ApkSharedPreferences;
import com.company.utils.AsyncImageLoader;
import com.company.utils.CommonDialog;
import com.company.utils.FunctionUtils;

import java.util.List;

public class BookServiceHistoryActivity extends BaseActivity implements
		View.OnClickListener {

	protected static BookHistoryInfo.BaseInfo mMod = null;
	private List<BookHistoryInfo.BaseInfo> mDataList;
	private ListView mListDatas;
	private CommonAdapter<BookHistoryInfo.BaseInfo> mCommonAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bookhistory);

		setupView();
		initData();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A child screen that returns mResultCode, as the details screen does after a cancel,
		// triggers a full reload; any other result code leaves the list as it is.
		if (resultCode == mResultCode) {
			initData();
		}
	}

	private void setupView() {
		setupTitle();
		Intent intent = getIntent();

		setRight("预约");
		// The right button is labelled first and then hidden when the caller passes a showbook
		// extra; only the presence of the extra matters, not its value.
		if (intent != null && intent.hasExtra("showbook")) {
			hideRight();
		}
		setTitle("预约记录");
		mListDatas = (ListView) findViewById(R.id.list_datas);
		mListDatas.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				Intent intent = new Intent(mContext,
						BookServiceDetailsActivtiy.class);
				// The static field must be set before the activity starts, because the details
				// screen reads it in onCreate; position indexes mDataList, the list the adapter
				// was built on.
				BookServiceDetailsActivtiy.mMod = mDataList.get(position);
				startActivityForResult(intent, mRequestCode);
			}
		});
	}

	private void initData() {

		final CommonDialog dialog = new CommonDialog(this);
		dialog.openProgressDialog("正在加载数据...");
		String userid = new ApkSharedPreferences(mContext).getUserID();
		HttpManager.getBookHistory(mContext, userid, new DataCallBack() {
			@Override
			public void onError(String msg) {
				// On error the dialog is closed, the list keeps whatever it showed before, and no
				// message is shown.
				dialog.closeProgressDialog();
			}

			@Override
			public <T> void onDataCallback(T DataClass) {
				dialog.closeProgressDialog();
				if (DataClass != null) {
					BookHistoryInfo mMods = (BookHistoryInfo) DataClass;
					// A non-zero errcode or a null datalist leaves the previous mDataList and
					// adapter in place.
					if (mMods.errcode == 0 && mMods.datalist != null) {
						mDataList = mMods.datalist;
						// Each successful load builds a new adapter over the new list, so
						// mDataList and the rows shown stay in step after a reload.
						mCommonAdapter = new CommonAdapter<BookHistoryInfo.BaseInfo>(
								mContext, mDataList, R.layout.item_bookhistory) {
							@Override
							public void convert(final ViewHolder helper,
									BookHistoryInfo.BaseInfo item) {

								helper.setText(R.id.txt_name, "工程师:"
										+ item.UserName);
								String val = "类型:"
										+ getResources().getStringArray(
												R.array.service_type)[item.ServerType];
								helper.setText(R.id.txt_level, val);
								// Rows with an empty HeadImage start no load; otherwise the
								// callback writes the bitmap into img_avatar through the captured
								// helper.
								if (!TextUtils.isEmpty(item.HeadImage)) {
									new AsyncImageLoader()
											.loadBitmapByServer(
													mContext,
													item.HeadImage,
													new AsyncImageLoader.ImageCallback() {
														@Override
														public void imageLoaded(
																Bitmap bitmap) {
															if (bitmap != null) {
																helper.setImageBitmap(
																		R.id.img_avatar,
																		bitmap);
															}
														}
													});
								}
								helper.setText(R.id.txt_phone, "电话:"
										+ item.EngineerMobile);

								// Today's date is shown when CompleteTime is null or contains
								// "1990". Otherwise the text before the first space is shown, so
								// "A B" displays "A", and in that case CompleteTime must contain a
								// space.
								String time = FunctionUtils.getFormatDate(
										System.currentTimeMillis(),
										"yyyy-MM-dd");
								if (item.CompleteTime != null
										&& !item.CompleteTime.contains("1990")) {
									time = item.CompleteTime.substring(0,
											item.CompleteTime.indexOf(" "));
								}
								helper.setText(R.id.txt_completetime, time);

								// Same mapping as the details screen: 0 is unprocessed, 1 is in
								// progress, and anything else is completed.
								if (item.Status == 0)
									helper.setText(R.id.txt_status, "未处理");
								else if (item.Status == 1)
									helper.setText(R.id.txt_status, "处理中");
								else
									helper.setText(R.id.txt_status, "已完成");
							}
						};
						mListDatas.setAdapter(mCommonAdapter);
					}
				}
			}
		});
	}

	@Override
	public void onClick(View v) {

	}

	private ViewHolder.OnButtonClickListener mOnButtonClickListener = new ViewHolder.OnButtonClickListener() {
		@Override
		public void OnItemClick(int position, View v) {
			BookHistoryInfo.BaseInfo info = mCommonAdapter.getItem(position);
			if (info.Status == 0) {
				HttpManager.cancelBookService(mContext,
						new ApkSharedPreferences(mContext).getUserID(),
						info.ID, new DataCallBack() {
							@Override
							public void onError(String msg) {
								Toast.makeText(mContext, "取消预约失败", Toast.LENGTH_SHORT).show();
							}

							@Override
							public <T> void onDataCallback(T DataClass) {
								ResponseInfo info = (ResponseInfo) DataClass;
								if (info != null && info.errcode == 0) {
									Toast.makeText(mContext, "取消预约成功", Toast.LENGTH_SHORT)
											.show();
									mDataList.remove(info);
									mCommonAdapter.notifyDataSetChanged();
								} else {
									Toast.makeText(mContext, "取消预约失败", Toast.LENGTH_SHORT).show();
								}
							}
						});
			}
		}
	};

	@Override
	public void onRightClick() {
		super.onRightClick();
		// Starting the booking screen for a result lets a mResultCode return reload this list
		// through onActivityResult.
		Intent intent = new Intent(mContext, BookServiceActivity.class);
		intent.putExtra("showrecord", false);
		startActivityForResult(intent, mRequestCode);
	}
}
