/*
 * Runs a registration form that collects name, phone number, verification code, password and
 * company name. A verification code is requested through HttpManager, and only after the server
 * reports success does a 60-second countdown start; mHandler reposts mRunnable once a second to
 * drive it. The field mCountDown is shared by onClick, the runnable and startCountDown, and it
 * blocks new code requests while it is above zero. Registration runs check() and then submit(); on
 * errcode 0 the activity sets its result and finishes. onDestroy removes any pending tick.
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

import com.company.httpbean.RegisterInfo;
import com.company.httpbean.ResponseInfo;
import com.company.httpmanager.DataCallBack;
import com.company.httpmanager.HttpManager;
import com.company.utils.CommonDialog;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {
	
	private EditText mEditPhoneNumber;
	private EditText mEditVerificationCode;
	private EditText mEditPwd;
	private ImageView mImgLookup;
	private EditText mEditName;
	private EditText mEditCrop;
	private Button mBtnVerification;
	
	/**
	 * Seconds left before another code may be requested. Zero means no countdown is running.
	 */
	private int mCountDown = 0;
	/**
	 * This Handler has no overrides and is used only to schedule mRunnable. The no-argument
	 * constructor binds it to the looper of the thread that creates the activity, so the ticks run
	 * on the UI thread.
	 */
	private Handler mHandler = new Handler()
	{
		
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		setupTitle();
		hideRight();
		setTitle("注册");
		setupView();
	}

	
	private void setupView() 
	{
		mEditPhoneNumber = (EditText)findViewById(R.id.edit_phonenumber);
		mEditVerificationCode = (EditText)findViewById(R.id.edit_verificationcode);
		mEditPwd = (EditText)findViewById(R.id.edit_pwd);
		mEditName = (EditText)findViewById(R.id.edit_name);
		mEditCrop = (EditText)findViewById(R.id.edit_crop);
		mImgLookup = (ImageView)findViewById(R.id.img_lookup);
		// Show the password in plain text while the eye icon is held down
		mImgLookup.setOnTouchListener(new View.OnTouchListener(){

			@Override
			public boolean onTouch(View view, MotionEvent event) {
				 if(event.getAction()==MotionEvent.ACTION_DOWN)
			     {
					 mEditPwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			     }
				 else if(event.getAction()==MotionEvent.ACTION_UP)
			     {
					 // The variation flag is combined with TYPE_CLASS_TEXT so that the field goes
					 // back to a masked text password.
					 mEditPwd.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD|InputType.TYPE_CLASS_TEXT);
			     }
				 // Returning true consumes ACTION_DOWN, so this listener also receives the later
				 // ACTION_UP that re-masks the field.
				 return true;
			}
		});
		mBtnVerification = (Button)findViewById(R.id.btn_verificationcode);
		mBtnVerification.setOnClickListener(this);
	}

	
	/**
	 * Checks run in a fixed order: name, phone, code, password, phone length, then company. Only
	 * the first failure is shown. Name and company are trimmed but the other fields are not, so a
	 * password of spaces passes. Example: with every field filled and a 10-digit phone number, the
	 * check fails at the length test.
	 */
	private boolean check()
	{
		boolean result = false;
		String strName = mEditName.getText().toString().trim();
		String strPhoneNumber = mEditPhoneNumber.getText().toString();
		String strPwd = mEditPwd.getText().toString();
		String strVerificationCode = mEditVerificationCode.getText().toString();
		
		if (TextUtils.isEmpty(strName))
			Toast.makeText(mContext, R.string.name_null, Toast.LENGTH_SHORT).show();
		else if (TextUtils.isEmpty(strPhoneNumber))
			Toast.makeText(mContext, R.string.phone_null, Toast.LENGTH_SHORT).show();
		else if (TextUtils.isEmpty(strVerificationCode))
			Toast.makeText(mContext, R.string.tip_verify_code, Toast.LENGTH_SHORT).show();
		else if (TextUtils.isEmpty(strPwd))
			Toast.makeText(mContext, R.string.pwd_null, Toast.LENGTH_SHORT).show();
		else if (strPhoneNumber.length() != 11)
			Toast.makeText(mContext, R.string.phone_format_error, Toast.LENGTH_SHORT).show();
		else if (TextUtils.isEmpty(mEditCrop.getText().toString().trim()))
			Toast.makeText(mContext, "请输入公司名字", Toast.LENGTH_SHORT).show();
		else
			result = true;
		
		return result;
	}
	
	
	private void submit()
	{
		// This reads the fields again rather than taking values from check(). The company field is
		// sent untrimmed here.
		String strName = mEditName.getText().toString().trim();
		String strPhoneNumber = mEditPhoneNumber.getText().toString();
		String strPwd = mEditPwd.getText().toString();
		String strVerificationCode = mEditVerificationCode.getText().toString();
		
		RegisterInfo mod = new RegisterInfo();
		mod.mobile = strPhoneNumber;
		mod.pwd = strPwd;
		mod.captcha = strVerificationCode;
		mod.corp = mEditCrop.getText().toString();
		mod.name = strName;
		mod.email = "";
		// The progress dialog is closed on both the success path and the error path of the
		// callback.
		final CommonDialog dialog = new CommonDialog(this);
		dialog.openProgressDialog("正在注册中...");
		HttpManager.register(mContext, mod, new DataCallBack() {

			@Override
			public <T> void onDataCallback(T DataClass) 
			{
				dialog.closeProgressDialog();
				ResponseInfo mod = (ResponseInfo)DataClass;
				// errcode 0 means success; any other code shows the server's errmsg.
				if (mod.errcode == 0)
				{
					setResult(mResultCode);
					Toast.makeText(mContext, "注册成功!", Toast.LENGTH_SHORT).show();
					finish();
				}
				else
				{
					Toast.makeText(mContext, "注册失败:" + mod.errmsg, Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onError(String msg) 
			{
				Toast.makeText(mContext, "注册失败!", Toast.LENGTH_SHORT).show();
				dialog.closeProgressDialog();
			}
			
		});
	}
	
	@Override
	public void onClick(View v) 
	{
		switch(v.getId())
		{
		case R.id.btn_verificationcode:
			// A tap during the countdown is ignored because mCountDown is still above zero.
			if (mCountDown == 0)
				getVerificationcode();
			break;
		case R.id.btn_register:
			if(check())
			{
				submit();
			}
			break;
		}
	}
	
	private void getVerificationcode()
	{
		String strPhoneNumber = mEditPhoneNumber.getText().toString();
		// Only lengths under 11 are rejected here, so a 12-digit number is still sent. check()
		// requires exactly 11.
		if (TextUtils.isEmpty(strPhoneNumber))
			Toast.makeText(mContext, getString(R.string.phone_null), Toast.LENGTH_SHORT).show();
		else if (strPhoneNumber.length() < 11)
			Toast.makeText(mContext, "手机号码格式不正确!", Toast.LENGTH_SHORT).show();
		else
		{
			final	CommonDialog dialog = new CommonDialog(this);
			dialog.openProgressDialog("正在获取验证码...");
			HttpManager.getVerificationCode(mContext, strPhoneNumber ,0 ,new DataCallBack() {
				@Override
				public void onError(String msg) {
					dialog.closeProgressDialog();
					Toast.makeText(mContext, "获取验证码失败!", Toast.LENGTH_SHORT).show();
				}

				@Override
				public <T> void onDataCallback(T DataClass) {
					dialog.closeProgressDialog();
					ResponseInfo mod = (ResponseInfo)DataClass;
					if (mod.errcode == 0)
					{
						Toast.makeText(mContext, "发送成功!", Toast.LENGTH_SHORT).show();
						// The countdown starts only after the server confirms that the code was
						// sent.
						startCountDown();
					}
					else
						Toast.makeText(mContext, "发送失败:" + mod.errmsg, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}
	
	/**
	 * Each tick shows the remaining seconds. While the count is above zero, the tick reposts
	 * itself one second later and then decrements. Trace: startCountDown sets 60, the first tick
	 * shows 60 and leaves 59, and the tick at 60 seconds shows 1 and leaves 0. The next tick
	 * briefly shows 0, then restores the button text and enables the button, about 61 seconds
	 * after success.
	 */
	private Runnable mRunnable = new Runnable()
	{
		@Override
		public void run() 
		{
			mBtnVerification.setText(mCountDown + "s后可重发");
			if (mCountDown > 0 )
			{
				mHandler.postDelayed(mRunnable, 1000);
				mCountDown --;
			}
			else
			{
				mCountDown = 0;
				mBtnVerification.setEnabled(true);
				mBtnVerification.setText("获取验证码");
			}
		}
	};
	
	private void startCountDown()
	{
		mCountDown = 60;
		// The first tick is posted with a one-second delay rather than run at once.
		mHandler.postDelayed(mRunnable, 1000);
	}

	@Override
	protected void onDestroy()
	{
		// Removing the callback breaks the self-reposting chain so that no tick touches the button
		// after the activity is destroyed.
		mHandler.removeCallbacks(mRunnable);
		super.onDestroy();
	}
}
