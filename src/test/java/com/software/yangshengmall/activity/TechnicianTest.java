/*
 * Tests the technician list and the technician detail screen against the ShopServer backend. The
 * list test confirms a state change through a dialog, then checks the row text and the server's
 * Status. It then pages by scrolling to the bottom and dragging, and opens a detail screen. The
 * failure test stops and restarts the server to check that a failed page is requested again and
 * that the spinner stops. The detail test checks profile fields and the project grid. Unlike the
 * other tests, the helpers read the visible children of the list rather than the adapter.
 */
package com.software.yangshengmall.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.software.yangshengmall.R;
import com.software.yangshengmall.ShopTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

public class TechnicianTest extends ShopTestBase {

    /**
     * Joins the text of each given id with single spaces. Every id must name a TextView inside v.
     */
    private static String texts(View v, int... ids) {
        StringBuilder s = new StringBuilder();
        for (int id : ids) s.append(((TextView) v.findViewById(id)).getText()).append(' ');
        return s.toString().trim();
    }

    /**
     * Gives "" while child i is not laid out yet, so waits comparing against a full row return
     * false instead of throwing.
     */
    private static String row(ListView list, int i) {
        return list.getChildCount() <= i ? "" : texts(list.getChildAt(i), R.id.technician_tv_name, R.id.technician_tv_job,
                R.id.technician_tv_desc, R.id.technician_tv_state, R.id.technician_tv_upstate, R.id.technician_tv_downstate);
    }

    /**
     * Reads Status of technician i straight from the server's JSON state.
     */
    private static int status(int i) throws Exception {
        return ShopServer.state().getJSONArray("Technicians").getJSONObject(i).getInt("Status");
    }

    @Test
    public void listChangesStateAfterConfirmPagesAndOpensDetail() throws Exception {
        login();
        TechnicianManagerActivity a = launch(new Intent(RuntimeEnvironment.getApplication(), TechnicianManagerActivity.class));
        ListView list = (ListView) a.findViewById(R.id.technicianlist_lmlv_mydata);
        waitFor(() -> list.getChildCount() == 10);
        // Columns are name, job, description, current state and then the two labels for the other
        // states. Row 0 is in the first state; row 3 is in the second.
        assertEquals("张敏 高级技师 手法细腻，力度适中 在岗 休息 离职", row(list, 0));
        assertEquals("赵磊 理疗师 经验丰富 休息 在岗 离职", row(list, 3));

        // Tapping the last label and confirming moves technician 0 to that state. The labels then
        // show the remaining two states, as the next wait expects, and server Status becomes 3.
        list.getChildAt(0).findViewById(R.id.technician_tv_downstate).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.exit_sure).performClick();
        waitFor(() -> row(list, 0).equals("张敏 高级技师 手法细腻，力度适中 离职 在岗 休息"));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals(3, status(0));

        PullToRefreshScrollView pull = (PullToRefreshScrollView) a.findViewById(R.id.technicianlist_sv_mydata);
        ScrollView sv = pull.getRefreshableView();
        // Scrolling to the content height puts the ScrollView at its bottom, so the upward drag
        // asks for page 2 and the child count goes from 10 to 12.
        sv.scrollTo(0, sv.getChildAt(0).getHeight());
        HomePageTest.drag(pull, -600);
        waitFor(() -> list.getChildCount() == 12);
        assertEquals("孙悦 理疗师 新晋技师 休息 在岗 离职", row(list, 11));
        // Row 11, the last on page 2, carries server id "12" into the detail intent.
        list.performItemClick(list.getChildAt(11), 11, 11);
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(TechnicianDeatailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("12", open.getStringExtra("msg1"));
    }

    @Test
    public void failedPagesAreFetchedAgainAndStopTheSpinner() throws Exception {
        login();
        // Stopping the server before launch makes the first page request fail, and the
        // network-error toast appears.
        ShopServer.stop();
        TechnicianManagerActivity a = launch(new Intent(RuntimeEnvironment.getApplication(), TechnicianManagerActivity.class));
        String net = a.getString(R.string.neterror);
        waitFor(() -> net.equals(ShadowToast.getTextOfLatestToast()));
        ShopServer.start();
        ListView list = (ListView) a.findViewById(R.id.technicianlist_lmlv_mydata);
        PullToRefreshScrollView pull = (PullToRefreshScrollView) a.findViewById(R.id.technicianlist_sv_mydata);
        // After restarting the server, a drag fetches the first page again.
        HomePageTest.drag(pull, -600);
        waitFor(() -> list.getChildCount() == 10);
        // Clearing earlier toasts makes the following wait match only a new network-error toast,
        // not the one already shown.
        ShadowToast.reset();
        ShopServer.stop();
        ScrollView sv = pull.getRefreshableView();
        sv.scrollTo(0, sv.getChildAt(0).getHeight());
        HomePageTest.drag(pull, -600);
        waitFor(() -> net.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(pull.isRefreshing());
        ShopServer.start();
        // The same drag again must load page 2 and reach 12 rows, so the failed page was not
        // counted as loaded.
        HomePageTest.drag(pull, -600);
        waitFor(() -> list.getChildCount() == 12);
    }

    @Test
    public void detailShowsProfileAndProjectsThatOpenTheirDetail() throws Exception {
        // The detail screen takes the technician id in msg1 and needs no login.
        TechnicianDeatailActivity a = launch(new Intent(RuntimeEnvironment.getApplication(), TechnicianDeatailActivity.class)
                .putExtra("msg1", "1"));
        GridView grid = (GridView) a.findViewById(R.id.gv_project);
        waitFor(() -> grid.getChildCount() == 3);
        // The job view shows the title and the years together, separated by "|".
        assertEquals("张敏 高级技师|8年 在岗 足疗、推拿 手法细腻，力度适中", texts(a.getWindow().getDecorView(), R.id.technician_tv_name,
                R.id.technician_tv_job, R.id.technician_tv_state, R.id.technician_tv_good_at, R.id.technician_tv_desc));
        assertEquals("足疗按摩 全身推拿 经络疏通", texts(grid.getChildAt(0), R.id.technician_tv_project) + " "
                + texts(grid.getChildAt(1), R.id.technician_tv_project) + " " + texts(grid.getChildAt(2), R.id.technician_tv_project));
        // The third project cell opens the package detail with that project's id "12".
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(PackageDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("12", open.getStringExtra("msg1"));
    }
}
