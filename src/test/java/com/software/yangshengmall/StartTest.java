/*
 * Tests InitActivity's version check at startup. With an unchanged version, it goes to login or to
 * the main screen depending on the stored login. Once the server reports version 2.0, it shows the
 * update dialog with the server's note instead. Confirming the dialog still moves to login and
 * starts DownloadWcsApkService. Robolectric only records startService and bindService calls, so
 * the helpers create the service, answer its bind, and deliver the start by hand. The downloaded
 * file must then match the served apk byte for byte.
 */
package com.software.yangshengmall;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import com.software.yangshengmall.activity.UserLoginActivity;
import com.software.yangshengmall.util.DownloadWcsApkService;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import shopserver.ShopServer;
import so.shanku.utilslibrary.upadateversion.FileHelper;

public class StartTest extends ShopTestBase {

    @Test
    public void sameVersionGoesToLoginOrMain() throws Exception {
        // Robolectric gives each test fresh shared preferences, so no login is stored and login
        // comes next.
        InitActivity a = Robolectric.buildActivity(InitActivity.class).setup().get();
        assertEquals(UserLoginActivity.class.getName(), nextStarted(a).getComponent().getClassName());
        login();
        a = Robolectric.buildActivity(InitActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), nextStarted(a).getComponent().getClassName());
    }

    @Test
    public void newerVersionShowsDialogAndConfirmDownloads() throws Exception {
        // Setting the server's VersionNo to 2.0 makes InitActivity show the update dialog in this
        // test.
        ShopServer.state().getJSONObject("Version").put("VersionNo", "2.0");
        InitActivity a = Robolectric.buildActivity(InitActivity.class).setup().get();
        Dialog d = upversionDialog();
        assertEquals("修复已知问题，提升稳定性",
                ((TextView) d.findViewById(R.id.dialog_tv_upversion_msg)).getText().toString());
        // The service must exist before the confirm click so the bind that the click triggers can
        // be answered.
        DownloadWcsApkService s = downloadService();
        d.findViewById(R.id.exit_sure).performClick();
        assertEquals(UserLoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // Runs the download and returns the file the install intent points at.
        File apk = download(a, s);
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/shopserver/files/app.apk")), Files.readAllBytes(apk.toPath()));
    }

    /** The shown update dialog, waiting for it. */
    static Dialog upversionDialog() throws Exception {
        final Dialog[] d = new Dialog[1];
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Picks a showing dialog that has the update message view; if several match, the
                // last one wins.
                for (Dialog x : ShadowDialog.getShownDialogs())
                    if (x.isShowing() && x.findViewById(R.id.dialog_tv_upversion_msg) != null) d[0] = x;
                return d[0] != null;
            }
        });
        return d[0];
    }

    /** Creates DownloadWcsApkService and has it answer the next bind (creating it runs the main looper). */
    static DownloadWcsApkService downloadService() {
        // Marks external storage as mounted for any code that checks its state before downloading.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), DownloadWcsApkService.class);
        DownloadWcsApkService s = Robolectric.buildService(DownloadWcsApkService.class, i).create().get();
        // Makes a bindService to this component connect to this same instance's binder.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(i.getComponent(), s.onBind(i));
        return s;
    }

    /** Delivers the start the confirm made to the service; returns the file the installer then opens. */
    static File download(Activity a, DownloadWcsApkService s) throws Exception {
        Intent service = shadowOf(a).getNextStartedService();
        assertEquals(DownloadWcsApkService.class.getName(), service.getComponent().getClassName());
        // Delivers the recorded start intent directly, with start id 1.
        s.onStartCommand(service, 0, 1);
        final Intent[] install = new Intent[1];
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                // The install intent is started from the application, not the activity; intents
                // that are not ACTION_VIEW are skipped.
                if (i != null && Intent.ACTION_VIEW.equals(i.getAction())) install[0] = i;
                return install[0] != null;
            }
        });
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        File f = new File(install[0].getData().getPath());
        // The apk must land directly in FileHelper's download cache directory.
        assertEquals(new File(FileHelper.getDownloadApkCachePath()), f.getParentFile());
        return f;
    }
}
