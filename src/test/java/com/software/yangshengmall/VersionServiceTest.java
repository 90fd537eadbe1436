/*
 * Starts UpdateVersionService with a "url" extra that points at the server's SelectAppVersionInfo
 * endpoint. It checks that the answer brings up a showing AlertDialog with the expected title and
 * message.
 */
package com.software.yangshengmall;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import shopserver.ShopServer;
import so.shanku.utilslibrary.upadateversion.UpdateVersionService;

public class VersionServiceTest extends ShopTestBase {

    @Test
    public void versionAnswerShowsTheUpdateDialog() throws Exception {
        Intent i = new Intent().putExtra("url", ShopServer.url() + "/VendorWebService.asmx/SelectAppVersionInfo");
        // startCommand with start id 1 delivers the intent; the request then runs off the main
        // thread, so the dialog is awaited.
        Robolectric.buildService(UpdateVersionService.class, i).create().startCommand(0, 1);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(true, d.isShowing());
        assertEquals("检测到新版本", shadowOf(d).getTitle().toString());
        assertEquals("升级内容", shadowOf(d).getMessage().toString());
    }
}
