/*
 * Tests the search screen. It types a keyword and fires the keyboard search action, toggles a
 * project's state, opens its detail, pages with pull-to-refresh, and shows the no-data view for a
 * keyword with no match. A second test covers pulling before any search and a failed page request.
 * The states helper flattens every adapter row into "name+state" pairs. The search helper drives
 * the EditText as a keyboard would.
 */
package com.software.yangshengmall.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.software.yangshengmall.R;
import com.software.yangshengmall.ShopTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

public class SearchListTest extends ShopTestBase {

    /**
     * Name and state text are joined with no space between them, and rows are separated by one
     * space; trim drops the last space. With no adapter or no rows, the result is "".
     */
    private static String states(ListView list) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            View v = list.getAdapter().getView(i, null, list);
            s.append(((TextView) v.findViewById(R.id.projectmanager_tv_name)).getText())
                    .append(((TextView) v.findViewById(R.id.projectmanager_tv_state)).getText()).append(' ');
        }
        return s.toString().trim();
    }

    private static void search(SearchListActivity a, String key) {
        EditText et = (EditText) a.findViewById(R.id.search_product);
        // Focus is set both on the field and in the shadow activity, so the activity's current
        // focus is the field when the editor action fires.
        et.requestFocus();
        shadowOf(a).setCurrentFocus(et);
        et.setText(key);
        // Fires the field's editor-action handling with the search action, as the keyboard's
        // search key would.
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void keywordListsMatchesTogglesOpensAndBackCloses() throws Exception {
        login();
        SearchListActivity a = launch(new Intent(RuntimeEnvironment.getApplication(), SearchListActivity.class));
        ListView list = (ListView) a.findViewById(R.id.myorder_lmlv_myorderlist);
        search(a, "按摩");
        waitFor(() -> "足疗按摩下架 头部按摩下架 泰式按摩上架".equals(states(list)));
        // Unlike the project-manager screen, no dialog is confirmed here. The tap alone flips the
        // third row's state label, and the row stays listed. Server Status of project index 13
        // becomes 2.
        list.getChildAt(2).findViewById(R.id.projectmanager_tv_state).performClick();
        waitFor(() -> "足疗按摩下架 头部按摩下架 泰式按摩下架".equals(states(list)));
        assertEquals("上架成功", ShadowToast.getTextOfLatestToast());
        assertEquals(2, ShopServer.state().getJSONArray("Projects").getJSONObject(13).getInt("Status"));
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(PackageDetailActivity.class.getName(), open.getComponent().getClassName());
        // Child 1 was not toggled, and its server id "8" is passed as msg1.
        assertEquals("8", open.getStringExtra("msg1"));

        // An empty keyword lists all projects, one 10-row page at a time.
        search(a, "");
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 10);
        PullToRefreshScrollView pull = (PullToRefreshScrollView) a.findViewById(R.id.s_o_a_o_l_lmlv_myorderlist);
        // Scrolling the inner ScrollView by its content height puts it at the bottom. The upward
        // drag of -600 then pulls from the end and loads the next page (10 to 16).
        pull.getRefreshableView().scrollTo(0, pull.getRefreshableView().getChildAt(0).getHeight());
        HomePageTest.drag(pull, -600);
        waitFor(() -> list.getAdapter().getCount() == 16);

        search(a, "无此项目");
        waitFor(() -> a.findViewById(R.id.ll_no_data).getVisibility() == View.VISIBLE);
        // With no match, the pull-to-refresh container, not just the inner list, is hidden.
        assertEquals(View.GONE, a.findViewById(R.id.s_o_a_o_l_lmlv_myorderlist).getVisibility());
        a.findViewById(R.id.btn_back).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void pullBeforeASearchListsAndAFailedPageStopsTheSpinner() throws Exception {
        login();
        SearchListActivity a = launch(new Intent(RuntimeEnvironment.getApplication(), SearchListActivity.class));
        ListView list = (ListView) a.findViewById(R.id.myorder_lmlv_myorderlist);
        PullToRefreshScrollView pull = (PullToRefreshScrollView) a.findViewById(R.id.s_o_a_o_l_lmlv_myorderlist);
        // Pulling before any keyword is typed still loads the first 10 rows.
        HomePageTest.drag(pull, -600);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 10);
        // With the server stopped, the next-page request must end in the network-error toast. The
        // pull view must also stop refreshing rather than spin forever.
        ShopServer.stop();
        pull.getRefreshableView().scrollTo(0, pull.getRefreshableView().getChildAt(0).getHeight());
        HomePageTest.drag(pull, -600);
        waitFor(() -> a.getString(R.string.neterror).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(pull.isRefreshing());
    }
}
