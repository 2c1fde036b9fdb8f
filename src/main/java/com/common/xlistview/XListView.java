/*
 * A ListView that adds nothing: it only passes its context and XML attributes to ListView.
 */
package com.common.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class XListView extends ListView {

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
