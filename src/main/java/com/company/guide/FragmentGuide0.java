/*
 * A guide page fragment that inflates the layout given by getLayoutId into its container without
 * attaching it. Subclasses change the page by overriding only getLayoutId.
 */
package com.company.guide;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jaldanix.vecenapp.R;

/** First guide page; the others differ only in their layout. */
public class FragmentGuide0 extends Fragment {

    protected int getLayoutId() {
        return R.layout.guide0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }
}
