/*
 * Drives the main tab screen under Robolectric after a login, reading each tab spec through
 * ShadowTabHost by its tag "tab_1" to "tab_3". The first test checks each tab's launch intent,
 * label text and label colour, then switches tabs to see the highlight move. The second opens the
 * second tab's screen by itself and clicks the nine grid tiles in order, checking each tile's
 * text, its icon, and the activity and "msg1" extra that the click starts.
 */
package com.software.yangshengmall;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.software.yangshengmall.activity.HomePageActivity;
import com.software.yangshengmall.activity.MyOrderActivity;
import com.software.yangshengmall.activity.MyReservationformActivity;
import com.software.yangshengmall.activity.MyUserActivity;
import com.software.yangshengmall.activity.ProductActivity;
import com.software.yangshengmall.activity.ProjectManagerActivity;
import com.software.yangshengmall.activity.SettlementListActiviry;
import com.software.yangshengmall.activity.TechnicianManagerActivity;
import com.software.yangshengmall.activity.WriteoffDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowTabHost;

public class MainTabsTest extends ShopTestBase {

    /**
     * Index i is zero-based while tags start at 1, so i = 0 reads "tab_1". The indicator is cast
     * to a LinearLayout whose second child, at index 1, is the label TextView.
     */
    private static TextView label(ShadowTabHost tabs, int i) {
        return (TextView) ((LinearLayout) shadowOf(tabs.getSpecByTag("tab_" + (i + 1))).getIndicatorAsView()).getChildAt(1);
    }

    @Test
    public void threeTabsStartTheirScreensAndTheSelectedLabelTakesTheMainColour() {
        login();
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabHost host = a.getTabHost();
        ShadowTabHost tabs = shadowOf(host);
        Class<?>[] screens = {HomePageActivity.class, ProductActivity.class, MyUserActivity.class};
        String[] names = {"首页", "工作台", "我的"};
        int main = a.getResources().getColor(R.color.AppMainColor);
        int gray = a.getResources().getColor(R.color.main_tv_botton_gray);
        // Before any tab change, only the first label carries the main colour and the other two
        // stay gray.
        for (int i = 0; i < 3; i++) {
            Intent it = shadowOf(tabs.getSpecByTag("tab_" + (i + 1))).getContentAsIntent();
            assertEquals(screens[i].getName(), it.getComponent().getClassName());
            assertEquals(names[i], label(tabs, i).getText().toString());
            assertEquals(i == 0 ? main : gray, label(tabs, i).getCurrentTextColor());
        }
        // Selecting index 2 must recolour all three labels: the third takes the main colour and
        // the first goes back to gray.
        host.setCurrentTab(2);
        for (int i = 0; i < 3; i++)
            assertEquals(i == 2 ? main : gray, label(tabs, i).getCurrentTextColor());
    }

    @Test
    public void workTabShowsNineTilesEachOpeningItsScreen() throws Exception {
        login();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The tab's content intent is launched directly, so the grid is tested in its own activity
        // rather than inside the TabHost.
        ProductActivity a = launch(shadowOf(shadowOf(main.getTabHost()).getSpecByTag("tab_2")).getContentAsIntent());
        GridView grid = (GridView) a.findViewById(R.id.myuser_item_myoften);
        // The grid fills after setup, so the checks start only once all nine children exist.
        waitFor(() -> grid.getChildCount() == 9);
        String[] names = {"项目管理", "技师管理", "预约单管理", "今日待服务", "明日待服务", "昨日待服务", "订单管理", "核销预约", "结算中心"};
        int[] icons = {R.drawable.xmgl, R.drawable.jsgl, R.drawable.yygl, R.drawable.jrdyy, R.drawable.mrdyy,
                R.drawable.zrdyy, R.drawable.ddgl, R.drawable.hxyydd, R.drawable.jszx};
        Class<?>[] screens = {ProjectManagerActivity.class, TechnicianManagerActivity.class, MyReservationformActivity.class,
                MyReservationformActivity.class, MyReservationformActivity.class, MyReservationformActivity.class,
                MyOrderActivity.class, WriteoffDetailActivity.class, SettlementListActiviry.class};
        // The extra is read with a default of 0, so a 0 here passes whether the extra is set to 0
        // or left out. Only the tiles at indices 2 to 5 carry 1, 4, 5 and 6.
        int[] types = {0, 0, 1, 4, 5, 6, 0, 0, 0};
        for (int i = 0; i < 9; i++) {
            View tile = grid.getChildAt(i);
            assertEquals(names[i], ((TextView) tile.findViewById(R.id.item_userfunction_tvname)).getText().toString());
            // Icons are set as the tile background, so the shadow of that drawable reports the
            // resource it was created from.
            assertEquals(icons[i], shadowOf(tile.findViewById(R.id.item_userfunction_ivicon).getBackground()).getCreatedFromResId());
            // Position and id are both i. The next started intent is read right after each click,
            // so every tile's launch is checked on its own.
            grid.performItemClick(tile, i, i);
            Intent next = shadowOf(a).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            assertEquals(types[i], next.getIntExtra("msg1", 0));
        }
    }
}
