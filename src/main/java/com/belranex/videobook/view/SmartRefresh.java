package com.belranex.videobook.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Root container of the list and panel layouts.
 */
public class SmartRefresh extends FrameLayout {

    public SmartRefresh(Context context) {
        super(context);
    }

    /**
     * This constructor is the one used when the view is inflated from layout XML.
     */
    public SmartRefresh(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
