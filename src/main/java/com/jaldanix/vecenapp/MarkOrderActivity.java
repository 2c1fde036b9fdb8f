/*
 * Lets the user rate one order detail on five rating bars and submits the scores. onCreate reads
 * the order and detail IDs from the launching intent, then setupView adds a submit action to the
 * title bar. Submitting builds one request that holds a single detail with five reviews and posts
 * it. On success the detail ID is appended to a stored list, and a confirm dialog closes the
 * screen.
 */
package com.jaldanix.vecenapp;

import android.content.Intent;
import android.os.Bundle;
import android.widget.RatingBar;
import android.widget.Toast;

import com.company.httpbean.MarkOrderInfo;
import com.company.httpbean.ResponseInfo;
import com.company.httpmanager.DataCallBack;
import com.company.httpmanager.HttpManager;
import com.company.utils.ApkSharedPreferences;
import com.company.utils.CommonDialog;

import java.util.ArrayList;
import java.util.List;

public class MarkOrderActivity extends BaseActivity {
	private RatingBar mRatingBar1;
	private RatingBar mRatingBar2;
	private RatingBar mRatingBar3;
	private RatingBar mRatingBar4;
	private RatingBar mRatingBar5;
	
	private String mDetailID;
	private String mOrderID;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mark_order);
		Intent intent = getIntent();
		if (intent != null) {
			// Both IDs stay null when the launching intent lacks these extras, and are sent as
			// they are.
			mOrderID = intent.getStringExtra("orderid");
			mDetailID = intent.getStringExtra("detailid");
		}
		setupView();
	}
	
	private void setupView() {
		setupTitle();
		setRight("提交");
		setTitle("订单打分");
		mRatingBar1 = (RatingBar) findViewById(R.id.ratingBar1);
		mRatingBar2 = (RatingBar) findViewById(R.id.ratingBar2);
		mRatingBar3 = (RatingBar) findViewById(R.id.ratingBar3);
		mRatingBar4 = (RatingBar) findViewById(R.id.ratingBar4);
		mRatingBar5 = (RatingBar) findViewById(R.id.ratingBar5);
	}
	
	@Override
	public void onRightClick() {
		super.onRightClick();
		sumbit();
	}
	
	/**
	 * Review types 0 to 4 map to bars 1 to 5 in order. Ratings are cut down to whole stars, so 3.5
	 * is sent as 3.
	 */
	private void sumbit() {
		MarkOrderInfo info = new MarkOrderInfo();
		info.orderid = mOrderID;
		// The detail and reviews fields start null and are filled only after their lists are
		// built.
		info.detail = null;
		List<MarkOrderInfo.Detail> details = new ArrayList<MarkOrderInfo.Detail>();
		MarkOrderInfo.Detail detail = new MarkOrderInfo.Detail();
		detail.id = mDetailID;
		// Remarks and the delivery field are always sent empty.
		detail.deliver = "";
		detail.reviews = null;
		List<MarkOrderInfo.Review> reviews = new ArrayList<MarkOrderInfo.Review>();
		MarkOrderInfo.Review review = new MarkOrderInfo.Review();
		review.type = 0;
		review.star = (int) mRatingBar1.getRating();
		review.remark = "";
		reviews.add(review);
		
		MarkOrderInfo.Review review2 = new MarkOrderInfo.Review();
		review2.type = 1;
		review2.star = (int) mRatingBar2.getRating();
		review2.remark = "";
		reviews.add(review2);
		
		MarkOrderInfo.Review review3 = new MarkOrderInfo.Review();
		review3.type = 2;
		review3.star = (int) mRatingBar3.getRating();
		review3.remark = "";
		reviews.add(review3);
		
		MarkOrderInfo.Review review4 = new MarkOrderInfo.Review();
		review4.type = 3;
		review4.star = (int) mRatingBar4.getRating();
		review4.remark = "";
		reviews.add(review4);
		
		MarkOrderInfo.Review review5 = new MarkOrderInfo.Review();
		review5.type = 4;
		review5.star = (int) mRatingBar5.getRating();
		review5.remark = "";
		reviews.add(review5);
		
		detail.reviews = reviews;
		details.add(detail);
		info.detail = details;
		final CommonDialog dialog = new CommonDialog(this);
		dialog.openProgressDialog("正在提交...");
		HttpManager.postMarkOrder(mContext, info, new DataCallBack() {
			
			@Override
			public void onError(String msg) {
				dialog.closeProgressDialog();
				Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
			}
			
			@Override
			public <T> void onDataCallback(T DataClass) {
				dialog.closeProgressDialog();
				ResponseInfo mod = (ResponseInfo) DataClass;
				// Error code 0 is success; any other code shows errmsg and keeps the screen open
				// for another try.
				if (mod.errcode == 0) {
					ApkSharedPreferences preferences = new ApkSharedPreferences(mContext);
					String remarkIDs = preferences.getRemarkIDList();
					// Appends with a comma separator, so a stored "12,15" with detail ID 20
					// becomes "12,15,20".
					preferences.setRemarkIDList(remarkIDs + "," + mDetailID);
					dialog.openConfirmDialog("恭喜您，评价成功\n将获得积分:10分", "评价成功", "确定", "",
							new CommonDialog.DialogButtonInterface() {

								@Override
								public void onDialogButtonClick(CommonDialog.DialogResult dialogResult) {
									// Only the Yes result closes the screen.
									if (dialogResult == CommonDialog.DialogResult.Yes) {
										finish();
									}
								}
							});
				} else {
					Toast.makeText(mContext, "提交失败:" + mod.errmsg, Toast.LENGTH_SHORT).show();
					
				}
				
			}
		});
	
		
	}

}
