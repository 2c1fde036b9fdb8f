/*
 * Hosts two tabs, a product list and a solution list, each a fragment placed in the content frame
 * and switched by a radio group. onCreate finds or creates both fragments, then shows the product
 * one through switchTab. switchTab hides whichever fragment was shown last, adds the new one once
 * under its class name as tag, and shows it. That tag is what onCreate looks up after a recreate,
 * so the two must stay in step. mLastFragment is the only record of which fragment is visible, and
 * a category request runs during setup behind a progress dialog.
 */
package com.jaldanix.vecenapp;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.company.httpmanager.DataCallBack;
import com.company.httpmanager.HttpManager;
import com.company.utils.CommonDialog;

//产品方案
public class ProductSolutionActivity extends BaseFragmentActivity {

    private RadioButton mTab1;
    private RadioButton mTab2;
    private RadioGroup mRGNavigation;
    /**
     * The fragment currently shown, which switchTab hides before showing the next one; null until
     * the first switch unless a restored solution fragment was found.
     */
    private Fragment mLastFragment;
    private ProductSolution_ProductFragment mProductFragment;
    private ProductSolution_SolutionFragment mSolutionFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_solution);

        // After a recreate the fragment manager has restored the tabs' fragments; they are reused.
        mProductFragment = (ProductSolution_ProductFragment) getSupportFragmentManager().findFragmentByTag(ProductSolution_ProductFragment.class.getName());
        mSolutionFragment = (ProductSolution_SolutionFragment) getSupportFragmentManager().findFragmentByTag(ProductSolution_SolutionFragment.class.getName());
        if (mSolutionFragment == null) {
            mSolutionFragment = new ProductSolution_SolutionFragment();
        } else {
            // A restored solution fragment may still be visible, so it is recorded here for
            // switchTab to hide when the product tab is shown below.
            mLastFragment = mSolutionFragment;
        }

        if (mProductFragment == null) {
            mProductFragment = new ProductSolution_ProductFragment();
        }

        // The product tab is always shown first, in step with the first radio button.
        switchTab(mProductFragment);

        setupView();
    }

    private void setupView() {
        setupTitle();
        hideRight();

        setTitle("产品方案");

        mTab1 = (RadioButton) findViewById(R.id.radio_tab1);
        mTab1.setText("产品中心");

        mTab2 = (RadioButton) findViewById(R.id.radio_tab2);
        mTab2.setText("解决方案");

        mRGNavigation = (RadioGroup) findViewById(R.id.radio_navigation);
        mRGNavigation.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Tab1 maps to the product fragment and tab2 to the solution fragment; any other
                // id does nothing.
                switch (checkedId) {
                    case R.id.radio_tab1:
                        if (mProductFragment == null) {
                            mProductFragment = new ProductSolution_ProductFragment();
                        }

                        switchTab(mProductFragment);
                        break;
                    case R.id.radio_tab2:
                        switchTab(mSolutionFragment);
                        break;
                }
            }
        });

        final CommonDialog dialog = new CommonDialog(this);
        dialog.openProgressDialog("正在加载数据...");
        // On failure the dialog closes and a toast is shown; on success the dialog is closed.
        HttpManager.getCategory(mContext, new DataCallBack() {
            @Override
            public void onError(String msg) {
                dialog.closeProgressDialog();
                Toast.makeText(mContext,"数据加载失败",Toast.LENGTH_SHORT).show();
            }

            @Override
            public <T> void onDataCallback(T t) {
                dialog.closeProgressDialog();

            }
        });
    }

    private void switchTab(Fragment fragment) {
        FragmentTransaction fragTransaction = getSupportFragmentManager().beginTransaction();
        // Hide-then-show also works when fragment is already the last one: the same fragment ends
        // up shown.
        if (mLastFragment != null) {
            fragTransaction.hide(mLastFragment);
        }
        if (!fragment.isAdded()) {
            // The class-name tag lets onCreate find this fragment again after a recreate; isAdded
            // keeps it from being added twice.
            fragTransaction.add(R.id.content_frame, fragment, fragment.getClass().getName());
        }
        fragTransaction.show(fragment);
        fragTransaction.commit();
        mLastFragment = fragment;
    }
}
