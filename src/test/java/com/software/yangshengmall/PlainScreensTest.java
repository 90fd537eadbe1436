/*
 * Builds each of two activities and checks that its content root holds exactly one view, a
 * vertical LinearLayout.
 */
package com.software.yangshengmall;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.software.yangshengmall.activity.ShoppingActivity;
import com.software.yangshengmall.activity.TimeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PlainScreensTest extends ShopTestBase {

    @Test
    public void shoppingAndTimeShowTheirLayouts() {
        // The raw Class array lets both activities go through the same build and check path.
        for (Class<? extends Activity> c : new Class[]{ShoppingActivity.class, TimeActivity.class}) {
            Activity a = Robolectric.buildActivity(c).setup().get();
            ViewGroup content = (ViewGroup) a.findViewById(android.R.id.content);
            assertEquals(1, content.getChildCount());
            assertEquals(LinearLayout.VERTICAL, ((LinearLayout) content.getChildAt(0)).getOrientation());
        }
    }
}
