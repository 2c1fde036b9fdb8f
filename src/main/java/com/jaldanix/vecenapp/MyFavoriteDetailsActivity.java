/*
 * Shows one favorite item's name, a fixed quantity of one unit, its device number, color and
 * parameters, all read from a static field the list screen sets before it starts this activity.
 */
package com.jaldanix.vecenapp;

import android.os.Bundle;
import android.widget.TextView;

import com.company.httpbean.MyFavoriteInfo;

/**
 * 收藏详细信息 **/
public class MyFavoriteDetailsActivity extends BaseActivity {

	private TextView txt_name, txt_num, txt_deviceno, txt_color, txt_remark;
	/**
	 * Set by MyFavoriteProductFragment on item click; being static, it keeps the last item after
	 * this screen closes, until the next click replaces it.
	 */
	public static MyFavoriteInfo.MyFavoriteInfoGoods mMod;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myfavorite_details);

		setupView();
	}

	private void setupView() {
		setupTitle();
		hideRight();
		setTitle("收藏详情");

		txt_name = (TextView) findViewById(R.id.txt_name);
		txt_num = (TextView) findViewById(R.id.txt_num);
		txt_deviceno = (TextView) findViewById(R.id.txt_deviceno);
		txt_color = (TextView) findViewById(R.id.txt_color);
		txt_remark = (TextView) findViewById(R.id.txt_remark);

		// A screen restored with no item keeps the layout's texts.
		if (mMod == null) {
			return;
		}
		txt_name.setText(mMod.name);
		txt_num.setText("数量:1台");
		txt_deviceno.setText("设备号:" + mMod.deviceid);
		txt_color.setText("颜色:" + mMod.color);
		txt_remark.setText("参数:" + mMod.hardwareinfo);
	}
}
