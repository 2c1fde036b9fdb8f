/*
 * Inflates a row layout once and caches the row's child views by id, so rebinding a recycled row
 * skips findViewById. get either builds a holder, which tags itself onto its new row view, or
 * takes the holder back from a recycled view's tag, and then records the row's position. The
 * setters return the holder so that calls can be chained.
 */
package com.company.adatper;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One row of a CommonAdapter. Its views are looked up once and kept; the row's position is
 * updated each time the row is bound.
 */
public class ViewHolder {

    public interface OnButtonClickListener {
        void OnItemClick(int position, View v);
    }

    /**
     * A null from findViewById is stored too, but SparseArray.get returns null for it as well, so
     * that lookup is repeated each time.
     */
    private final SparseArray<View> mViews = new SparseArray<View>();
    private final View mConvertView;
    /**
     * Rewritten by get on every bind, so click listeners set earlier read the row's current
     * position rather than the one it had at setup.
     */
    private int mPosition;

    private ViewHolder(Context context, ViewGroup parent, int layoutId) {
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // The tag is how get recovers this holder when ListView hands back a recycled convertView.
        mConvertView.setTag(this);
    }

    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        // convertView is null the first time a row is shown and non-null when ListView recycles an
        // earlier row.
        ViewHolder holder = convertView == null ? new ViewHolder(context, parent, layoutId) : (ViewHolder) convertView.getTag();
        holder.mPosition = position;
        return holder;
    }

    public View getConvertView() {
        return mConvertView;
    }

    /**
     * The cast is unchecked, so asking for the wrong view type fails with ClassCastException at
     * the caller's assignment, not here.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    public ViewHolder setText(int viewId, String text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    public ViewHolder setImageBitmap(int viewId, Bitmap bitmap) {
        ImageView view = getView(viewId);
        view.setImageBitmap(bitmap);
        return this;
    }

    public ViewHolder setImageResource(int viewId, int resId) {
        ImageView view = getView(viewId);
        view.setImageResource(resId);
        return this;
    }

    /** Also tags the view, so that it can be found again with findViewWithTag. */
    public ViewHolder setImageResource(int viewId, int resId, Object tag) {
        setImageResource(viewId, resId);
        getView(viewId).setTag(tag);
        return this;
    }

    public ViewHolder setVisibility(int viewId, int visibility) {
        getView(viewId).setVisibility(visibility);
        return this;
    }

    /** The listener is told the position the row holds when it is clicked. */
    public ViewHolder setButtonOnClick(int viewId, final OnButtonClickListener listener) {
        // Each bind replaces the previous listener, and mPosition is read when the click happens
        // rather than captured here.
        getView(viewId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.OnItemClick(mPosition, v);
            }
        });
        return this;
    }
}
