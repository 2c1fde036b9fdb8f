/*
 * Shows a swipeable guide made of four fragments: setupView builds them in the fixed order
 * FragmentGuide0 to FragmentGuide3, and the inner adapter serves that list to the ViewPager by
 * position. onCreate must set the layout before calling setupView, because setupView looks the
 * pager up in that layout.
 */
package com.company.guide;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.jaldanix.vecenapp.R;

import java.util.ArrayList;

public class GuideActivity extends FragmentActivity {
	private ViewPager mViewPager;
	private FragmentGuide0 mGuide0;
    private FragmentGuide1 mGuide1;
    private FragmentGuide2 mGuide2;
    private FragmentGuide3 mGuide3;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        setupView();
	}

	private void setupView() {
		// findViewById returns null if activity_guide has no view with this id, and setAdapter
		// below would then throw.
		mViewPager = (ViewPager)findViewById(R.id.viewPager);
		ArrayList<Fragment> lstFrament = new ArrayList<Fragment>();
		
		mGuide0 = new FragmentGuide0();
		lstFrament.add(mGuide0);
		
		mGuide1 = new FragmentGuide1();
		lstFrament.add(mGuide1);
		
		mGuide2 = new FragmentGuide2();
		lstFrament.add(mGuide2);
		
		mGuide3 = new FragmentGuide3();
		lstFrament.add(mGuide3);
		
		// Page order follows list order, so position 0 shows FragmentGuide0 and position 3 shows
		// FragmentGuide3.
		PagerAdapter adapter = new PagerAdapter(getSupportFragmentManager(), lstFrament);
		mViewPager.setAdapter(adapter);
		
	}
	
	/**
	 * Holds the caller's list by reference; getCount and getItem read it directly, so the page
	 * count is the list size, four here.
	 */
	private class PagerAdapter extends FragmentPagerAdapter {
        private ArrayList<Fragment> mLstFrament;

        public PagerAdapter(FragmentManager fm, ArrayList<Fragment> lstFrament) {
            super(fm);
            mLstFrament = lstFrament;
        }

        @Override
        public Fragment getItem(int item) {
            return mLstFrament.get(item);
        }

        @Override
        public int getCount() {
            return mLstFrament.size();
        }
    }
}
