/*
 * Launches WebActivity with a title in msg1 and an address in msg2. It checks the shown title and
 * the address loaded, with "&amp;" turned into "&", and that back closes the screen.
 */
package com.software.yangshengmall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.software.yangshengmall.activity.WebActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import shopserver.ShopServer;

public class WebActivityTest extends ShopTestBase {

    @Test
    public void showsTitleAndCleanedAddressAndBackCloses() throws Exception {
        // The address carries an HTML-escaped ampersand, which WebActivity must unescape before
        // loading.
        Activity a = launch(new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra("msg1", "人才市场").putExtra("msg2", ShopServer.url() + "/files/p1.png?a=1&amp;b=2"));
        assertEquals("人才市场", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(ShopServer.url() + "/files/p1.png?a=1&b=2",
                shadowOf((WebView) a.findViewById(R.id.mywebview)).getLastLoadedUrl());
        a.findViewById(R.id.btn_back).performClick();
        assertTrue(a.isFinishing());
    }
}
