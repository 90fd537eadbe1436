package com.software.yangshengmall.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 服务项目详情的网页
 */
public class LayoutProductInfoInfoShowView extends WebView {

    public LayoutProductInfoInfoShowView(Context context) {
        super(context);
    }

    /**
     * The layout inflater uses this two-argument constructor when the view is declared in XML.
     */
    public LayoutProductInfoInfoShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
