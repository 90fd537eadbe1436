/*
 * Tests PackageDetailActivity for the project id given in msg1. It checks the name, price and
 * service count, the technician grid and the description page address. It also checks the picture
 * gallery, its dot indicator and auto-advance, and the evaluation link that opens WebActivity. A
 * separate test shows that auto-advance stops once the screen is destroyed. An unknown id gets a
 * refusal toast, and a project with no pictures closes with a toast.
 */
package com.software.yangshengmall.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.software.yangshengmall.R;
import com.software.yangshengmall.ShopTestBase;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

public class PackageDetailTest extends ShopTestBase {

    private static String text(PackageDetailActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** index of the selected dot, -1 when none or the dots are missing */
    private static int dot(ViewGroup dots, int n) {
        // Returns the index of the only selected dot: -1 if the dot count is wrong or none is
        // selected, -2 if more than one is selected.
        if (dots.getChildCount() != n) return -1;
        int sel = -1;
        for (int i = 0; i < n; i++)
            if (shadowOf(((ImageView) dots.getChildAt(i)).getDrawable()).getCreatedFromResId() == R.drawable.ind_selected)
                sel = sel == -1 ? i : -2;
        return sel;
    }

    @Test
    public void showsTheProjectWithGalleryTechniciansPageAndEvaluations() throws Exception {
        PackageDetailActivity a = launch(new Intent(RuntimeEnvironment.getApplication(), PackageDetailActivity.class)
                .putExtra("msg1", "1"));
        waitFor(() -> "足疗按摩".equals(text(a, R.id.packagedetail_tv_name)));
        assertEquals("128.00", text(a, R.id.packagedetail_tv_price));
        assertEquals("已服务1次", text(a, R.id.packagedetail_tv_servicenum));
        GridView techs = (GridView) a.findViewById(R.id.packagedetail_gvns_product);
        // The grid holds three technicians; the second one is checked.
        waitFor(() -> techs.getChildCount() == 3);
        assertEquals("李强", ((TextView) techs.getChildAt(1).findViewById(R.id.item_packagedetail_tv_name)).getText().toString());
        assertEquals("推拿师", ((TextView) techs.getChildAt(1).findViewById(R.id.item_packagedetail_tv_job)).getText().toString());
        assertTrue(shadowOf((WebView) a.findViewById(R.id.productinfo_sv)).getLastLoadedUrl().endsWith("?spId=1"));

        Gallery g = (Gallery) a.findViewById(R.id.productinfo_gallery_imgs);
        ViewGroup dots = (ViewGroup) a.findViewById(R.id.productinfo_ll_dots);
        int start = g.getSelectedItemPosition();
        assertTrue(start > 3); // mid-way in the endless row: it can be swiped back from the first picture
        // With three pictures, the selected dot is the gallery position mod 3; e.g. a start of 7
        // selects dot 1.
        assertEquals(start % 3, dot(dots, 3));
        // the auto-advance moves to the next picture; the selected dot follows
        waitFor(() -> g.getSelectedItemPosition() == start + 1 && dot(dots, 3) == (start + 1) % 3);
        // A created-from resource id of -1 means the drawable was not built from a resource, so
        // the shown picture is a loaded one.
        waitFor(() -> ((ImageView) g.getSelectedView().findViewById(R.id.i_p_i_i_iv_pic)).getDrawable() != null
                && shadowOf(((ImageView) g.getSelectedView().findViewById(R.id.i_p_i_i_iv_pic)).getDrawable()).getCreatedFromResId() == -1);

        a.findViewById(R.id.packagedetail_rl_serviceevaluate).performClick();
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("服务评价", web.getStringExtra("msg1"));
        // The evaluation page is opened in WebActivity with a title and an address carrying the
        // project id.
        assertTrue(web.getStringExtra("msg2").endsWith("ServerProjectId=1"));
    }

    @Test
    public void leavingTheScreenStopsTheGallery() throws Exception {
        ActivityController<PackageDetailActivity> c = Robolectric.buildActivity(PackageDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PackageDetailActivity.class).putExtra("msg1", "1")).setup();
        Gallery g = (Gallery) c.get().findViewById(R.id.productinfo_gallery_imgs);
        // A set adapter means the pictures have arrived and the gallery is filled.
        waitFor(() -> g.getAdapter() != null);
        int start = g.getSelectedItemPosition();
        // Waiting for one advance shows the timer is running before the teardown.
        waitFor(() -> g.getSelectedItemPosition() == start + 1);
        c.pause().stop().destroy();
        // Gives three seconds of real time for any pending advance to come due, then runs whatever
        // the main looper queued.
        Thread.sleep(3000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(start + 1, g.getSelectedItemPosition());
    }

    @Test
    public void unknownProjectIsRefusedAndOneWithoutPicturesCloses() throws Exception {
        Intent detail = new Intent(RuntimeEnvironment.getApplication(), PackageDetailActivity.class);
        launch(detail.putExtra("msg1", "99"));
        waitFor(() -> "服务项目不存在".equals(ShadowToast.getTextOfLatestToast()));
        // Empties the Pictures array of Projects entry 14, which the test then opens with msg1
        // "15".
        ShopServer.state().getJSONArray("Projects").getJSONObject(14).put("Pictures", new JSONArray());
        // putExtra replaces the earlier msg1 on the reused intent.
        PackageDetailActivity a = launch(detail.putExtra("msg1", "15"));
        waitFor(() -> a.isFinishing());
        assertEquals("暂无数据", ShadowToast.getTextOfLatestToast());
    }
}
