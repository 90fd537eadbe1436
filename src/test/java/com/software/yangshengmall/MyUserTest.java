/*
 * Drives the "my" screen after login. The header must show the vendor's name and phone, each
 * settings row must start its own screen, and logging out must wait for the dialog's confirm. The
 * version row must either report the current version or offer an update and download it. The
 * server's version record is edited mid-test to switch between the two version outcomes, and
 * handling of the upgrade dialog and download is borrowed from StartTest.
 */
package com.software.yangshengmall;

import static com.software.yangshengmall.LoginTest.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.software.yangshengmall.activity.ChangePhoneActivity;
import com.software.yangshengmall.activity.ForgetPwdActivity;
import com.software.yangshengmall.activity.MyUserActivity;
import com.software.yangshengmall.activity.UpdatePwdActivity;
import com.software.yangshengmall.activity.WebActivity;
import com.software.yangshengmall.util.DownloadWcsApkService;
import com.software.yangshengmall.util.getdata.LoginUtil;

import java.io.File;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import shopserver.ShopServer;

public class MyUserTest extends ShopTestBase {

    /**
     * Launched with an application-context intent, apart from the tab host.
     */
    static Activity mine() throws Exception {
        return launch(new Intent(RuntimeEnvironment.getApplication(), MyUserActivity.class));
    }

    /**
     * Assumes the click starts an activity; if none starts, getNextStartedActivity returns null
     * and the call throws instead of failing an assertion.
     */
    static String opens(Activity a, int row) {
        a.findViewById(row).performClick();
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void headerFromLoginAndRowsOpenTheirScreens() throws Exception {
        // A real login with these credentials supplies the name and phone expected below.
        nextStarted(LoginTest.loginWith("shop001", "123456"));
        Activity a = mine();
        assertEquals("康乐养生馆", ((TextView) a.findViewById(R.id.myuser_tv_name)).getText().toString());
        assertEquals("13800138000", ((TextView) a.findViewById(R.id.myuser_tv_phone)).getText().toString());
        assertEquals(ChangePhoneActivity.class.getName(), opens(a, R.id.myuser_rl_changephone));
        assertEquals(UpdatePwdActivity.class.getName(), opens(a, R.id.myuser_rl_updatepwd));
        assertEquals(ForgetPwdActivity.class.getName(), opens(a, R.id.myuser_rl_forgetpwd));
        // Checked inline rather than through opens, because the web row also passes a title in
        // msg1 and a URL in msg2.
        a.findViewById(R.id.myuser_rl_job).performClick();
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("人才市场", web.getStringExtra("msg1"));
        assertEquals("http://m.shop.example//AppIntechface/PersonMarcket", web.getStringExtra("msg2"));
    }

    @Test
    public void versionRowShowsNewestOrDownloadsTheUpdate() throws Exception {
        login();
        final Activity a = mine();
        a.findViewById(R.id.myuser_rl_vision).performClick();
        // The version check answers asynchronously, so the first dialog is awaited before its
        // message is read.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowAlertDialog.getLatestAlertDialog() != null;
            }
        });
        assertEquals("当前已是最新版本", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Raising the server's version number makes the next check offer an update instead of the
        // current-version message.
        ShopServer.state().getJSONObject("Version").put("VersionNo", "2.0");
        a.findViewById(R.id.myuser_rl_vision).performClick();
        Dialog d = StartTest.upversionDialog();
        assertEquals("发现新版本，是否立即更新？",
                ((TextView) d.findViewById(R.id.dialog_tv_upversion_msg)).getText().toString());
        // The download service is fetched before confirming, so the test already holds it when the
        // download begins.
        DownloadWcsApkService s = StartTest.downloadService();
        d.findViewById(R.id.exit_sure).performClick();
        File apk = StartTest.download(a, s);
        assertTrue(apk.length() > 0);
    }

    @Test
    public void logOutClearsLoginAfterConfirm() throws Exception {
        login();
        Activity a = mine();
        a.findViewById(R.id.mysuer_btn_exit).performClick();
        // Cancelling must leave the login in place, which the next line checks before the second
        // attempt.
        ShadowDialog.getLatestDialog().findViewById(R.id.exit_cancel).performClick();
        assertTrue(LoginUtil.isLogin(a));
        a.findViewById(R.id.mysuer_btn_exit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.exit_sure).performClick();
        // The toast is awaited before checking, then the login must be cleared and the screen
        // closing.
        waitToast("已退出登录");
        assertFalse(LoginUtil.isLogin(a));
        assertTrue(a.isFinishing());
    }
}
