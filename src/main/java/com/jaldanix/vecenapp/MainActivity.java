/*
 * Home screen that sends the user to the app's feature screens and puts some of them behind login.
 * onCreate sets up the title bar and opens the guide once, on first use only. Button clicks pick a
 * destination by view ID, and order search, repair and booking must first pass checkLogin. The
 * back key is intercepted so the app exits only on a second press within two seconds.
 */
package com.jaldanix.vecenapp;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.company.guide.GuideActivity;
import com.company.utils.ApkSharedPreferences;

public class MainActivity extends BaseActivity implements View.OnClickListener {

	private long mExitTime = 0;
	private ApkSharedPreferences mPreferences;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		mPreferences = new ApkSharedPreferences(mContext);
		setupView();
		if (mPreferences.getIsFirstUse()) {
			mPreferences.setIsFirstUse(false);
			startActivity(new Intent(mContext, GuideActivity.class));
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onLeftClick() {
	}
	
	@Override
	public void onRightClick() {
		super.onRightClick();
		Intent intent = new Intent(mContext, MeActivity.class);
		startActivity(intent);
	}
	
	private void setupView() {
		setupTitle();
		setTitle(getString(R.string.home));
		hideLeft();
		
		setRightImg(R.drawable.home_ic_usercenter);
		setLeftImg(R.drawable.home_ic_logo);
	}

	/**
	 * 退出软件
	 * */
	private void exit() {

		// mExitTime starts at 0, so the first press always takes this branch. For example, presses
		// at 10,000 ms and 11,500 ms are 1,500 apart, so the second exits; a gap of 2,500 only
		// repeats the prompt and resets the timer.
		if ((System.currentTimeMillis() - mExitTime) > 2000) {

			Toast.makeText(getApplicationContext(), getString(R.string.quit_prompt), Toast.LENGTH_SHORT).show();

			mExitTime = System.currentTimeMillis();

		} else {

			finish();

			System.exit(0);
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean ret = false;
		// Only the key-down of back is intercepted; it never reaches super, so the default back
		// handling does not run for that event.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			exit();
		} else {
			ret = super.dispatchKeyEvent(event);
		}

		return ret;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_order_search:
			if (checkLogin()) {
				Intent intent = new Intent(mContext, OrderSearchActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.btn_device_repair:
			if (checkLogin()) {
				Intent intent = new Intent(mContext, RepairsActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.btn_solution:
			Intent intent2 = new Intent(mContext, ProductSolutionActivity.class);
			startActivity(intent2);
			break;
		case R.id.btn_servercenter:
			Intent intent3 = new Intent(mContext, ServiceActivity.class);
			// Tells the service screen it was opened from home.
			intent3.putExtra(ServiceActivity.Extra_Name, ServiceActivity.Extra_Key_Home);
			startActivity(intent3);
			break;
			
		case R.id.btn_market:
			Intent intent4 = new Intent(mContext, MarketActivity.class);
			startActivity(intent4);
			break;
			
		case R.id.btn_contact:
			Intent intent5 = new Intent(mContext, ConcactActivity.class);
			startActivity(intent5);
			break;
		case R.id.btn_bookservice:
			if (checkLogin()) {
				Intent intent6 = new Intent(mContext, BookServiceActivity.class);
				startActivity(intent6);
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Returns false and opens login when no user ID is stored. The guarded screen is not opened
	 * afterward, so the user taps again once logged in.
	 */
	private boolean checkLogin() {
		boolean ret = true;
		if (TextUtils.isEmpty(mPreferences.getUserID())) {
			ret = false;
			Intent intent = new Intent(mContext, LoginActivity.class);
			startActivity(intent);
		}
		return ret;
	}

}
