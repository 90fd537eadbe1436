/*
 * Covers the reservation list screen, reached through the Work grid, and the reservation detail
 * screen, opened by id. Static helpers, also used by OrderTest, open a tile's screen after login,
 * wait for a list to reach an exact row count, read text, trigger the next-page load and accept
 * the open dialog. rec() gives the tests direct access to server records, so they can check a
 * status or change it before acting. The tests then compare row numbers, statuses after confirm or
 * cancel, and refusals when a record changes on the server.
 */
package com.software.yangshengmall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.software.yangshengmall.activity.ProductActivity;
import com.software.yangshengmall.activity.ReservationformDetailActivity;

import java.time.LocalDate;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import shopserver.ShopServer;

public class ReservationTest extends ShopTestBase {

    /** The Work grid's tile at pos, clicked by the logged-in vendor: the screen it opens. */
    static Activity tile(int pos) throws Exception {
        login();
        // The grid is clicked with a null view and id 0, so only the position picks the screen.
        ProductActivity p = Robolectric.buildActivity(ProductActivity.class).setup().get();
        ((GridView) p.findViewById(R.id.myuser_item_myoften)).performItemClick(null, pos, 0);
        // The intent started by the grid is launched, so the caller gets the real target screen.
        return launch(nextStarted(p));
    }

    /** The list once it holds n rows. */
    static ListView rows(Activity a, int listId, int n) throws Exception {
        ListView l = (ListView) a.findViewById(listId);
        // Waits for an exact count, not a minimum, so the wait goes on until the list has been
        // fully replaced or extended.
        waitFor(() -> l.getAdapter() != null && l.getAdapter().getCount() == n);
        return l;
    }

    static String text(ListView l, int row, int id) {
        // A fresh row view is built from the adapter with no recycled view, so the text comes from
        // the row's data even when that row is off screen.
        return ((TextView) l.getAdapter().getView(row, null, l).findViewById(id)).getText().toString();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @SuppressWarnings("unchecked")
    static void pullUp(PullToRefreshBase<?> v) {
        ((PullToRefreshBase.OnRefreshListener2<View>) ReflectionHelpers.getField(v, "mOnRefreshListener2"))
                .onPullUpToRefresh((PullToRefreshBase<View>) v);
    }

    /** Clicks the confirm of the shown dialog. */
    static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.exit_sure).performClick();
    }

    static JSONObject rec(String list, int id) throws Exception {
        JSONArray a = ShopServer.state().getJSONArray(list);
        for (int i = 0; i < a.length(); i++)
            if (a.getJSONObject(i).getInt("Id") == id) return a.getJSONObject(i);
        return null;
    }

    @Test
    public void reservationListFiltersPagesAndOpensDetail() throws Exception {
        Activity a = tile(2);
        assertEquals("预约单管理", text(a, R.id.tv_title));
        // This screen shows the filter bar, unlike the day screens in the next test.
        assertEquals(View.VISIBLE, a.findViewById(R.id.myreservationform_ll_screen).getVisibility());
        // The default filter shows 4 rows. The all filter shows 10, and a pull-up adds 5 more for
        // 15.
        ListView l = rows(a, R.id.myorder_lmlv_myorderlist, 4);
        assertEquals("预约号：YY30001", text(l, 0, R.id.myreservationform_tv_ordernum));
        assertEquals("足疗按摩", text(l, 0, R.id.myorder_product_tv_name));
        assertEquals(LocalDate.now() + " 15:00", text(l, 0, R.id.reservationform_tv_time));
        a.findViewById(R.id.reservationform_tv_qbyy).performClick();
        rows(a, R.id.myorder_lmlv_myorderlist, 10);
        pullUp(a.findViewById(R.id.pull_refresh_scrollview_productcollect));
        rows(a, R.id.myorder_lmlv_myorderlist, 15);
        // The next two filters show 6 and 3 rows, and the last list starts with reservation 11.
        a.findViewById(R.id.reservationform_tv_dfw).performClick();
        rows(a, R.id.myorder_lmlv_myorderlist, 6);
        a.findViewById(R.id.reservationform_tv_ywc).performClick();
        l = rows(a, R.id.myorder_lmlv_myorderlist, 3);
        assertEquals("预约号：YY30011", text(l, 0, R.id.myreservationform_tv_ordernum));
        l.performItemClick(null, 0, 0);
        Intent next = nextStarted(a);
        assertEquals(ReservationformDetailActivity.class.getName(), next.getComponent().getClassName());
        // msg1 carries the id as a string, the same form that detail() passes below.
        assertEquals("11", next.getStringExtra("msg1"));
    }

    @Test
    public void todayTomorrowYesterdayHideTheFilterBarAndEmptyShowsNoData() throws Exception {
        String[] titles = {"今日待服务", "明日待服务", "昨日待服务"};
        // The three day lists must hold these reservations in this order: two, two and one.
        String[][] nums = {{"YY30005", "YY30006"}, {"YY30007", "YY30008"}, {"YY30009"}};
        for (int t = 0; t < 3; t++) {
            Activity a = tile(3 + t);
            assertEquals(titles[t], text(a, R.id.tv_title));
            assertEquals(View.GONE, a.findViewById(R.id.myreservationform_ll_screen).getVisibility());
            ListView l = rows(a, R.id.myorder_lmlv_myorderlist, nums[t].length);
            for (int i = 0; i < nums[t].length; i++)
                assertEquals("预约号：" + nums[t][i], text(l, i, R.id.myreservationform_tv_ordernum));
        }
        // Reservation 9 is the only entry in yesterday's list, so changing its Status empties that
        // list.
        rec("Reservations", 9).put("Status", 3);
        Activity a = tile(5);
        // An empty result shows the no-data view and hides the list's scroll view.
        waitFor(() -> a.findViewById(R.id.ll_no_data).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, a.findViewById(R.id.pull_refresh_scrollview_productcollect).getVisibility());
    }

    @Test
    public void cancelInTheListClosesTheReservationByItsNumber() throws Exception {
        Activity a = tile(2);
        ListView l = rows(a, R.id.myorder_lmlv_myorderlist, 4);
        // The cancel button of the first row is clicked on a freshly built row view, and its
        // listener must still cancel reservation 1.
        l.getAdapter().getView(0, null, l).findViewById(R.id.reservationform_tv_btn).performClick();
        confirm();
        // Cancelling from the list closes the screen and leaves Status 4 on the record.
        waitFor(a::isFinishing);
        assertEquals("预约已取消", ShadowToast.getTextOfLatestToast());
        assertEquals(4, rec("Reservations", 1).getInt("Status"));
    }

    @Test
    public void pullAfterALostFirstPageFetchesItAgain() throws Exception {
        // The lost-first-page case from OrderTest, here for the reservation list, which must come
        // back with its first 4 rows.
        ShopServer.stop();
        Activity a = tile(2);
        waitFor(() -> a.getString(R.string.neterror).equals(ShadowToast.getTextOfLatestToast()));
        ShopServer.start();
        pullUp(a.findViewById(R.id.pull_refresh_scrollview_productcollect));
        rows(a, R.id.myorder_lmlv_myorderlist, 4);
    }

    static Activity detail(int id) throws Exception {
        Activity d = launch(new Intent(RuntimeEnvironment.getApplication(), ReservationformDetailActivity.class)
                .putExtra("msg1", String.valueOf(id)));
        // The time field stays empty until the detail arrives.
        waitFor(() -> text(d, R.id.reservationformdetail_tv_time).length() > 0);
        return d;
    }

    @Test
    public void reservationDetailShowsItAndConfirms() throws Exception {
        Activity d = detail(1);
        assertEquals(LocalDate.now() + " 15:00", text(d, R.id.reservationformdetail_tv_time));
        assertEquals("李女士", text(d, R.id.reservationformdetail_tv_name));
        assertEquals("13922220001", text(d, R.id.reservationformdetail_tv_phone));
        assertEquals("请准时", text(d, R.id.reservationformdetail_tv_remark));
        assertEquals("足疗按摩", text(d, R.id.myorder_product_tv_name));
        assertEquals("128.00", text(d, R.id.myorder_product_tv_money));
        assertEquals("技师：张敏", text(d, R.id.myorder_tv_name));
        // Reservation 1 shows the reservationform_ll block and offers both confirm and cancel.
        assertEquals(View.VISIBLE, d.findViewById(R.id.reservationform_ll).getVisibility());
        assertEquals(View.VISIBLE, d.findViewById(R.id.reservationform_detail_cancle).getVisibility());
        d.findViewById(R.id.reservationform_detail_sure).performClick();
        // Clicking confirm first opens a dialog with this question. Only that dialog's confirm
        // button sends the change, which sets Status 2.
        assertEquals(d.getString(R.string.whether_or_not_confirm_order),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.total_text)).getText().toString());
        confirm();
        waitFor(d::isFinishing);
        assertEquals(2, rec("Reservations", 1).getInt("Status"));
    }

    @Test
    public void reservationButtonsFollowTheServiceCancelAndRefusal() throws Exception {
        Activity d = detail(5);
        // Reservation 5 can be cancelled but not confirmed, and cancelling sets Status 4.
        assertEquals(View.GONE, d.findViewById(R.id.reservationform_detail_sure).getVisibility());
        d.findViewById(R.id.reservationform_detail_cancle).performClick();
        confirm();
        waitFor(d::isFinishing);
        assertEquals(4, rec("Reservations", 5).getInt("Status"));

        // Reservation 11 offers neither button.
        d = detail(11);
        assertEquals(View.GONE, d.findViewById(R.id.reservationform_detail_sure).getVisibility());
        assertEquals(View.GONE, d.findViewById(R.id.reservationform_detail_cancle).getVisibility());

        Activity d2 = detail(2);
        assertEquals(View.GONE, d2.findViewById(R.id.reservationform_ll).getVisibility());
        // The record is changed on the server after the screen has loaded, so the screen still
        // offers confirm, but the request is refused with a toast and the screen stays open.
        rec("Reservations", 2).put("Status", 4);
        d2.findViewById(R.id.reservationform_detail_sure).performClick();
        confirm();
        waitFor(() -> "该预约不是待确认状态".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertFalse(d2.isFinishing());
    }
}
