/*
 * Fills the shared title bar. Every overload ends in the two-argument form, which sets the title
 * text, shows or hides the back button and hides the right icon. The four-argument form then shows
 * the right icon with its own click handler. The layout must already be set, since each call looks
 * up views by id.
 */
package com.software.yangshengmall;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 带标题栏（layout_title）的界面
 */
public class AymActivity extends MyActivity {

    protected void initActivityTitle(int title) {
        initActivityTitle(getString(title), false);
    }

    protected void initActivityTitle(String title) {
        initActivityTitle(title, false);
    }

    protected void initActivityTitle(int title, boolean back) {
        initActivityTitle(getString(title), back);
    }

    /** back 为 true 时显示返回键，点击关闭本界面 */
    protected void initActivityTitle(String title, boolean back) {
        ((TextView) findViewById(R.id.tv_title)).setText(title);
        View btn_back = findViewById(R.id.btn_back);
        btn_back.setVisibility(back ? View.VISIBLE : View.GONE);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Hidden by default, so a screen that has no right-side action does not keep a leftover
        // icon.
        findViewById(R.id.iv_right).setVisibility(View.GONE);
    }

    /** 右侧图标及其点击事件 */
    protected void initActivityTitle(String title, boolean back, int rightIcon, View.OnClickListener listener) {
        initActivityTitle(title, back);
        ImageView iv_right = (ImageView) findViewById(R.id.iv_right);
        iv_right.setImageResource(rightIcon);
        iv_right.setVisibility(View.VISIBLE);
        iv_right.setOnClickListener(listener);
    }
}
