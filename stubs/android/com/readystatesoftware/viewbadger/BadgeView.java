// Replaces BadgeView of android-viewbadger (not available): a TextView badge laid over a target view.
package com.readystatesoftware.viewbadger;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class BadgeView extends TextView {
    public static final int POSITION_TOP_RIGHT = Gravity.TOP | Gravity.RIGHT;

    private final FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, POSITION_TOP_RIGHT);

    /** puts the target and the (hidden) badge in a FrameLayout in the target's place */
    public BadgeView(Context context, View target) {
        // Unlike the library, whose badge starts with a red rounded background and white bold
        // padded text, this badge starts as a plain unstyled TextView.
        super(context);
        setVisibility(View.GONE);
        if (target.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) target.getParent();
            int index = parent.indexOfChild(target);
            ViewGroup.LayoutParams targetLp = target.getLayoutParams();
            parent.removeView(target);
            FrameLayout frame = new FrameLayout(context);
            frame.addView(target);
            frame.addView(this, lp);
            parent.addView(frame, index, targetLp);
        }
    }

    public void setBadgePosition(int position) {
        lp.gravity = position;
        setLayoutParams(lp);
    }

    public void setBadgeMargin(int horizontal, int vertical) {
        lp.setMargins(horizontal, vertical, horizontal, vertical);
        setLayoutParams(lp);
    }

    public void setBadgeBackgroundColor(int color) {
        setBackgroundColor(color);
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }
}
