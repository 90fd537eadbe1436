/*
 * Checks that with ShopServer stopped, the start screen still moves on, and that the next activity
 * it starts is UserLoginActivity.
 */
package com.software.yangshengmall;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.software.yangshengmall.activity.UserLoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import shopserver.ShopServer;

public class InitActivityTest extends ShopTestBase {

    @Test
    public void withNoServiceAnsweringTheStartReachesLogin() throws Exception {
        // Stopping the server makes every start-up request fail.
        ShopServer.stop();
        InitActivity a = Robolectric.buildActivity(InitActivity.class).setup().get();
        Intent next = nextStarted(a);
        assertEquals(UserLoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
