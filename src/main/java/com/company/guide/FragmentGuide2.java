/*
 * Guide page that inflates guide2 through FragmentGuide0's onCreateView.
 */
package com.company.guide;

import com.jaldanix.vecenapp.R;

public class FragmentGuide2 extends FragmentGuide0 {

    @Override
    protected int getLayoutId() {
        return R.layout.guide2;
    }
}
