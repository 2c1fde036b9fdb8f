/*
 * Hosts the favorites screen: two tab fragments, products and solutions, share one content frame,
 * and a radio group switches between them. Switching hides the previous fragment and shows the
 * chosen one, so each keeps its state. The first time a fragment is shown it is added with its
 * class name as tag, and that tag lets onCreate find it again after a recreate.
 */
package com.jaldanix.vecenapp;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

/**
 * 我的收藏
 * **/
public class MyFavoriteActivity extends BaseFragmentActivity {

	/**
	 * The fragment currently shown; switchTab hides it on the next switch.
	 */
	private Fragment mLastFragment;
	private MyFavoriteProductFragment mMyFavoriteProductFragment;
	private MyFavoriteSolutionFragment mMyFavoriteSolutionFragment;

	private RadioGroup mNavigation;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myfavorite);

		setupView();
		// Each tab fragment is created once and then reused, also the ones the fragment manager
		// restores after a recreate. The product tab is shown first.
		mMyFavoriteProductFragment = (MyFavoriteProductFragment) getSupportFragmentManager().findFragmentByTag(MyFavoriteProductFragment.class.getName());
		mMyFavoriteSolutionFragment = (MyFavoriteSolutionFragment) getSupportFragmentManager().findFragmentByTag(MyFavoriteSolutionFragment.class.getName());
		if (mMyFavoriteProductFragment == null) {
			mMyFavoriteProductFragment = new MyFavoriteProductFragment();
		}
		if (mMyFavoriteSolutionFragment == null) {
			mMyFavoriteSolutionFragment = new MyFavoriteSolutionFragment();
		} else {
			// A restored solution fragment is still attached, so marking it as last makes the
			// product switch below hide it.
			mLastFragment = mMyFavoriteSolutionFragment;
		}
		switchTab(mMyFavoriteProductFragment);
	}

	private void setupView() {
		setupTitle();
		hideRight();
		setTitle("我的收藏");


		mNavigation = (RadioGroup) findViewById(R.id.radio_navigation);

		mNavigation.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup radioGroup, int checkid) {
				switch (checkid) {
					case R.id.radio_tab1:
						switchTab(mMyFavoriteProductFragment);
						break;

					case R.id.radio_tab2:
						switchTab(mMyFavoriteSolutionFragment);
						break;
					default:
						break;
				}
			}
		});
	}

	/**
	 * 隐藏上一个Fragment，显示传入的Fragment（未添加时先添加）
	 *
	 * @param paramFragment
	 */
	private void switchTab(Fragment paramFragment) {
		FragmentTransaction localFragmentTransaction = getSupportFragmentManager().beginTransaction();
		if (mLastFragment != null) {
			localFragmentTransaction.hide(mLastFragment);
		}
		// Adding a fragment that is already added throws, so a fragment already attached,
		// including a restored one, is only shown.
		if (!paramFragment.isAdded()) {
			localFragmentTransaction.add(R.id.content_frame, paramFragment, paramFragment.getClass().getName());
		}

		localFragmentTransaction.show(paramFragment);
		localFragmentTransaction.commit();
		mLastFragment = paramFragment;
	}
}
