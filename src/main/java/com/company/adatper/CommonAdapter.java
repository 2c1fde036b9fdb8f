package com.company.adatper;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.List;

/**
 * Adapter over a list of T whose rows are inflated from one layout and filled by convert. A null
 * list counts as empty.
 */
public abstract class CommonAdapter<T> extends BaseAdapter {
    protected Context mContext;
    protected List<T> mDatas;
    private final int mLayoutId;

    public CommonAdapter(Context context, List<T> datas, int layoutId) {
        mContext = context;
        mDatas = datas;
        mLayoutId = layoutId;
    }

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(mContext, convertView, parent, mLayoutId, position);
        convert(holder, getItem(position));
        return holder.getConvertView();
    }

    public abstract void convert(ViewHolder helper, T item);

    /** Makes the grid tall enough to show all its rows. */
    public static void setGridViewHeightBasedOnChildren(GridView gridView) {
        setGridViewHeight(gridView, 0);
    }

    /** Makes the grid tall enough to show all its rows and one more. */
    public static void setGridViewHeightBasedOnChildrenAddOneLine(GridView gridView) {
        setGridViewHeight(gridView, 1);
    }

    private static void setGridViewHeight(GridView gridView, int extraRows) {
        ListAdapter adapter = gridView.getAdapter();
        if (adapter == null || adapter.getCount() == 0) {
            return;
        }
        int columns = Math.max(1, gridView.getNumColumns());
        int rows = (adapter.getCount() + columns - 1) / columns + extraRows;
        View item = adapter.getView(0, null, gridView);
        item.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        params.height = rows * item.getMeasuredHeight() + (rows - 1) * gridView.getVerticalSpacing();
        gridView.setLayoutParams(params);
    }
}
