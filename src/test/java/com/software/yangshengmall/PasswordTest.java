/*
 * Runs the forgotten-password and change-password screens against ShopServer. Each test requests a
 * code, reads the code the server sent through ShopServer.lastCode, passes step one, then submits
 * a new password pair. The static helpers type into fields, wait for text or visibility, and read
 * the vendor's stored password back from server state, so each test can confirm whether the change
 * reached the server. The last test checks that destroying the change screen stops its resend
 * countdown.
 */
package com.software.yangshengmall;

import static com.software.yangshengmall.LoginTest.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.software.yangshengmall.activity.ForgetPwdActivity;
import com.software.yangshengmall.activity.UpdatePwdActivity;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import shopserver.ShopServer;

public class PasswordTest extends ShopTestBase {
    /**
     * The vendor's phone; the change screen fills it in from the login, as the third test checks.
     */
    static final String PHONE = "13800138000";

    /**
     * setText fires the field's TextWatchers, so buttons that depend on the input update at once.
     */
    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static void waitText(final TextView v, final String text) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(v.getText().toString());
            }
        });
    }

    static void waitVisible(final View v) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return v.getVisibility() == View.VISIBLE;
            }
        });
    }

    /**
     * Reads the stored password straight from the server's state, not through the app.
     */
    static String password() throws Exception {
        return ShopServer.state().getJSONObject("Vendor").getString("Password");
    }

    /** Submits a new password pair and checks the refusal shown. */
    static void refused(Activity a, int pwd, int repwd, int submit, String p1, String p2, String msg) throws Exception {
        type(a, pwd, p1);
        type(a, repwd, p2);
        a.findViewById(submit).performClick();
        waitToast(msg);
    }

    @Test
    public void forgottenPasswordIsReplacedAndLogsIn() throws Exception {
        Activity a = launch(new Intent(RuntimeEnvironment.getApplication(), ForgetPwdActivity.class));
        type(a, R.id.forgetpwd_et_phone, PHONE);
        TextView getCode = (TextView) a.findViewById(R.id.forgetpwd_btn_getcode);
        getCode.performClick();
        // The countdown starts at 60 seconds and the button is disabled while it runs.
        waitText(getCode, "(60s)后重试");
        assertFalse(getCode.isEnabled());
        // Waiting for a value in the fifties proves the countdown ticks, not just that it was set
        // once.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return getCode.getText().toString().matches("\\(5\\ds\\)后重试");
            }
        });
        // The right code is whatever the server last sent to this phone.
        type(a, R.id.forgetpwd_et_code, ShopServer.lastCode(PHONE));
        a.findViewById(R.id.forgetpwd_btn_nextstep).performClick();
        waitVisible(a.findViewById(R.id.forgetpwd_ll_step2));
        type(a, R.id.forgetpwd_et_pwd, "abc789");
        type(a, R.id.forgetpwd_et_repwd, "abc789");
        a.findViewById(R.id.forgetpwd_btn_sumit).performClick();
        waitToast("密码修改成功");
        assertTrue(a.isFinishing());
        assertEquals("abc789", password());
        // Logging in with the new password must reach the main screen.
        assertEquals(MainActivity.class.getName(),
                nextStarted(LoginTest.loginWith("shop001", "abc789")).getComponent().getClassName());
    }

    @Test
    public void forgottenPasswordRules() throws Exception {
        Activity a = launch(new Intent(RuntimeEnvironment.getApplication(), ForgetPwdActivity.class));
        View getCode = a.findViewById(R.id.forgetpwd_btn_getcode), next = a.findViewById(R.id.forgetpwd_btn_nextstep);
        // Ten digits leave the get-code button disabled; the full eleven-digit number enables it.
        type(a, R.id.forgetpwd_et_phone, "1380013800");
        assertFalse(getCode.isEnabled());
        type(a, R.id.forgetpwd_et_phone, PHONE);
        assertTrue(getCode.isEnabled());
        getCode.performClick();
        waitToast("验证码已发送，请注意查收");
        // Picks a six-digit code that surely differs from the one sent: if the server sent 000000,
        // 111111 is typed, otherwise 000000.
        type(a, R.id.forgetpwd_et_code, "000000".equals(ShopServer.lastCode(PHONE)) ? "111111" : "000000");
        // Next is enabled by a six-digit code even when the code is wrong, so the refusal comes
        // from the check after the click.
        assertTrue(next.isEnabled());
        next.performClick();
        waitToast("验证码错误");
        // Step two stays hidden after a wrong code.
        assertEquals(View.GONE, a.findViewById(R.id.forgetpwd_ll_step2).getVisibility());
        type(a, R.id.forgetpwd_et_code, ShopServer.lastCode(PHONE));
        next.performClick();
        waitVisible(a.findViewById(R.id.forgetpwd_ll_step2));
        refused(a, R.id.forgetpwd_et_pwd, R.id.forgetpwd_et_repwd, R.id.forgetpwd_btn_sumit, "abc789", "abc788", "两次输入的密码不一致");
        refused(a, R.id.forgetpwd_et_pwd, R.id.forgetpwd_et_repwd, R.id.forgetpwd_btn_sumit, "abc78", "abc78", "密码长度不能少于6位");
        // Neither refused pair changed the stored password, which keeps its seeded value.
        assertEquals("123456", password());
    }

    @Test
    public void updatePasswordForTheLoggedInPhone() throws Exception {
        login();
        Activity a = launch(new Intent(RuntimeEnvironment.getApplication(), UpdatePwdActivity.class));
        EditText phone = (EditText) a.findViewById(R.id.udpatepwd_et_phone);
        assertEquals(PHONE, phone.getText().toString());
        // The phone field is filled and locked, so the code goes to the logged-in phone.
        assertFalse(phone.isEnabled());
        TextView getCode = (TextView) a.findViewById(R.id.updatepwd_btn_getcode);
        getCode.performClick();
        waitText(getCode, "(60s)后重试");
        View next = a.findViewById(R.id.updatepwd_btn_nextstep);
        // Three digits keep next disabled.
        type(a, R.id.updatepwd_et_code, "123");
        assertFalse(next.isEnabled());
        type(a, R.id.updatepwd_et_code, ShopServer.lastCode(PHONE));
        next.performClick();
        waitVisible(a.findViewById(R.id.updatepwd_ll_step2));
        int pwd = R.id.updatepwd_et_pwd, repwd = R.id.updatepwd_et_repwd, submit = R.id.updatepwd_btn_sumit;
        // Refusals come in this order: a character other than a letter or digit, then a mismatch,
        // then a length under six. Each pair is built to break only its own rule.
        refused(a, pwd, repwd, submit, "abc#789", "abc#789", "密码须为6-16位字母或数字");
        refused(a, pwd, repwd, submit, "abc789", "abc788", "两次输入的密码不一致");
        refused(a, pwd, repwd, submit, "abc78", "abc78", "密码长度不能少于6位");
        type(a, pwd, "abc789");
        type(a, repwd, "abc789");
        a.findViewById(submit).performClick();
        waitToast("密码修改成功");
        assertTrue(a.isFinishing());
        assertEquals("abc789", password());
    }

    @Test
    public void leavingUpdatePasswordStopsTheCountdown() throws Exception {
        login();
        // Built through the controller rather than launch, so the test can drive pause, stop and
        // destroy itself.
        ActivityController<UpdatePwdActivity> c = Robolectric.buildActivity(UpdatePwdActivity.class).setup();
        TextView getCode = (TextView) c.get().findViewById(R.id.updatepwd_btn_getcode);
        getCode.performClick();
        waitText(getCode, "(60s)后重试");
        // After destroy, a second and a half of real time plus idling the main looper would change
        // the label if the countdown were still running, so it must still read 60 seconds.
        c.pause().stop().destroy();
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("(60s)后重试", getCode.getText().toString());
    }
}
