/*
 * Tests the settlement list behind home tile 8: first-page contents and status labels, paging by
 * pull-up, applying for a settlement, and recovery when the server is down. The row, text, record
 * and pull helpers are shared from ReservationTest.
 */
package com.software.yangshengmall;

import static com.software.yangshengmall.ReservationTest.rec;
import static com.software.yangshengmall.ReservationTest.rows;
import static com.software.yangshengmall.ReservationTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.time.LocalDate;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

public class SettlementTest extends ShopTestBase {

    static final int LIST = R.id.settlement_lmlv_mydata;

    /**
     * Builds a fresh row view through the adapter and returns the visibility of its apply button,
     * which only unapplied rows show.
     */
    static int apply(ListView l, int row) {
        return l.getAdapter().getView(row, null, l).findViewById(R.id.tv_settlment_apply).getVisibility();
    }

    @Test
    public void settlementsListPageAndApply() throws Exception {
        Activity a = ReservationTest.tile(8);
        // The first page holds 10 rows; row 0 is dated yesterday.
        ListView l = rows(a, LIST, 10);
        assertEquals(LocalDate.now().minusDays(1).toString(), text(l, 0, R.id.tv_settlment_time));
        assertEquals("1386.50", text(l, 0, R.id.tv_settlment_money));
        assertEquals("未申请", text(l, 0, R.id.tv_settlment_statue));
        assertEquals(View.VISIBLE, apply(l, 0));
        assertEquals("审核中", text(l, 2, R.id.tv_settlment_statue));
        assertEquals(View.GONE, apply(l, 2));
        assertEquals("审核通过 (请留意到账)", text(l, 3, R.id.tv_settlment_statue));
        ReservationTest.pullUp(a.findViewById(R.id.settlement_sv_mydata));
        // Pulling up appends the next page, for 13 rows in all.
        rows(a, LIST, 13);

        // Applying on row 0 asks for confirmation, then waits for the success toast before
        // checking the stored ApplyStatus.
        l.getAdapter().getView(0, null, l).findViewById(R.id.tv_settlment_apply).performClick();
        ReservationTest.confirm();
        waitFor(() -> "申请成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals(1, rec("Settlements", 1).getInt("ApplyStatus"));
        // After applying, the list is back to a first page of 10 rows, with row 0 pending and its
        // button hidden.
        ListView r = rows(a, LIST, 10);
        assertEquals("审核中", text(r, 0, R.id.tv_settlment_statue));
        assertEquals(View.GONE, apply(r, 0));
    }

    @Test
    public void failedPagesAreFetchedAgainAndStopTheSpinner() throws Exception {
        // With the server down, the first page fails and only the network-error toast appears.
        ShopServer.stop();
        Activity a = ReservationTest.tile(8);
        String net = a.getString(R.string.neterror);
        waitFor(() -> net.equals(ShadowToast.getTextOfLatestToast()));
        ShopServer.start();
        PullToRefreshBase<?> pull = a.findViewById(R.id.settlement_sv_mydata);
        ReservationTest.pullUp(pull);
        // After the restart, pull-up fetches the page that failed, so the result is the first 10
        // rows rather than a second page.
        rows(a, LIST, 10);
        ShadowToast.reset();
        ShopServer.stop();
        // The spinner is turned on by hand so the assertion below shows that a failed page turns
        // it off again.
        pull.setRefreshing();
        ReservationTest.pullUp(pull);
        waitFor(() -> net.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(pull.isRefreshing());
        ShopServer.start();
        ReservationTest.pullUp(pull);
        // The page that failed is asked for again, not skipped, so the list reaches 13 rows.
        rows(a, LIST, 13);
    }
}
