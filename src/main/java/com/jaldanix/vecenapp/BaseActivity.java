/*
 * Shared base for activities that show a title bar with a left button, a right button and a title
 * text, plus a helper that gives a ListView an empty-state view. A subclass must call
 * setContentView with a layout holding title_left, title_right and title_text, then setupTitle,
 * before any other title method, since each of them dereferences the fields setupTitle fills.
 * Clicks on the two buttons go to onLeftClick and onRightClick, which subclasses override; by
 * default left finishes the activity and right does nothing.
 */
package com.jaldanix.vecenapp;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

public class BaseActivity extends Activity  {

    public Context mContext;

    private TextView mTxtTitle;

    private Button mBtnLeft;

    private Button mBtnRight;

    /**
     * Request code that subclasses pass to startActivityForResult; BookServiceActivity uses it
     * when opening its picker screen.
     */
    public int mRequestCode=170;

    /**
     * Result code that subclasses compare against in onActivityResult; BookServiceActivity reads
     * the returned extras only when the result code equals this value.
     */
    public int mResultCode=187;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Application context, so it is not tied to this activity's lifetime; subclasses use it
        // for toasts, intents and HTTP calls.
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

    public void setLeftImg(int resid){
        mBtnLeft.setBackgroundResource(resid);
        // Clearing the compound drawables leaves only the background image, removing any icon set
        // by setRightCompoundDrawables.
        mBtnLeft.setCompoundDrawables(null, null, null, null);
    }

    public void setRight(String text){
        mBtnRight.setText(text);
        // Removes any background image set by setRightImg so the button shows just the text.
        mBtnRight.setBackgroundDrawable(null);
    }

    public void setRightCompoundDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom){
        mBtnRight.setBackgroundDrawable(null);
        // left must be non-null and gets bounds of its minimum size because setCompoundDrawables
        // draws nothing without bounds; top, right and bottom are passed as given, so their bounds
        // must already be set.
        left.setBounds(0, 0, left.getMinimumWidth(), left.getMinimumHeight());
        mBtnRight.setCompoundDrawables(left, top, right, bottom);
    }

    public View getEmptyView(Context context,String msg,ListView listView)
    {
        View view=null;
        // An empty view already attached to the list is returned as is, and msg is then ignored,
        // so its old text stays.
        if(listView.getEmptyView()!=null)
        {
            view=listView.getEmptyView();
        }
        else {
            view= LayoutInflater.from(context).inflate(R.layout.view_empty,null);
            TextView txtEmpty = (TextView)view.findViewById(R.id.txt_empty);
            // The inflated view is not registered with setEmptyView here; the caller must do that
            // so the list toggles it and so a later call reuses it instead of inflating another.
            txtEmpty.setText(msg);
            // 将空提示布局放入父层
            ((ViewGroup)listView.getParent()).addView(view,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return view;
    }

}
