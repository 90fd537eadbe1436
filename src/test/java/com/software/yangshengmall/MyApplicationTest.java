/*
 * Exercises the application object directly: it counts items across its two cart lists and loads
 * images into ImageViews, either through a shared bitmap map or by showing a placeholder and then
 * the picture. It also reports share failure with a toast, looks up the IP under a simulated WiFi
 * or mobile connection, and finishes the activities registered with it. Image URLs point at
 * ShopServer.url().
 */
package com.software.yangshengmall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.ImageView;

import aym.util.json.JsonMap;
import aym.util.network.NetWorkHelper;

import java.net.InetAddress;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import shopserver.ShopServer;

public class MyApplicationTest extends ShopTestBase {
    private final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();

    /**
     * Yields null while the view holds no drawable or a non-bitmap one, so wait conditions can
     * call it before loading ends.
     */
    private static Bitmap bitmapOf(ImageView v) {
        return v.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) v.getDrawable()).getBitmap() : null;
    }

    private void connect(int type) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Both network types are set on each call, so exactly one is connected and the other is
        // registered as disconnected rather than left at the shadow's earlier value.
        for (int t : new int[]{ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            boolean on = t == type;
            NetworkInfo n = ShadowNetworkInfo.newInstance(on ? NetworkInfo.DetailedState.CONNECTED
                    : NetworkInfo.DetailedState.DISCONNECTED, t, 0, true, on);
            // ShadowNetworkInfo.newInstance takes no type name, so the private field is written to
            // make getTypeName() return WIFI or MOBILE.
            ReflectionHelpers.setField(n, "mTypeName", t == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
            shadowOf(cm).setNetworkInfo(t, n);
        }
    }

    @Test
    public void cartCountAddsAmountsOfBothCarts() {
        assertEquals(0, app.getShoppingCatrProCount());
        JsonMap<String, Object> a = new JsonMap<String, Object>();
        a.put("Amount", 2);
        JsonMap<String, Object> b = new JsonMap<String, Object>();
        // The amount is given as a string to show that the count reads text amounts as well as
        // numbers.
        b.put("Amount", "3");
        app.addShoppingCartNoUser(a);
        app.addShoppingCartHasUser(b);
        // The map a now sits in both carts, so the total is 2 from the no-user cart plus 3 and 2
        // from the user cart, which is 7.
        app.getShoppingCartHasUser().add(a);
        assertEquals(7, app.getShoppingCatrProCount());
    }

    @Test
    public void setImgUrlLoadsThroughImageLoaderOrTakesTheWeakMap() throws Exception {
        final String url = ShopServer.url() + "/files/p1.png";
        final ImageView v = new ImageView(app);
        app.setImgUrl(v, url, 2);
        // Both the map entry and the view's bitmap must appear before comparing, since they are
        // filled after setImgUrl returns.
        waitFor(() -> app.getBitmapHashMap().get(url) != null && bitmapOf(v) != null);
        // The view must hold the same instance that is stored in the map, not just an equal
        // picture.
        assertSame(app.getBitmapHashMap().get(url), bitmapOf(v));
        assertEquals(0xFFDC3C3C, bitmapOf(v).getPixel(0, 0));

        String held = ShopServer.url() + "/files/none.png";
        Bitmap b = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        // The bitmap is registered under this URL before any load is asked for.
        app.addBitmapHashMap(held, b);
        ImageView w = new ImageView(app);
        app.setImgUrl(w, held, 1);
        // Checked with no wait, so a URL already in the map is served from it at once instead of
        // being fetched.
        assertSame(b, bitmapOf(w));
    }

    @Test
    public void setPImgUrlShowsPlaceholderThenThePicture() throws Exception {
        final ImageView v = new ImageView(app);
        app.setPImgUrl(v, ShopServer.url() + "/files/p2.png");
        Bitmap placeholder = bitmapOf(v);
        // The placeholder is set before setPImgUrl returns; its 48-pixel width tells it apart from
        // the 16-pixel picture checked next.
        assertEquals(48, placeholder.getWidth());
        // Picasso batches its results for 200 ms of the (paused) clock
        waitFor(() -> {
            // Each poll moves the paused main looper on by 50 ms, so the 200 ms batch delay passes
            // after about four polls.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return bitmapOf(v).getWidth() == 16;
        });
        assertEquals(0xFF3CA050, bitmapOf(v).getPixel(0, 0));
    }

    @Test
    public void shareReportsFailure() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        // With these null and zero arguments sharing fails, and the app reports it with a toast
        // rather than an exception.
        app.goShare(a, "t", "c", "http://127.0.0.1/", 1, null, 0);
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void getIpGivesWifiAddressOnTheFirstCall() throws Exception {
        connect(ConnectivityManager.TYPE_WIFI);
        WifiInfo info = ShadowWifiInfo.newInstance();
        // The WiFi manager's connection info carries the address that getIP must return.
        shadowOf(info).setInetAddress(InetAddress.getByName("192.168.3.25"));
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        assertEquals("192.168.3.25", app.getIP());
    }

    @Test
    public void getIpOnMobileAsksNetWorkHelper() {
        connect(ConnectivityManager.TYPE_MOBILE);
        // The first result is dropped; the assertion compares a second call with the helper's host
        // address.
        app.getIP();
        assertEquals(NetWorkHelper.GetHostIp(), app.getIP());
    }

    @Test
    public void finishAllActivityFinishesTheAddedOnes() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        Activity b = Robolectric.buildActivity(Activity.class).setup().get();
        app.addActivity(a);
        app.addActivity(b);
        // Neither activity is finished by hand, so isFinishing on both shows that
        // finishAllActivity reached each registered one.
        app.finishAllActivity();
        assertTrue(a.isFinishing() && b.isFinishing());
    }
}
