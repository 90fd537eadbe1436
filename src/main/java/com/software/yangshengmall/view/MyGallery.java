/*
 * A Gallery that turns each fling into a single left or right step by sending a D-pad key press,
 * instead of the built-in momentum scroll.
 */
package com.software.yangshengmall.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

public class MyGallery extends Gallery {
    private int length;

    public MyGallery( Context context) {
        super(context);
    }

    public void setImageNum( int length) {
        this.length = length;
    }

    public MyGallery( Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyGallery( Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onScroll( MotionEvent e1,  MotionEvent e2,
                             float distanceX, float distanceY) {
        return super.onScroll(e1, e2, distanceX, distanceY);
    }

    @Override
    public boolean onFling( MotionEvent e1,
                             MotionEvent e2, float velocityX, float velocityY) {
        int kEvent;
        // A finger moving right (end x greater than start x) counts as scrolling left. For
        // example, a fling from x 100 to x 300 gives KEYCODE_DPAD_LEFT. Equal x values fall
        // through to the right-hand key.
        if (isScrollingLeft(e1, e2)) // 检查是否往左滑动
            kEvent = KeyEvent.KEYCODE_DPAD_LEFT;
        else
            // 检查是否往右滑动
            kEvent = KeyEvent.KEYCODE_DPAD_RIGHT;
        onKeyDown(kEvent, null);
        // super.onFling is not called, so the fling moves the gallery only through the key press
        // above.
        return true;
    }

    private boolean isScrollingLeft(MotionEvent e1, MotionEvent e2) {

        System.out.println(this.getSelectedItemPosition());
        return e2.getX() > e1.getX();
    }
}
