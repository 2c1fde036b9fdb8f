package com.company.datetimeview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

/**
 * A wheel of the values of a NumericWheelAdapter, each shown with an optional label.
 */
public class WheelView extends NumberPicker {
    private NumericWheelAdapter mAdapter;
    private String mLabel = "";

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(NumericWheelAdapter adapter) {
        mAdapter = adapter;
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(adapter.getItemsCount() - 1);
        showItems();
    }

    public void setLabel(String label) {
        mLabel = label;
        showItems();
    }

    public void setCyclic(boolean cyclic) {
        setWrapSelectorWheel(cyclic);
    }

    public void setCurrentItem(int index) {
        setValue(index);
    }

    /** The adapter's value at the current item, not the item's index. */
    public int getCurrentItemValue() {
        return mAdapter.getItemValue(getValue());
    }

    private void showItems() {
        String[] items = new String[mAdapter.getItemsCount()];
        for (int i = 0; i < items.length; i++) {
            items[i] = mAdapter.getItem(i) + mLabel;
        }
        setDisplayedValues(items);
    }
}
