/*
 * Shows service engineers for one department at a time, fetched from the server, with one radio
 * tab per department id. Every load opens a progress dialog and builds a new adapter over the
 * returned users. Tapping a row stores that engineer in a static field and opens EngineerActivtiy.
 * Tapping a row's book button first checks for a stored user ID. It then either returns the
 * engineer's id and name to the calling screen or starts BookServiceActivity, depending on which
 * screen opened this one.
 */
package com.jaldanix.vecenapp;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.company.adatper.CommonAdapter;
import com.company.adatper.ViewHolder;
import com.company.httpbean.EngineerInfo;
import com.company.httpmanager.DataCallBack;
import com.company.httpmanager.HttpManager;
import com.company.utils.ApkSharedPreferences;
import com.company.utils.AsyncImageLoader;
import com.company.utils.CommonDialog;

import java.util.List;

public class ServiceActivity extends BaseActivity {

	/**
	 * Public and static, so it outlives this activity; overwritten on every row tap just before
	 * EngineerActivtiy starts.
	 */
	public static EngineerInfo.Users mUsers;

	public static String Extra_Name = "Come_From";
	public static String Extra_Key_Book = "BookServiceActivity";
	public static String Extra_Key_Home = "MainActivity";

	/**
	 * Static, so it holds across instances. onCreate replaces it with the intent extra, and the
	 * book button compares it against Extra_Key_Book.
	 */
	public static String Extra_Key = Extra_Key_Home;

	// UI references.
	private RadioGroup mRGNavigation;
	private ListView mListDatas;
	private CommonAdapter<EngineerInfo.Users> mCommonAdapter;

	private List<EngineerInfo.Users> mMods;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_service);
		Intent intent = getIntent();
		if (intent != null) {
			// A missing extra yields null here, and Extra_Key_Book.equals(null) is false, so the
			// button takes the start-booking path.
			Extra_Key = intent.getStringExtra(Extra_Name);
		}
		setupView();
		// Uses the same department id as radio_tab1.
		initData("DP000003");
	}

	@Override
	public void onRightClick() {
		super.onRightClick();
		Intent intent = new Intent(mContext, BookServiceHistoryActivity.class);
		intent.putExtra("showbook", false);
		startActivity(intent);
	}

	private void setupView() {
		setupTitle();
		setRight("记录");
		setTitle("服务中心");
		mRGNavigation = (RadioGroup) findViewById(R.id.radio_navigation);
		mRGNavigation
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// Each tab reloads the list for its own department id; any other checkedId
						// is ignored.
						switch (checkedId) {
						case R.id.radio_tab1:
							initData("DP000003");
							break;
						case R.id.radio_tab2:
							initData("DP000004");
							break;
						case R.id.radio_tab3:
							initData("DP000005");
							break;
						case R.id.radio_tab4:
							initData("DP000006");
							break;
						}
					}
				});
		mListDatas = (ListView) findViewById(R.id.list_datas);
		mListDatas.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(mContext, EngineerActivtiy.class);
				// Read from the adapter built by the most recent successful load.
				mUsers = mCommonAdapter.getItem(position);
				startActivity(intent);
			}
		});
	}

	/**
	 * Each call opens its own progress dialog, closed in both callbacks, and on success swaps in a
	 * new adapter instead of updating the old one.
	 */
	private void initData(String departMentID) {
		final CommonDialog dialog = new CommonDialog(this);
		dialog.openProgressDialog("正在加载数据...");
		HttpManager.getServerList(mContext, departMentID,
				new DataCallBack() {
					@Override
					public void onError(String msg) {
						dialog.closeProgressDialog();
						Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
					}

					@Override
					public <T> void onDataCallback(T DataClass) {
						dialog.closeProgressDialog();
						if (DataClass != null) {
							EngineerInfo mEngineerInfo = (EngineerInfo) DataClass;
							// A nonzero errcode only closes the dialog, with no message, so the
							// previous list stays on screen.
							if (mEngineerInfo.errcode == 0) {
								mMods = mEngineerInfo.users;
								mCommonAdapter = new CommonAdapter<EngineerInfo.Users>(
										mContext, mMods,
										R.layout.item_servicecenter) {

									@Override
									public void convert(
											final ViewHolder helper, EngineerInfo.Users item) {
										helper.setText(R.id.txt_name,
												item.name);
										helper.setText(R.id.txt_level,
												item.job);
										helper.setText(R.id.txt_phone, "资历:"
												+ item.Qualified);
										// One shared listener serves every row; it receives the
										// row position when called.
										helper.setButtonOnClick(R.id.btn_book,
												mOnButtonClickListener);
										// The avatar arrives later through the callback, which
										// sets it on this row's holder; no request is made when
										// pic is empty.
										if (!TextUtils.isEmpty(item.pic)) {
											new AsyncImageLoader()
													.loadBitmapByServer(
															mContext,
															item.pic,
															new AsyncImageLoader.ImageCallback() {

																@Override
																public void imageLoaded(
																		Bitmap bitmap) {
																	helper.setImageBitmap(
																			R.id.img_avatar,
																			bitmap);
																}
															});
										}
									}

								};
								mListDatas.setAdapter(mCommonAdapter);
							}
						}

					}
				});
	}

	private ViewHolder.OnButtonClickListener mOnButtonClickListener = new ViewHolder.OnButtonClickListener() {

		@Override
		public void OnItemClick(int position, View v) {
			// When no user is stored, checkLogin opens LoginActivity and the booking is dropped,
			// so the user must tap again after logging in.
			if (checkLogin()) {
				EngineerInfo.Users users = mCommonAdapter.getItem(position);
				// Opened from the booking screen: the chosen engineer's id and name go back with
				// mResultCode and this screen closes.
				if (Extra_Key_Book.equals(Extra_Key)) {
					Intent data = new Intent();
					data.putExtra("id", users.id);
					data.putExtra("name", users.name);
					setResult(mResultCode, data);
					finish();
				} else {
					// Opened from anywhere else: booking starts with this engineer's id and name,
					// and this screen closes.
					Intent intent = new Intent(mContext,
							BookServiceActivity.class);
					intent.putExtra("id", users.id);
					intent.putExtra("name", users.name);
					startActivity(intent);
					ServiceActivity.this.finish();
				}
			}

		}
	};

	/**
	 * Login is judged only by a non-empty stored user ID; a side effect opens the login screen.
	 */
	private boolean checkLogin() {
		boolean isLogin = false;
		ApkSharedPreferences userManager = new ApkSharedPreferences(mContext);
		if (TextUtils.isEmpty(userManager.getUserID())) {
			Intent intent = new Intent(mContext, LoginActivity.class);
			startActivity(intent);
			isLogin = false;
		} else {
			isLogin = true;
		}
		return isLogin;
	}
}
