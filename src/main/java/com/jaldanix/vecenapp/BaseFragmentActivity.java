/*
 * Same title-bar base as the plain Activity version, but for FragmentActivity subclasses, without
 * the empty-view helper or setLeftImg. setupTitle must run after setContentView with a layout
 * containing title_left, title_right and title_text, and before any other title method, since they
 * all use the button and text fields it fills. Button clicks go to onLeftClick, which finishes the
 * activity unless overridden, and to onRightClick, which does nothing by default.
 */
package com.jaldanix.vecenapp;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class BaseFragmentActivity extends FragmentActivity {

    public Context mContext;

    private TextView mTxtTitle;

    private Button mBtnLeft;

    private Button mBtnRight;

    public int mRequestCode=170;

    public int mResultCode=187;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Application context, so it is not tied to this activity's lifetime.
        mContext=getApplicationContext();
    }

    public void setupTitle()
    {
        mBtnLeft = (Button)findViewById(R.id.title_left);
        mBtnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
              onLeftClick();
            }
        });

        mBtnRight = (Button)findViewById(R.id.title_right);
        mBtnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                onRightClick();
            }
        });
        mTxtTitle =(TextView)findViewById(R.id.title_text);
    }

    /**
     * 可以重写该方法实现自己的特殊需求
     */
    public void onLeftClick()
    {
        finish();
    }

    public void onRightClick()
    {

    }

    public void hideLeft()
    {
        mBtnLeft.setVisibility(View.GONE);
    }

    public void hideRight()
    {
        mBtnRight.setVisibility(View.GONE);
    }

    public void showOnlyTitle()
    {
        mBtnLeft.setVisibility(View.GONE);
        mBtnRight.setVisibility(View.GONE);
    }

    public void setTitle(String title)
    {
        mTxtTitle.setText(title);
    }

    public void setRightImg(int resid){
        mBtnRight.setBackgroundResource(resid);
    }


    public void setRight(String text){
        // Unlike the Activity version, the background is kept, so text set here draws on top of
        // any image from setRightImg.
        mBtnRight.setText(text);
    }

    public void setRightCompoundDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom){
        mBtnRight.setBackgroundDrawable(null);
        // left must be non-null; it gets bounds of its minimum size because setCompoundDrawables
        // needs bounds, while the other three must already have bounds.
        left.setBounds(0, 0, left.getMinimumWidth(), left.getMinimumHeight());
        mBtnRight.setCompoundDrawables(left, top, right, bottom);
    }

}
