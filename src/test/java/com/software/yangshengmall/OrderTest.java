/*
 * Covers the order management screen, opened from the grid tile at index 6, and the order detail
 * screen, opened by intent, against records held in ShopServer. The list tests check paging of 10
 * rows per load, the status tabs and the extras passed to the detail screen. The detail tests
 * check field values and rows hidden when data is absent. They also check that completing or
 * cancelling changes the server record's Status, or that a cancel is refused once the record has
 * changed underneath.
 */
package com.software.yangshengmall;

import static com.software.yangshengmall.ReservationTest.confirm;
import static com.software.yangshengmall.ReservationTest.rec;
import static com.software.yangshengmall.ReservationTest.rows;
import static com.software.yangshengmall.ReservationTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.software.yangshengmall.activity.OrderDetailActivity;

import java.time.LocalDate;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

public class OrderTest extends ShopTestBase {

    /**
     * Shared id of the order list, passed to ReservationTest.rows with the expected row count.
     */
    static final int LIST = R.id.myorder_lmlv_myorderlist;

    @Test
    public void orderTabsPagesAndOpenDetail() throws Exception {
        Activity a = ReservationTest.tile(6);
        // The first page has 10 rows; a pull-up adds the next 10, giving 20.
        ListView l = rows(a, LIST, 10);
        assertEquals("订单号：SO20001", text(l, 0, R.id.myorder_tv_ordernum));
        assertEquals("待付款", text(l, 0, R.id.myorder_tv_orderstate));
        assertEquals("足疗按摩", text(l, 0, R.id.myorder_product_tv_name));
        assertEquals("¥128.00", text(l, 0, R.id.myorder_tv_total));
        ReservationTest.pullUp(a.findViewById(R.id.pull_refresh_scrollview_productcollect));
        rows(a, LIST, 20);
        // Each status tab replaces the list with that tab's rows, so the counts drop to 3, 10 and
        // 4.
        a.findViewById(R.id.myorder_tv_dzf).performClick();
        l = rows(a, LIST, 3);
        assertEquals("¥178.00", text(l, 1, R.id.myorder_tv_total));
        assertEquals("¥198.00", text(l, 1, R.id.myorder_product_tv_money));
        a.findViewById(R.id.myorder_tv_dcl).performClick();
        rows(a, LIST, 10);
        a.findViewById(R.id.myorder_tv_ywc).performClick();
        l = rows(a, LIST, 4);
        assertEquals("已完成", text(l, 0, R.id.myorder_tv_orderstate));
        // A null view is enough here; the expected extras come from the row's data at position 0.
        l.performItemClick(null, 0, 0);
        Intent next = nextStarted(a);
        assertEquals(OrderDetailActivity.class.getName(), next.getComponent().getClassName());
        // msg1 carries the order's id as a string and msg2 its order number, the same pair that
        // detail() builds below.
        assertEquals("16", next.getStringExtra("msg1"));
        assertEquals("SO20016", next.getStringExtra("msg2"));
    }

    @Test
    public void pullAfterALostFirstPageFetchesItAgain() throws Exception {
        // Stopping the server makes the first page load fail, which shows the neterror toast.
        ShopServer.stop();
        Activity a = ReservationTest.tile(6);
        waitFor(() -> a.getString(R.string.neterror).equals(ShadowToast.getTextOfLatestToast()));
        ShopServer.start();
        // After a failed first page, the pull-up must ask for page one again rather than page two,
        // as the first row's number and the count of 10 confirm.
        ReservationTest.pullUp(a.findViewById(R.id.pull_refresh_scrollview_productcollect));
        assertEquals("订单号：SO20001", text(rows(a, LIST, 10), 0, R.id.myorder_tv_ordernum));
    }

    static Activity detail(int id) throws Exception {
        Activity d = launch(new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class)
                .putExtra("msg1", String.valueOf(id)).putExtra("msg2", "SO200" + (id < 10 ? "0" : "") + id));
        // The loaded text begins with a four-character label, so more than four characters means
        // the number has arrived.
        waitFor(() -> text(d, R.id.orderdetail_tv_ordernum).length() > 4);
        return d;
    }

    static int shown(Activity a, int id) {
        return a.findViewById(id).getVisibility();
    }

    @Test
    public void orderDetailShowsFieldsAndCompletes() throws Exception {
        Activity d = detail(5);
        assertEquals("订单号：SO20005", text(d, R.id.orderdetail_tv_ordernum));
        assertEquals("待处理", text(d, R.id.orderdetail_tv_orderstate));
        // The expected time is built from today's date, so the check depends on the server dating
        // the order today.
        assertEquals("下单时间：" + LocalDate.now() + " 10:00:00", text(d, R.id.orderdetail_tv_ordertime));
        assertEquals("13911110005", text(d, R.id.orderdetail_tv_user));
        assertEquals("肩颈理疗", text(d, R.id.orderdetail_product_tv_name));
        assertEquals("158.00", text(d, R.id.myorder_product_tv_money));
        assertEquals("158.00", text(d, R.id.orderdetail_tv_money));
        assertEquals("148.00", text(d, R.id.orderdetail_tv_paymoney));
        assertEquals("10.00", text(d, R.id.orderdetail_tv_couponmoney));
        assertEquals("微信", text(d, R.id.orderdetail_tv_payway));
        assertEquals("某某科技有限公司", text(d, R.id.orderdetail_tv_taxpayer));
        assertEquals("91110000MA00000001", text(d, R.id.orderdetail_tv_taxpayer_num));
        assertEquals("技师：李强", text(d, R.id.orderdetail_tv_name));
        // Order 5 hides its discount row, its balance row and its cancel button.
        assertEquals(View.GONE, shown(d, R.id.rl_coupon_discount));
        assertEquals(View.GONE, shown(d, R.id.rl_user));
        assertEquals(View.GONE, shown(d, R.id.orderdetail_btn_cancle));
        d.findViewById(R.id.orderdetail_btn_complete).performClick();
        confirm();
        waitFor(d::isFinishing);
        // Completing closes the screen and sets the server record's Status to 3.
        assertEquals(3, rec("Orders", 5).getInt("Status"));
    }

    @Test
    public void orderOptionalRowsCancelAndRefusal() throws Exception {
        Activity d = detail(6);
        // Order 6 shows a balance payment but hides the coupon and invoice rows and
        // orderdetail_ll.
        assertEquals("15.00", text(d, R.id.orderdetail_tv_usermoney));
        assertEquals(View.GONE, shown(d, R.id.rl_coupon));
        assertEquals(View.GONE, shown(d, R.id.orderdetail_rl_taxpayer));
        assertEquals(View.GONE, shown(d, R.id.orderdetail_rl_taxpayer_num));
        assertEquals(View.GONE, shown(d, R.id.orderdetail_ll));

        d = detail(2);
        assertEquals("20.00", text(d, R.id.orderdetail_tv_couponmoney_discount));
        // Order 2 is unpaid: it can be cancelled but not completed, and cancelling sets Status 4.
        assertEquals("未支付", text(d, R.id.orderdetail_tv_payway));
        assertEquals(View.GONE, shown(d, R.id.orderdetail_btn_complete));
        d.findViewById(R.id.orderdetail_btn_cancle).performClick();
        confirm();
        waitFor(d::isFinishing);
        assertEquals(4, rec("Orders", 2).getInt("Status"));

        Activity d1 = detail(1);
        // The record is changed on the server after the screen has loaded, so the screen still
        // offers cancel but the request is refused.
        rec("Orders", 1).put("Status", 4);
        d1.findViewById(R.id.orderdetail_btn_cancle).performClick();
        confirm();
        waitFor(() -> "该订单不能取消".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // A refused cancel shows the toast and leaves the screen open.
        assertFalse(d1.isFinishing());
    }
}
