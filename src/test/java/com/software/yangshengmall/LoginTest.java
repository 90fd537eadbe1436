/*
 * Robolectric tests of the login screen against ShopServer. loginWith and waitToast are shared
 * helpers, and other test classes use them too. The tests cover a successful login that saves the
 * profile and opens MainActivity; the rules that enable the login button, the password eye and
 * clear buttons, and a refused login; and the loading dialog shown during login.
 */
package com.software.yangshengmall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.InputType;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.software.yangshengmall.activity.UserLoginActivity;
import com.software.yangshengmall.util.getdata.LoginUtil;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

import telromex.util.used.view.view.MyLoadingDataDialogManager;

public class LoginTest extends ShopTestBase {

    /** Fills the login form and taps the button. */
    static UserLoginActivity loginWith(String account, String pwd) throws Exception {
        UserLoginActivity a = launch(new Intent(RuntimeEnvironment.getApplication(), UserLoginActivity.class));
        ((EditText) a.findViewById(R.id.u_l_et_uname)).setText(account);
        ((EditText) a.findViewById(R.id.u_l_et_upwd)).setText(pwd);
        a.findViewById(R.id.u_l_ib_login).performClick();
        return a;
    }

    static void waitToast(final String text) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Only the most recent toast counts, so a later toast with other text hides the
                // expected one.
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    @Test
    public void rightLoginStoresProfileAndOpensMain() throws Exception {
        UserLoginActivity a = loginWith("shop001", "123456");
        assertEquals(MainActivity.class.getName(), nextStarted(a).getComponent().getClassName());
        // A successful login must close the login screen as well as open MainActivity.
        assertTrue(a.isFinishing());
        assertEquals("1", LoginUtil.getUserId(a));
        assertEquals("13800138000", LoginUtil.getUserPhone(a));
        assertEquals("13800138000", LoginUtil.getLoginPhone(a));
        assertEquals("shop001", LoginUtil.getUserName(a));
        assertEquals("康乐养生馆", LoginUtil.getNickName(a));
        // The stored photo must be an absolute URL on the test server.
        assertEquals(ShopServer.url() + "/files/logo.png", LoginUtil.getUserPhoto(a));
    }

    @Test
    public void buttonEyeClearAndRefusal() throws Exception {
        Activity a = launch(new Intent(RuntimeEnvironment.getApplication(), UserLoginActivity.class));
        EditText uname = (EditText) a.findViewById(R.id.u_l_et_uname), pwd = (EditText) a.findViewById(R.id.u_l_et_upwd);
        pwd.setText("654321");
        // The button stays disabled while the account field is empty, even with a six-character
        // password.
        assertFalse(a.findViewById(R.id.u_l_ib_login).isEnabled());
        uname.setText("shop001");
        pwd.setText("12345");
        // A five-character password also keeps it disabled. With an account and six characters it
        // becomes enabled.
        assertFalse(a.findViewById(R.id.u_l_ib_login).isEnabled());
        pwd.setText("654321");
        assertTrue(a.findViewById(R.id.u_l_ib_login).isEnabled());
        a.findViewById(R.id.iv_eye).performClick();
        // The mask compares only the variation bits and ignores the class bits that are also part
        // of the input type.
        assertEquals(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, pwd.getInputType() & InputType.TYPE_MASK_VARIATION);
        a.findViewById(R.id.iv_eye).performClick();
        assertEquals(InputType.TYPE_TEXT_VARIATION_PASSWORD, pwd.getInputType() & InputType.TYPE_MASK_VARIATION);
        a.findViewById(R.id.u_l_ib_login).performClick();
        // A wrong password must keep the screen open and store no login.
        waitToast("账号或密码错误");
        assertFalse(a.isFinishing());
        assertFalse(LoginUtil.isLogin(a));
        a.findViewById(R.id.iv_cleartext_uname).performClick();
        a.findViewById(R.id.iv_cleartext_pwd).performClick();
        assertEquals("", uname.getText().toString());
        assertEquals("", pwd.getText().toString());
        // Clearing both fields disables the button again.
        assertFalse(a.findViewById(R.id.u_l_ib_login).isEnabled());
    }

    @Test
    public void loadingDialogShowsItsOwnMessageAndStaysOnBack() throws Exception {
        UserLoginActivity a = launch(new Intent(RuntimeEnvironment.getApplication(), UserLoginActivity.class));
        // Replaces the dialog manager made in onCreate with one that carries its own message and
        // cannot be cancelled.
        a.loadingToast = MyLoadingDataDialogManager.init(a, "正在登录...");
        a.loadingToast.setIsCancelable(false);
        ((EditText) a.findViewById(R.id.u_l_et_uname)).setText("shop001");
        ((EditText) a.findViewById(R.id.u_l_et_upwd)).setText("123456");
        a.findViewById(R.id.u_l_ib_login).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        // The message is expected as the second child of the dialog's content layout.
        ViewGroup content = (ViewGroup) ((ViewGroup) d.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("正在登录...", ((TextView) content.getChildAt(1)).getText().toString());
        // Back must leave a non-cancellable dialog showing, and the login must still finish and
        // open MainActivity.
        d.onBackPressed();
        assertTrue(d.isShowing());
        assertEquals(MainActivity.class.getName(), nextStarted(a).getComponent().getClassName());
    }
}
