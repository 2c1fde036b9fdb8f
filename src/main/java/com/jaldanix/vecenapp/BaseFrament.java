/*
 * Base fragment that gives subclasses the same title bar as the activity bases, looked up in the
 * fragment's own view instead of the activity's, plus the ListView empty-state helper. A subclass
 * must build its view in onCreateView, then call setupTitle with that root view before using the
 * other title methods. The left button finishes the host activity by default and the right button
 * does nothing until onRightClick is overridden.
 */
package com.jaldanix.vecenapp;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

public class BaseFrament extends Fragment {
    public Context mContext;

    private TextView mTxtTitle;

    private Button mBtnLeft;

    private Button mBtnRight;

    public int mRequestCode=170;

    public int mResultCode=187;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getActivity() is only non-null while the fragment is attached, which holds during
        // onCreate; the application context is kept so it outlives the host activity.
        mContext = getActivity().getApplicationContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Fragment's default returns null, so a subclass that shows a layout must override this
        // and return its own inflated view.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public void setupTitle(View view)
    {
        // view must be the root that contains title_left, title_right and title_text.
        mBtnLeft = (Button)view.findViewById(R.id.title_left);
        mBtnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
              onLeftClick();
            }
        });

        mBtnRight = (Button)view.findViewById(R.id.title_right);
        mBtnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                onRightClick();
            }
        });
        mTxtTitle =(TextView)view.findViewById(R.id.title_text);
    }

    /**
     * 可以重写该方法实现自己的特殊需求
     */
    public void onLeftClick()
    {

        // Closes the whole host activity, not just this fragment.
        getActivity().finish();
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
        // Also makes the button visible again, undoing an earlier hideRight or showOnlyTitle.
        mBtnRight.setVisibility(View.VISIBLE);
    }


    public void setRight(String text){
        // Only the text changes; a background from setRightImg stays behind it.
        mBtnRight.setText(text);
    }

    public void setRightCompoundDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom){
        mBtnRight.setBackgroundDrawable(null);
        // left must be non-null; it gets bounds of its minimum size because setCompoundDrawables
        // needs bounds, while top, right and bottom must already have them.
        left.setBounds(0, 0, left.getMinimumWidth(), left.getMinimumHeight());
        mBtnRight.setCompoundDrawables(left, top, right, bottom);
    }

    /**
     * 获取列表的空视图，没有时创建并放入列表的父布局
     */
    public View getEmptyView(Context context,String msg,ListView listView)
    {
        View view=null;
        if(listView.getEmptyView()!=null)
        {
            view=listView.getEmptyView();
        }
        else {
            view= LayoutInflater.from(context).inflate(R.layout.view_empty,null);
            TextView txtEmpty = (TextView)view.findViewById(R.id.txt_empty);
            // msg is only applied to a newly inflated view; an existing empty view keeps its text,
            // and the new view is not passed to setEmptyView here.
            txtEmpty.setText(msg);
            // 将空提示布局放入父层
            ((ViewGroup)listView.getParent()).addView(view,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return view;
    }
}
