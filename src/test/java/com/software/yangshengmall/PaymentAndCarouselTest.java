/*
 * Uses a bare MyActivity whose content is replaced by a gallery and a row of dot views, then
 * checks the payment entry point and the picture carousel built by flushGuangGao. The carousel
 * tests feed lists of picture maps that point at server files and read which dot shows the
 * selected drawable. They check that moving the gallery moves the dot, that the picture loads and
 * that its height follows the screen width. They also check that one picture drops the dots and
 * that no pictures hide the gallery.
 */
package com.software.yangshengmall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import aym.util.json.JsonMap;

import com.alipay.android.msp.demo.UsedMobileSecurePayHelper;
import com.software.yangshengmall.adapter.ShopAdvertisingAdapter;
import com.software.yangshengmall.view.MyGallery;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

public class PaymentAndCarouselTest extends ShopTestBase {
    private MyActivity a;
    private MyGallery g;
    private LinearLayout dots;

    @Before
    public void screen() {
        a = Robolectric.buildActivity(MyActivity.class).setup().get();
        LinearLayout root = new LinearLayout(a);
        root.setOrientation(LinearLayout.VERTICAL);
        g = new MyGallery(a);
        dots = new LinearLayout(a);
        root.addView(g, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 200));
        root.addView(dots);
        a.setContentView(root);
    }

    /**
     * Each map holds only a Path entry; n = 3 gives p1.png, p2.png and p3.png.
     */
    private static List<JsonMap<String, Object>> pictures(int n) {
        List<JsonMap<String, Object>> l = new ArrayList<JsonMap<String, Object>>();
        for (int i = 1; i <= n; i++) {
            JsonMap<String, Object> m = new JsonMap<String, Object>();
            m.put("Path", ShopServer.url() + "/files/p" + i + ".png");
            l.add(m);
        }
        return l;
    }

    /**
     * Fails if more than one dot is selected or any dot shows an unexpected drawable; returns -1
     * when none is selected.
     */
    private int selectedDot() {
        int sel = -1;
        for (int i = 0; i < dots.getChildCount(); i++) {
            int res = shadowOf(((ImageView) dots.getChildAt(i)).getDrawable()).getCreatedFromResId();
            if (res == R.drawable.index_guanggao_zhishiqi_select2) {
                assertEquals(-1, sel);
                sel = i;
            } else {
                assertEquals(R.drawable.index_guanggao_zhishiqi_noselect2, res);
            }
        }
        return sel;
    }

    @Test
    public void payDataShowsTheMissingConfigAndNothingIsPaid() throws Exception {
        final String[] paid = new String[1];
        // The callback records whether payment was reported and with what message, so the slot
        // stays null if it is never called.
        a.getPayData("S1", "1", 9.9, new UsedMobileSecurePayHelper.IPayCallBack() {
            public void payResult(boolean isPaid, String msg) {
                paid[0] = isPaid + msg;
            }
        });
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("未配置支付参数", ShadowToast.getTextOfLatestToast());
        // The callback never ran, because the missing configuration stops payment before any
        // result.
        assertNull(paid[0]);
    }

    @Test
    public void carouselShowsPicturesWithDotsFollowingTheSelection() throws Exception {
        a.flushGuangGao(pictures(3), dots, g);
        assertTrue(g.getAdapter() instanceof ShopAdvertisingAdapter);
        assertEquals(View.VISIBLE, dots.getVisibility());
        assertEquals(3, dots.getChildCount());
        assertEquals(0, selectedDot());
        // starts in the middle of the endless list, so it can go back from the first picture
        int start = g.getSelectedItemPosition();
        // Integer.MAX_VALUE / 2 is 1073741823, a multiple of 3, so dividing by 3 and multiplying
        // back leaves it unchanged. A multiple of the picture count lands on the first picture,
        // dot 0.
        assertEquals(Integer.MAX_VALUE / 2 / 3 * 3, start);
        // One step back from a multiple of 3 lands on the last picture, so dot 2 must become
        // selected.
        g.setSelection(start - 1);
        waitFor(() -> selectedDot() == 2);
        // Once loaded, the selected page must show the third picture, identified by its first
        // pixel.
        waitFor(() -> {
            ImageView pic = (ImageView) g.getSelectedView().findViewById(R.id.i_shop_aiv_guanggao_pic);
            return pic.getDrawable() instanceof BitmapDrawable
                    && ((BitmapDrawable) pic.getDrawable()).getBitmap().getPixel(0, 0) == 0xFF3C64C8;
        });
        // each picture is 330/750 of the screen width tall
        int width = a.getResources().getDisplayMetrics().widthPixels;
        int height = g.getSelectedView().findViewById(R.id.i_shop_aiv_guanggao_pic).getLayoutParams().height;
        assertTrue(width > 0);
        // The allowed error of 2 absorbs rounding: a 320-pixel-wide screen gives 320 * 330 / 750 =
        // 140.
        assertEquals(width * 330 / 750, height, 2);
    }

    @Test
    public void carouselWithOnePictureHasNoDotsAndWithNoneIsHidden() {
        a.flushGuangGao(pictures(1), dots, g);
        assertEquals(View.VISIBLE, g.getVisibility());
        assertEquals(View.GONE, dots.getVisibility());
        assertEquals(0, dots.getChildCount());
        // A single picture gets an adapter count of 1 rather than the endless list, so there is
        // nothing to scroll.
        assertEquals(1, g.getAdapter().getCount());
        // An empty list hides both views, even after an earlier call had shown the gallery.
        a.flushGuangGao(pictures(0), dots, g);
        assertEquals(View.GONE, g.getVisibility());
        assertEquals(View.GONE, dots.getVisibility());
    }
}
