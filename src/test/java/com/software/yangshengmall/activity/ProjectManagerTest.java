/*
 * Exercises the project-manager screen against the ShopServer test backend. Each test logs in,
 * launches the activity, waits for the list adapter to reach an expected row count, then compares
 * rendered row text. After each action it also checks the server's JSON state. The helpers row and
 * count turn the ListView into strings and numbers that the waits and asserts can compare.
 */
package com.software.yangshengmall.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.software.yangshengmall.R;
import com.software.yangshengmall.ShopTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

public class ProjectManagerTest extends ShopTestBase {

    /**
     * Builds "name salenum state" from a freshly inflated adapter view (a null convertView), so it
     * also works for rows that are not on screen. A hidden state label reads as "-"; for example,
     * the single illegal row gives "速效减肥疗程 销量：2 -".
     */
    private static String row(ListView list, int i) {
        View v = list.getAdapter().getView(i, null, list);
        TextView state = (TextView) v.findViewById(R.id.projectmanager_tv_state);
        return ((TextView) v.findViewById(R.id.projectmanager_tv_name)).getText() + " "
                + ((TextView) v.findViewById(R.id.projectmanager_tv_salenum)).getText() + " "
                + (state.getVisibility() == View.VISIBLE ? state.getText() : "-");
    }

    private static int count(ListView list) {
        // Gives -1 while no adapter is set, so a wait such as count == 1 cannot match before the
        // first answer has arrived.
        return list.getAdapter() == null ? -1 : list.getAdapter().getCount();
    }

    @Test
    public void tabsPagesToggleOpenAndSearch() throws Exception {
        login();
        ProjectManagerActivity a = launch(new Intent(RuntimeEnvironment.getApplication(), ProjectManagerActivity.class));
        ListView list = (ListView) a.findViewById(R.id.s_o_a_o_l_lmlv_myorderlist);
        waitFor(() -> count(list) == 10);
        assertEquals("足疗按摩 销量：86 下架", row(list, 0));
        // Selecting row 9, the last of the first 10-row page, brings it into view; the test
        // expects this to fetch the next page, taking the count from 10 to 12.
        list.setSelection(9);
        waitFor(() -> count(list) == 12);
        assertEquals("经络疏通 销量：6 下架", row(list, 11));

        a.findViewById(R.id.project_manager_illegal).performClick();
        waitFor(() -> count(list) == 1);
        assertEquals("速效减肥疗程 销量：2 -", row(list, 0));

        a.findViewById(R.id.project_manager_down).performClick();
        waitFor(() -> count(list) == 3);
        assertEquals("耳烛疗法 销量：4 上架", row(list, 0));
        // Tapping the state label of the first row opens a confirm dialog. Confirming removes the
        // row from this tab (3 to 2), shows the toast and sets Status of project index 12 in the
        // server state to 2.
        list.getChildAt(0).findViewById(R.id.projectmanager_tv_state).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.exit_sure).performClick();
        waitFor(() -> count(list) == 2);
        assertEquals("上架成功", ShadowToast.getTextOfLatestToast());
        assertEquals(2, ShopServer.state().getJSONArray("Projects").getJSONObject(12).getInt("Status"));

        // Position 1 is counted after the removal above. The started intent must carry the server
        // id "15" as msg1.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(PackageDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("15", open.getStringExtra("msg1"));
        a.findViewById(R.id.project_manager_search).performClick();
        assertEquals(SearchListActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anEmptyTabShowsTheNoDataView() throws Exception {
        login();
        // Clearing IsIllegal on project index 15 before launch leaves the illegal tab empty,
        // because the first test shows that tab holding one row. With no rows, the no-data view
        // shows and the list is hidden.
        ShopServer.state().getJSONArray("Projects").getJSONObject(15).put("IsIllegal", false);
        ProjectManagerActivity a = launch(new Intent(RuntimeEnvironment.getApplication(), ProjectManagerActivity.class));
        waitFor(() -> count((ListView) a.findViewById(R.id.s_o_a_o_l_lmlv_myorderlist)) == 10);
        a.findViewById(R.id.project_manager_illegal).performClick();
        waitFor(() -> a.findViewById(R.id.ll_no_data).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, a.findViewById(R.id.s_o_a_o_l_lmlv_myorderlist).getVisibility());
    }
}
