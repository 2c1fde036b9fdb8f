/*
 * Runs a points shop with two tabs: goods that can be exchanged for points, and the user's past
 * exchange orders. Both tabs are shown in the same ListView. The point balance, nickname, user id
 * and last consignee details are shared with other screens through ApkSharedPreferences. A
 * purchase runs through a chain: a row's button reaches mOnButtonClickListener, which checks login
 * and balance; showAddress then collects the consignee details; exchange confirms and posts the
 * order. On success, exchange lowers the cached balance locally. onCreate loads the goods tab and
 * asks the server for a fresh balance.
 */
package com.jaldanix.vecenapp;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.company.adatper.CommonAdapter;
import com.company.adatper.ViewHolder;
import com.company.adatper.ViewHolder.OnButtonClickListener;
import com.company.httpbean.ExChangeInfo;
import com.company.httpbean.ExChangeInfo.ExChangeGoods;
import com.company.httpbean.Information;
import com.company.httpbean.IntegralList;
import com.company.httpbean.IntegralList.Goods;
import com.company.httpbean.MarketHistoryInfo;
import com.company.httpbean.ResponseInfo;
import com.company.httpmanager.DataCallBack;
import com.company.httpmanager.HttpManager;
import com.company.httpmanager.HttpUrl;
import com.company.utils.ApkSharedPreferences;
import com.company.utils.AsyncImageLoader;
import com.company.utils.CommonDialog;
import com.company.utils.CommonDialog.DialogButtonInterface;
import com.company.utils.CommonDialog.DialogResult;

import java.util.ArrayList;
import java.util.List;

public class MarketActivity extends BaseActivity implements OnClickListener {

	private RadioGroup mRGNavigation;
	private ListView list_datas;
	private TextView txt_intgrial;
	private TextView txt_name;
	private LinearLayout mLinearDetails;
	private CommonAdapter<IntegralList.Goods> mAdapterGoods;
	private List<IntegralList.Goods> mListGoods;
	private CommonAdapter<MarketHistoryInfo.OrderInfo> mAdapterHistory;
	private List<MarketHistoryInfo.OrderInfo> mListGoodsHistory;
	/**
	 * This instance serves most reads and writes, while some methods build a new
	 * ApkSharedPreferences for a single read. Both are used to display the same stored values.
	 */
	private ApkSharedPreferences mPreferences;	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_market);
		
		mPreferences = new ApkSharedPreferences(mContext);
		setupView();
		
		// The RadioGroup listener only reacts to later tab changes, so the first tab's list is
		// loaded directly here.
		initMarket();
		initData();
	}
	
	/**
	 * Nickname and points are read again on every resume, so values changed while this screen was
	 * hidden appear when it returns.
	 */
	protected void onResume() {
		super.onResume();
		
		String nikename = new ApkSharedPreferences(mContext).getNikeName();
		if (!TextUtils.isEmpty(nikename)) {
			txt_name.setText(nikename);
		}

		txt_intgrial.setText(String.valueOf(new ApkSharedPreferences(mContext).getPoint()));
	};
	
	/**
	 * Replaces the cached point balance with the server's value and shows it. Errors are ignored,
	 * so the cached value stays on screen.
	 */
	private void initData(){
		HttpManager.getInformation(mContext, mPreferences.getUserID(), new DataCallBack() {
			
			@Override
			public void onError(String msg) {
			}
			
			@Override
			public <T> void onDataCallback(T DataClass) {
				if(DataClass!=null){
					Information info = (Information)DataClass;
					mPreferences.setPoint(info.point);
					txt_intgrial.setText(String.valueOf(mPreferences.getPoint()));
				}
			}
		});
	}

	private void setupView() {
		setupTitle();
		hideRight();
		setTitle("积分中心");
		
		mLinearDetails = (LinearLayout)findViewById(R.id.linear_details);
		mLinearDetails.setOnClickListener(this);		
		txt_name = (TextView) findViewById(R.id.txt_name);
		String nikename = new ApkSharedPreferences(mContext).getNikeName();
		if (!TextUtils.isEmpty(nikename)) {
			txt_name.setText(nikename);
		}
		
		txt_intgrial = (TextView)findViewById(R.id.txt_intgrial);
		txt_intgrial.setText(String.valueOf(new ApkSharedPreferences(mContext).getPoint()));
		
		list_datas = (ListView)findViewById(R.id.list_datas);
		mRGNavigation = (RadioGroup) findViewById(R.id.radio_navigation);
		mRGNavigation.setOnCheckedChangeListener(new OnCheckedChangeListener() {			
			public void onCheckedChanged(RadioGroup arg0, int checkedId) {
				// Each tab switch sends a new request and replaces the ListView adapter; neither
				// list is kept between switches.
				switch (checkedId) {
				case R.id.radio_tab1:
					initMarket();
					break;
				case R.id.radio_tab2:
					initHistory();
					break;
				default:
					break;
				}
			}
		});
	}
	
	/**
	 * Reached only from showAddress after the name, address and phone have passed validation.
	 * Intigral is the price of a single item, and amount is always 1.
	 */
	private void exchange(final Goods goods, final int intigral, final String nickName, final String mobile, final String address){
		String content = "您是否需要兑换" + goods.name + ",需要" + intigral + "个积分";
		CommonDialog commonDialog = new CommonDialog(this);
		commonDialog.openConfirmDialog(content, "提示", "确定", "取消", new DialogButtonInterface() {
			
			@Override
			public void onDialogButtonClick(DialogResult dialogResult) {
				if(dialogResult==DialogResult.Yes){
					// Login is checked again when the user confirms. If no user id is stored,
					// LoginActivity opens and nothing is posted.
					if(checkLogin()){
						ExChangeInfo mod = new ExChangeInfo();
						mod.memberid = mPreferences.getUserID();
						mod.point = intigral;
						mod.consignee = nickName;
						mod.address = address;
						mod.mobile = mobile;
						
						List<ExChangeGoods> mods = new ArrayList<ExChangeInfo.ExChangeGoods>();
						ExChangeGoods info = new ExChangeGoods();
						info.productid = goods.id;
						info.amount = 1;
						info.point = intigral;
						mods.add(info);
						
						mod.goods = mods;
						
						final CommonDialog dialog = new CommonDialog(MarketActivity.this);
						dialog.openProgressDialog("兑换中...");
						HttpManager.postChangeProduct(mContext, mod, new DataCallBack() {
							
							@Override
							public void onError(String msg) {
								dialog.closeProgressDialog();
								Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
							}
							
							@Override
							public <T> void onDataCallback(T DataClass) {
								dialog.closeProgressDialog();
								ResponseInfo mod = (ResponseInfo)DataClass;
								if(mod==null){
									Toast.makeText(mContext, "兑换失败", Toast.LENGTH_SHORT).show();
								}else {
									if(mod.errcode==0){
										Toast.makeText(mContext, "兑换成功", Toast.LENGTH_SHORT).show();
										// The balance is lowered locally instead of being fetched
										// again. For example, 120 points minus a 50-point item
										// shows 70 until initData next overwrites it.
										mPreferences.setPoint(mPreferences.getPoint() - intigral);
										txt_intgrial.setText(String.valueOf(mPreferences.getPoint()));
									}else if(mod.errcode==10006){
										Toast.makeText(mContext, "兑换失败：您当前积分已不够兑换该商品", Toast.LENGTH_SHORT).show();
									}else {
										Toast.makeText(mContext, "兑换失败:" + mod.errmsg, Toast.LENGTH_SHORT).show();
									}
								}
							}
						});
					}
				}
				
			}
		});
	}
	
	/**
	 * Returns true when a non-empty user id is stored. Otherwise it opens LoginActivity and
	 * returns false, and callers then stop.
	 */
	private boolean checkLogin(){
		boolean islogin = true;
		
		boolean logined = !TextUtils.isEmpty((new ApkSharedPreferences(mContext)).getUserID());
		if(!logined){
			Intent intent = new Intent(mContext, LoginActivity.class);
			startActivity(intent);
			
			islogin = false;
		}
		
		return islogin;
	}
	
	public void onClick(View v) {
		if(v == mLinearDetails){
			Intent intent = new Intent(mContext, IntegralHistoryActivity.class);
			startActivity(intent);
		}
	}
	
	/**
	 * The inputs are prefilled with the last saved consignee details, so a repeat exchange usually
	 * needs only a tap on submit.
	 */
	private void showAddress(final IntegralList.Goods goods, final int intigral){
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_address,
				null);
		final Dialog dialog = new Dialog(this, R.style.ctrl_dialog);
		dialog.setContentView(view);
		
		final EditText edit_name = (EditText) view
				.findViewById(R.id.edit_name);
		if (!TextUtils.isEmpty(mPreferences.getConsigneeName())) {
			edit_name.append(mPreferences.getConsigneeName());
		}
		final EditText edit_address = (EditText) view.findViewById(R.id.edit_address);
		if (!TextUtils.isEmpty(mPreferences.getConsigneeAdd())) {
			edit_address.append(mPreferences.getConsigneeAdd());
		}

		final EditText edit_phonenumber = (EditText) view.findViewById(R.id.edit_phonenumber);
		if (!TextUtils.isEmpty(mPreferences.getConsigneePhone())) {
			edit_phonenumber.append(mPreferences.getConsigneePhone());
		}
		
		Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		Button btn_sumbit = (Button) view.findViewById(R.id.btn_sumbit);
		btn_sumbit.setOnClickListener(new OnClickListener() {

			public void onClick(View arg0) {
				String name = edit_name.getText().toString().trim();
				String address = edit_address.getText().toString().trim();
				String phoneNumber = edit_phonenumber.getText().toString().trim();
				// The checks run in order and stop at the first failure, showing one toast per
				// tap.
				if (TextUtils.isEmpty(name)) {
					Toast.makeText(mContext, "收货人姓名不能为空", Toast.LENGTH_SHORT).show();
				} else if (TextUtils.isEmpty(address)) {
					Toast.makeText(mContext, "收货人地址不能为空", Toast.LENGTH_SHORT).show();
				} else if (TextUtils.isEmpty(phoneNumber)) {
					Toast.makeText(mContext, "收货人电话不能为空", Toast.LENGTH_SHORT).show();
				} else if (phoneNumber.length() < 11) {
					Toast.makeText(mContext, "电话格式不正确", Toast.LENGTH_SHORT).show();
				} else {
					dialog.dismiss();					
					// The details are saved before the confirmation dialog, so they are prefilled
					// next time even if the user cancels there.
					mPreferences.setConsigneeName(name);
					mPreferences.setConsigneePhone(phoneNumber);
					mPreferences.setConsigneeAdd(address);
					exchange(goods, intigral, name, phoneNumber, address);
				}
			}
		});
		
		dialog.show();
	}

	/**
	 * This one listener is shared by every goods row. Position indexes mAdapterGoods, which is the
	 * only adapter that attaches this listener.
	 */
	private OnButtonClickListener mOnButtonClickListener = new OnButtonClickListener() {
		
		@Override
		public void OnItemClick(int position, View v) {
			if (checkLogin()) {
				Goods goods = mAdapterGoods.getItem(position);
				int point = Integer.valueOf(goods.point);
				// A price equal to the balance passes; for example, a 50-point item with 50 points
				// proceeds to the address dialog.
				if (point > mPreferences.getPoint()) {
					Toast.makeText(mContext, "您的积分不足", Toast.LENGTH_SHORT).show();
				} else {
					showAddress(goods, point);
				}
			}
		}
	};
	
	private void initMarket(){
		final CommonDialog dialog = new CommonDialog(this);
		dialog.openProgressDialog("正在获取数据列表");
		HttpManager.getIntegralList(mContext, (new ApkSharedPreferences(mContext)).getUserID(), 1, 50, new DataCallBack() {
			
			@Override
			public void onError(String msg) {
				dialog.closeProgressDialog();
			}
			
			@Override
			public <T> void onDataCallback(T DataClass) {
				dialog.closeProgressDialog();
				if(DataClass!=null){
					IntegralList list = (IntegralList)DataClass;	
					mListGoods = list.goods;
					// A new adapter is built on each load. Convert binds the name, the price text
					// and the shared button listener for every row.
					mAdapterGoods = new CommonAdapter<IntegralList.Goods>(mContext, mListGoods, R.layout.item_integral) {
						@Override
						public void convert(final ViewHolder helper, IntegralList.Goods item) {
							helper.setText(R.id.txt_name, item.name);
							helper.setText(R.id.txt_integral, "需要积分:"+ item.point);						
							helper.setButtonOnClick(R.id.btn_change, mOnButtonClickListener);
							
							// Only the first picture is fetched. Each bind starts its own
							// AsyncImageLoader, and the bitmap is written through the ViewHolder
							// captured for that bind.
							if(item.pic!=null && !TextUtils.isEmpty(item.pic.get(0))){
								AsyncImageLoader loader = new AsyncImageLoader();
								loader.loadBitmapByServer(mContext, HttpUrl.getImageUrl(item.pic.get(0)), new AsyncImageLoader.ImageCallback() {
									
									@Override
									public void imageLoaded(Bitmap bitmap) {
										if(bitmap!=null){
											helper.setImageBitmap(R.id.img_avatar, bitmap);
										}
									}
								});
							}						
						}
					};
					list_datas.setAdapter(mAdapterGoods);
				}
			}
		});
	}
	
	private void initHistory(){
		final CommonDialog dialog = new CommonDialog(this);
		dialog.openProgressDialog("正在获取数据列表");
		HttpManager.getMarketHistory(mContext, (new ApkSharedPreferences(mContext)).getUserID(), new DataCallBack() {
			
			@Override
			public void onError(String msg) {
				dialog.closeProgressDialog();
			}
			
			@Override
			public <T> void onDataCallback(T DataClass) {
				dialog.closeProgressDialog();
				if(DataClass!=null){
					MarketHistoryInfo list = (MarketHistoryInfo)DataClass;	
					mListGoodsHistory = list.orderlist;
					// History rows reuse the item_integral layout: the order date goes into the
					// points text field, and the exchange button is hidden.
					mAdapterHistory = new CommonAdapter<MarketHistoryInfo.OrderInfo>(mContext, mListGoodsHistory, R.layout.item_integral) {
						@Override
						public void convert(final ViewHolder helper, MarketHistoryInfo.OrderInfo items) {
							// Only the first goods entry of each order is shown in its row.
							MarketHistoryInfo.Goods item = items.goods.get(0);
							helper.setText(R.id.txt_name, item.name);
							helper.setText(R.id.txt_integral, items.orderdate);
							helper.setVisibility(R.id.btn_change, View.GONE);
							
							if(item.pic!=null && !TextUtils.isEmpty(item.pic.get(0))){
								AsyncImageLoader loader = new AsyncImageLoader();
								loader.loadBitmapByServer(mContext, HttpUrl.getImageUrl(item.pic.get(0)), new AsyncImageLoader.ImageCallback() {
									
									@Override
									public void imageLoaded(Bitmap bitmap) {
										if(bitmap!=null){
											helper.setImageBitmap(R.id.img_avatar, bitmap);
										}
									}
								});
							}						
						}
					};
					list_datas.setAdapter(mAdapterHistory);
				}
			}
		});
	}
}
