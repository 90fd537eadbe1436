/*
 * Robolectric tests of the change-phone screen against the local ShopServer. open logs in,
 * launches the screen and checks that it shows the logged-in phone. One test walks through the
 * password check, code request, code entry and submit, then checks the new phone in both the
 * stored login data and the server state. The other checks that an empty or wrong password and a
 * malformed number are refused with toasts, and that the server phone stays unchanged.
 */
package com.software.yangshengmall;

import static com.software.yangshengmall.LoginTest.waitToast;
import static com.software.yangshengmall.PasswordTest.type;
import static com.software.yangshengmall.PasswordTest.waitVisible;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.software.yangshengmall.activity.ChangePhoneActivity;
import com.software.yangshengmall.util.getdata.LoginUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import shopserver.ShopServer;

public class ChangePhoneTest extends ShopTestBase {

    static Activity open() throws Exception {
        login();
        Activity a = launch(new Intent(RuntimeEnvironment.getApplication(), ChangePhoneActivity.class));
        assertEquals("13800138000", ((TextView) a.findViewById(R.id.changephone_tv_username)).getText().toString());
        return a;
    }

    @Test
    public void newPhoneIsStored() throws Exception {
        Activity a = open();
        type(a, R.id.changephone_et_pwd, "123456");
        a.findViewById(R.id.changephone_btn_next).performClick();
        // Step two appears only after the server accepts the password, so the test waits for it
        // instead of asserting at once.
        waitVisible(a.findViewById(R.id.changephone_ll_step2));
        type(a, R.id.changephone_et_phone, "13900139000");
        a.findViewById(R.id.changephone_btn_getcode).performClick();
        waitToast("验证码已发送，请注意查收");
        // The server keeps the last code it issued for the number, and the test reads that code
        // back to enter it.
        type(a, R.id.changephone_et_code, ShopServer.lastCode("13900139000"));
        a.findViewById(R.id.changephone_btn_submit).performClick();
        waitToast("手机号修改成功");
        assertTrue(a.isFinishing());
        assertEquals("13900139000", LoginUtil.getUserPhone(a));
        assertEquals("13900139000", ShopServer.state().getJSONObject("Vendor").getString("Phone"));
    }

    @Test
    public void wrongPasswordAndInvalidPhoneAreRefused() throws Exception {
        Activity a = open();
        a.findViewById(R.id.changephone_btn_next).performClick();
        waitToast("请输入登录密码");
        type(a, R.id.changephone_et_pwd, "654321");
        a.findViewById(R.id.changephone_btn_next).performClick();
        waitToast("账号或密码错误");
        // A wrong password must leave step two hidden.
        assertEquals(View.GONE, a.findViewById(R.id.changephone_ll_step2).getVisibility());
        type(a, R.id.changephone_et_pwd, "123456");
        a.findViewById(R.id.changephone_btn_next).performClick();
        waitVisible(a.findViewById(R.id.changephone_ll_step2));
        // This number has eleven digits but starts with 12, and the screen must refuse it with a
        // format toast.
        type(a, R.id.changephone_et_phone, "12345678901");
        a.findViewById(R.id.changephone_btn_getcode).performClick();
        waitToast("手机号格式不正确");
        assertEquals("13800138000", ShopServer.state().getJSONObject("Vendor").getString("Phone"));
    }
}
