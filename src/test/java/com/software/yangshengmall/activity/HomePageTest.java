/*
 * Tests the home dashboard. After login it checks the sixteen figures against the seed data,
 * changes the server data, and checks the figures again after a pull-down refresh. Without a login
 * the screen shows a refusal toast, and with the server stopped a network-failure toast. figures()
 * joins the figure texts in FIGURES order; drag() moves a view as a finger would.
 */
package com.software.yangshengmall.activity;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.software.yangshengmall.R;
import com.software.yangshengmall.ShopTestBase;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

public class HomePageTest extends ShopTestBase {
    /**
     * The order here must match the order of values in the expected strings below.
     */
    private static final int[] FIGURES = {R.id.tv_earning_total, R.id.tv_today_earnsing_order,
            R.id.tv_today_comfirm_order, R.id.tv_today_service_order, R.id.tv_yesterday_confirm_order,
            R.id.tv_yesterday_service_order, R.id.tv_yesterday_finished_order, R.id.tv_week_finished_order,
            R.id.tv_yes_pay_user, R.id.tv_yes_finished_orders, R.id.tv_yes_pay_money, R.id.tv_last_week_money,
            R.id.tv_online_project_number, R.id.tv_online_project_sales, R.id.tv_rules_break_number,
            R.id.tv_all_project_number};

    private static String figures(HomePageActivity a) {
        StringBuilder s = new StringBuilder();
        for (int id : FIGURES) s.append(((TextView) a.findViewById(id)).getText()).append(' ');
        return s.toString().trim();
    }

    /** Drags the view by dy as a finger would. */
    static void drag(View v, float dy) {
        long t = SystemClock.uptimeMillis();
        // The drag starts at the view's centre. It moves in 30 steps 10 ms apart, each dy/30
        // further, and lifts at full dy after 400 ms; e.g. dy 600 moves 20 px per step.
        float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 30; i++)
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 30, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    @Test
    public void figuresMatchTheShopAndPullDownReloadsThem() throws Exception {
        login();
        final HomePageActivity a = launch(new Intent(RuntimeEnvironment.getApplication(), HomePageActivity.class));
        final String seed = "559.00 3 2 2 5 3 2 14 4 3 760.00 2139.00 12 395 1 16";
        waitFor(() -> seed.equals(figures(a)));
        JSONObject s = ShopServer.state();
        // Changing order 0 and project 12 changes five figures: the first (559.00→687.00), the
        // second (3→4), the twelfth (2139.00→2267.00), the online project count (12→13) and online
        // sales (395→399).
        s.getJSONArray("Orders").getJSONObject(0).put("Status", 2).put("PayDay", 0);
        s.getJSONArray("Projects").getJSONObject(12).put("Status", 2);
        View pull = a.findViewById(R.id.pull_refresh_scrollview_homeindex);
        // A 600 px downward drag on the pull-to-refresh view reloads the figures.
        drag(pull, 600);
        final String now = "687.00 4 2 2 5 3 2 14 4 3 760.00 2267.00 13 399 1 16";
        waitFor(() -> now.equals(figures(a)));
    }

    @Test
    public void refusalAndNetworkFailureAreToasted() throws Exception {
        Intent home = new Intent(RuntimeEnvironment.getApplication(), HomePageActivity.class);
        // With no login stored, this launch is expected to end in a refusal toast.
        launch(home);
        waitFor(() -> "无相关数据".equals(ShadowToast.getTextOfLatestToast()));
        ShopServer.stop();
        launch(home);
        waitFor(() -> "网络连接失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
    }
}
