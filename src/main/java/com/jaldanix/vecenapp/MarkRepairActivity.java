/*
 * Collects six star ratings for one repair, whose id comes from the "repairid" intent extra, and
 * submits them when the title bar's right button is pressed. onCreate reads the id and binds the
 * six rating bars. onRightClick calls sumbit, which builds a MarkRepairInfo holding one Review per
 * bar and posts it while a progress dialog is shown. When errcode is 0, the repair id is appended
 * to a comma-joined list kept in ApkSharedPreferences, and a confirmation dialog then finishes the
 * activity.
 */
package com.jaldanix.vecenapp;

import android.content.Intent;
import android.os.Bundle;
import android.widget.RatingBar;
import android.widget.Toast;

import com.company.httpbean.MarkRepairInfo;
import com.company.httpbean.MarkRepairInfo.Review;
import com.company.httpbean.ResponseInfo;
import com.company.httpmanager.DataCallBack;
import com.company.httpmanager.HttpManager;
import com.company.utils.ApkSharedPreferences;
import com.company.utils.CommonDialog;
import com.company.utils.CommonDialog.DialogButtonInterface;
import com.company.utils.CommonDialog.DialogResult;

import java.util.ArrayList;
import java.util.List;

public class MarkRepairActivity extends BaseActivity {

	private RatingBar mRatingBar1;
	private RatingBar mRatingBar2;
	private RatingBar mRatingBar3;
	private RatingBar mRatingBar4;
	private RatingBar mRatingBar5;
	private RatingBar mRatingBar6;
	/**
	 * This is null when there is no Intent or no "repairid" extra, and it is sent in the request
	 * as it is.
	 */
	private String mRepairID;
	private String mEnginerID = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mark_repair);
		
		Intent intent = getIntent();
		if(intent != null){
			mRepairID = intent.getStringExtra("repairid");
		}
		
		// The views are bound here, before any right-button click can reach sumbit, because sumbit
		// reads all six bars.
		setupView();
	}

	private void setupView() {
		setupTitle();
		setRight("提交");
		setTitle("报修打分");
		
		mRatingBar1 = (RatingBar)findViewById(R.id.ratingBar1);
		mRatingBar2 = (RatingBar)findViewById(R.id.ratingBar2);
		mRatingBar3 = (RatingBar)findViewById(R.id.ratingBar3);
		mRatingBar4 = (RatingBar)findViewById(R.id.ratingBar4);
		mRatingBar5 = (RatingBar)findViewById(R.id.ratingBar5);
		mRatingBar6 = (RatingBar)findViewById(R.id.ratingBar6);
	}
	
	@Override
	public void onRightClick() {
		super.onRightClick();
		
		sumbit();
	}

	private void sumbit() {
		MarkRepairInfo info = new MarkRepairInfo();
		info.repairid = mRepairID;
		info.engineer = mEnginerID;
		List<Review> reviews = new ArrayList<MarkRepairInfo.Review>();
		
		Review review1 = new Review();
		// The review type follows the bar order: bar 1 is type 0 and bar 6 is type 5. Reordering
		// these blocks changes which category each score is sent as.
		review1.type = 0;
		// getRating returns a float and the cast truncates it, so a 3.5-star rating is sent as 3.
		review1.star = (int)mRatingBar1.getRating();
		review1.remark = "";
		reviews.add(review1);
		
		Review review2 = new Review();
		review2.type = 1;
		review2.star = (int)mRatingBar2.getRating();
		review2.remark = "";
		reviews.add(review2);
		
		Review review3 = new Review();
		review3.type = 2;
		review3.star = (int)mRatingBar3.getRating();
		review3.remark = "";
		reviews.add(review3);
		
		Review review4 = new Review();
		review4.type = 3;
		review4.star = (int)mRatingBar4.getRating();
		review4.remark = "";
		reviews.add(review4);
		
		Review review5 = new Review();
		review5.type = 4;
		review5.star = (int)mRatingBar5.getRating();
		review5.remark = "";
		reviews.add(review5);
		
		Review review6 = new Review();
		review6.type = 5;
		review6.star = (int)mRatingBar6.getRating();
		review6.remark = "";
		reviews.add(review6);
		
		info.reviews = reviews;
		
		// The progress dialog is closed first in both callbacks, so it does not stay up after an
		// error or a response.
		final CommonDialog dialog = new CommonDialog(this);
		dialog.openProgressDialog("正在提交...");
		HttpManager.postMarkRepair(mContext, info, new DataCallBack() {
			
			@Override
			public void onError(String msg) {
				dialog.closeProgressDialog();
				Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
			}
			
			@Override
			public <T> void onDataCallback(T DataClass) {
				dialog.closeProgressDialog();
				// The callback result is assumed to be a ResponseInfo. Errcode 0 means success;
				// any other value shows the server's errmsg in a toast.
				ResponseInfo mod = (ResponseInfo)DataClass;
				if(mod.errcode == 0){
					ApkSharedPreferences preferences = new ApkSharedPreferences(mContext);
					String remarkIDs = preferences.getRemarkIDRepairList();
					// Each success appends "," plus the id to the stored string, so a stored "a"
					// and repair id "b" become "a,b".
					preferences.setRemarkIDRepairList(remarkIDs + "," + mRepairID);
					dialog.openConfirmDialog("恭喜您，评价成功\n" + "将获得积分:10分", "评价成功", "确定", "", new DialogButtonInterface() {
						
						@Override
						public void onDialogButtonClick(DialogResult dialogResult) {
							// Only the Yes result closes the screen; any other result leaves it
							// open.
							if(dialogResult==DialogResult.Yes){
								finish();
							}
						}
					});
				}else {
					Toast.makeText(mContext, "提交失败:" + mod.errmsg, Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

}
