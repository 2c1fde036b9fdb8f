/*
 * A password reset form that takes a phone number, an SMS verification code and a new password.
 * The code button validates the number, requests a code, and on success starts a 60-second
 * countdown that blocks repeat requests. Submitting runs check first and then sends a ResetInfo;
 * on success the activity sets its result code and finishes. Holding the eye icon shows the
 * password in plain text.
 */
package com.jaldanix.vecenapp;

import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.company.httpbean.ResetInfo;
import com.company.httpbean.ResponseInfo;
import com.company.httpmanager.DataCallBack;
import com.company.httpmanager.HttpManager;
import com.company.utils.CommonDialog;

public class FindPasswordActivity extends BaseActivity implements View.OnClickListener {
	
	private EditText mEditPhoneNumber;
	private EditText mEditVerificationCode;
	private EditText mEditPwd;
	private ImageView mImgLookup;
	private Button mBtnVerification;
	/**
	 * Seconds left before another code may be requested; 0 means a request is allowed.
	 */
	private int mCountDown = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_findpwd);
		setupTitle();
		hideRight();
		setTitle("找回密码");
		setupView();
	}
	private void setupView(){
		mEditPhoneNumber = (EditText)findViewById(R.id.edit_phonenumber);
		mEditVerificationCode = (EditText)findViewById(R.id.edit_verificationcode);
		mEditPwd = (EditText)findViewById(R.id.edit_pwd);
		mImgLookup = (ImageView)findViewById(R.id.img_lookup);
		mImgLookup.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Pressing shows the password as plain text and releasing masks it again;
				// returning true consumes the touch, so the icon gets no click events.
				if(event.getAction() == MotionEvent.ACTION_DOWN) {  
					mEditPwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);  
				} else if(event.getAction() == MotionEvent.ACTION_UP ) {  
					  mEditPwd.setInputType(InputType.TYPE_CLASS_TEXT |InputType.TYPE_TEXT_VARIATION_PASSWORD);  
				}
				return true;
			}
		});
		mBtnVerification = (Button)findViewById(R.id.btn_verificationcode);
		mBtnVerification.setOnClickListener(this);
	}
	
	/**
	 * Checks run in order: empty phone, empty code, empty password, then a length of exactly 11.
	 * The first failure shows its toast and returns false.
	 */
	private boolean check(){
		boolean result = false;
		String num = mEditPhoneNumber.getText().toString();
		String password = mEditPwd.getText().toString();
		String verifiCode = mEditVerificationCode.getText().toString();
		if(TextUtils.isEmpty(num)){
			Toast.makeText(mContext, R.string.phone_null, Toast.LENGTH_SHORT).show();
		}else if(TextUtils.isEmpty(verifiCode)){
			Toast.makeText(mContext, R.string.tip_verify_code, Toast.LENGTH_SHORT).show();
		}else if(TextUtils.isEmpty(password)){
			Toast.makeText(mContext, R.string.pwd_null, Toast.LENGTH_SHORT).show();
		}else{
			if(num.length() != 11){
				Toast.makeText(mContext, R.string.phone_format_error, Toast.LENGTH_SHORT).show();
			}else{
				result = true;
			}
		}
		return result;
	}
	
	private void submit(){
		String num = mEditPhoneNumber.getText().toString();
		String password = mEditPwd.getText().toString();
		String verifiCode = mEditVerificationCode.getText().toString();
		ResetInfo info = new ResetInfo();
		info.mobile = num;
		info.pwd=password;
		info.captcha=verifiCode;
		final CommonDialog dialog = new CommonDialog(this);
		dialog.openProgressDialog("正在重置密码...");
		HttpManager.resetInfo(mContext, info, new DataCallBack() {
			@Override
			public <T> void onDataCallback(T DataClass) {
				dialog.closeProgressDialog();
				ResponseInfo mod = (ResponseInfo)DataClass;
				if(mod.errcode==0){
					setResult(mResultCode);
					Toast.makeText(mContext, "重置密码成功!", Toast.LENGTH_SHORT).show();
					finish();
				}else{
					Toast.makeText(mContext, "重置密码失败:"+mod.errmsg, Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onError(String msg) {
				Toast.makeText(mContext, "重置密码失败!", Toast.LENGTH_SHORT).show();
				dialog.closeProgressDialog();
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_verificationcode:
			// While the countdown is above 0, taps on the code button are ignored.
			if(mCountDown==0){
				getVerificationcode();
			}
			break;
		case R.id.btn_register:
			if(check()){
				submit();
			}
			break;
		}
	}
	
	/**
	 * Created during construction on the UI thread, so the countdown runnable runs there and may
	 * update the button.
	 */
	private Handler mHandler = new Handler() {};
	private void getVerificationcode(){
		String num = mEditPhoneNumber.getText().toString();
		if(TextUtils.isEmpty(num)){
			Toast.makeText(mContext, getString(R.string.phone_null), Toast.LENGTH_SHORT).show();
		}else{
			// Only numbers shorter than 11 are rejected here, so longer ones still request a code,
			// while check accepts exactly 11.
			if(num.length() < 11){
				Toast.makeText(mContext, "手机号码格式不正确!", Toast.LENGTH_SHORT).show();
			}else{
				final CommonDialog dialog = new CommonDialog(this);
				dialog.openProgressDialog("正在获取验证码...");
				HttpManager.getVerificationCode(mContext, num, 1, new DataCallBack() {
					@Override
					public void onError(String msg) {
						dialog.closeProgressDialog();
						Toast.makeText(mContext, "获取验证码失败!", Toast.LENGTH_SHORT).show();
					}
					
					@Override
					public <T> void onDataCallback(T DataClass) {
						dialog.closeProgressDialog();
						ResponseInfo mod = (ResponseInfo)DataClass;
						if(mod.errcode==0){
							Toast.makeText(mContext, "发送成功!", Toast.LENGTH_SHORT).show();
							startCountDown();
						}else{
							Toast.makeText(mContext, "发送失败:"+mod.errmsg, Toast.LENGTH_SHORT).show();
						}
					}
				});
			}
		}
	}
	
	private void startCountDown(){
		// The first tick comes one second later, and each tick schedules the next while the count
		// is above 0.
		mCountDown = 60;
		mHandler.postDelayed(mRunnable, 1000);
	}
	private Runnable mRunnable = new Runnable(){
		// The label shows the current count before it is decremented: ticks show 60s down to 1s,
		// and at 0 the label resets to its original text, so the user waits about 61 seconds.
		public void run()       {
			mBtnVerification.setText(mCountDown+"s后可重发");
			if(mCountDown>0){
				mHandler.postDelayed(mRunnable, 1000);
				mCountDown--;
			}else{
				mCountDown=0;
				mBtnVerification.setEnabled(true);
				mBtnVerification.setText("获取验证码");
			}
		}
	};

	@Override
	protected void onDestroy() {
		// Removing the pending tick stops the runnable from touching the button after the activity
		// is destroyed.
		mHandler.removeCallbacks(mRunnable);
		super.onDestroy();
	}
}
