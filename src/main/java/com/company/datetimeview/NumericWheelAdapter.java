/*
 * Maps a wheel index to min + index * step for count entries and formats each value with a
 * String.format pattern. Example: min 0, step 5 and index 3 give 15, shown as 15 with %02d.
 */
package com.company.datetimeview;

/**
 * count numbers from min, step apart, each shown with format: (0, 2, 30, "%02d") is 00 and 30.
 */
public class NumericWheelAdapter {
    private final int mMin;
    private final int mCount;
    private final int mStep;
    private final String mFormat;

    public NumericWheelAdapter(int min, int count, int step, String format) {
        mMin = min;
        mCount = count;
        mStep = step;
        mFormat = format;
    }

    public int getItemsCount() {
        return mCount;
    }

    public int getItemValue(int index) {
        return mMin + index * mStep;
    }

    public String getItem(int index) {
        return String.format(mFormat, getItemValue(index));
    }
}
