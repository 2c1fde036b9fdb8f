/*
 * Lists the user's points history. setupView adds the header and requests the entries for the
 * stored user ID. On success it builds an adapter over the returned list; on an error or a missing
 * list it shows an empty-view message instead.
 */
package com.jaldanix.vecenapp;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.company.adatper.CommonAdapter;
import com.company.adatper.ViewHolder;
import com.company.httpbean.IntigralDetails;
import com.company.httpmanager.DataCallBack;
import com.company.httpmanager.HttpManager;
import com.company.utils.ApkSharedPreferences;

import java.util.List;

/**
 * 积分明细
 */

public class IntegralHistoryActivity extends BaseActivity implements View.OnClickListener {

	private ListView mListDatas;
	private CommonAdapter<IntigralDetails.info> mCommonAdapter;
	private List<IntigralDetails.info> mDataList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_intigral_details);
		setupView();
	}

	private void setupView() {
		setupTitle();
		hideRight();
		setTitle("积分明细");
		
		mListDatas = (ListView) findViewById(R.id.list_datas);
		// The header is added before any adapter is set, which older ListView versions require.
		mListDatas.addHeaderView(getHeader());
		HttpManager.getIntgralList(mContext, new ApkSharedPreferences(mContext).getUserID(), new DataCallBack() {
			
			@Override
			public void onError(String msg) {
				mListDatas.setEmptyView(getEmptyView());
			}
			
			@Override
			public <T> void onDataCallback(T DataClass) {
				IntigralDetails mod = (IntigralDetails) DataClass;
				// An empty but non-null list still gets an adapter, and the empty message is not
				// set in that case.
				if (mod == null || mod.list == null) {
					mListDatas.setEmptyView(getEmptyView());
				} else {
					mDataList = mod.list;
					
					mCommonAdapter = new CommonAdapter<IntigralDetails.info>(mContext, mDataList,
							R.layout.item_integral_details) {

						@Override
						public void convert(ViewHolder helper, IntigralDetails.info item) {
							// Any reason containing the points-redemption phrase is shown as just
							// that phrase, so redemptions with different details read alike; other
							// reasons appear as sent.
							if (!TextUtils.isEmpty(item.Reason) && item.Reason.contains("积分兑换")) {
								helper.setText(R.id.txt_name, "积分兑换");
							} else {
								helper.setText(R.id.txt_name, item.Reason);
							}
							
							helper.setText(R.id.txt_time, item.CreateTime);
							helper.setText(R.id.txt_point, item.Point);
						}
					};
					mListDatas.setAdapter(mCommonAdapter);
				}
			}
		});
	}
	
	private View getEmptyView() {
		return getEmptyView(mContext, "没有积分明细!", mListDatas);
	}

	@Override
	public void onClick(View v) {

	}
	
	private View getHeader() {
		return LayoutInflater.from(mContext).inflate(R.layout.credit_header, null);
	}

}
