/*
 * Tests QR scanning for write-off codes and how com.ixletra.MainActivity shows scanned text. The
 * first test logs in and opens the write-off screen from the product grid. It taps the right icon
 * to start CaptureActivity, then feeds a generated camera frame that carries a QR code. The
 * decoded text goes to com.ixletra.MainActivity, both screens finish, and the resumed write-off
 * screen shows the code in its field. The other tests start com.ixletra.MainActivity directly with
 * a "code" extra and check how bookmark and http/https texts become a clickable link.
 */
package com.software.yangshengmall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.ixletra.CaptureActivity;
import com.software.yangshengmall.activity.ProductActivity;
import com.software.yangshengmall.activity.WriteoffDetailActivity;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

public class ScanTest extends ShopTestBase {

    @Test
    public void aScannedWriteOffCodeComesBackIntoTheField() throws Exception {
        login();
        ProductActivity p = Robolectric.buildActivity(ProductActivity.class).setup().get();
        ((GridView) p.findViewById(R.id.myuser_item_myoften)).performItemClick(null, 7, 0);
        ActivityController<WriteoffDetailActivity> wc =
                Robolectric.buildActivity(WriteoffDetailActivity.class, nextStarted(p)).setup();
        wc.get().findViewById(R.id.iv_right).performClick();
        Intent i = nextStarted(wc.get());
        assertEquals(CaptureActivity.class.getName(), i.getComponent().getClassName());
        // Pausing here lets the resume at the end run the write-off screen's resume path after the
        // scan, which is when the field is expected to hold the code.
        wc.pause();
        CaptureActivity c = launch(i);
        // Reads the private camera field so a frame can be pushed through the shadow camera's
        // preview callback.
        Camera cam = ReflectionHelpers.getField(c, "camera");
        Camera.Size s = cam.getParameters().getPreviewSize();
        // Encodes the QR at exactly the preview size, so each matrix cell maps to one frame pixel.
        BitMatrix m = new QRCodeWriter().encode("A12345678901234", BarcodeFormat.QR_CODE, s.width, s.height);
        // Sizes a YUV 4:2:0 frame: width*height luma bytes plus half as many chroma bytes, e.g.
        // 640x480 gives 307200 + 153600 = 460800 bytes.
        byte[] frame = new byte[s.width * s.height * 3 / 2];
        // 128 is the neutral chroma value, so the colour plane adds nothing; the luma plane is
        // overwritten below.
        Arrays.fill(frame, (byte) 128);
        for (int y = 0; y < s.height; y++)
            for (int x = 0; x < s.width; x++)
                frame[y * s.width + x] = (byte) (m.get(x, y) ? 0 : 255);
        shadowOf(cam).invokePreviewCallback(frame);
        Intent r = nextStarted(c);
        // The scanner forwards the decoded text to com.ixletra.MainActivity instead of returning
        // it directly.
        assertEquals(com.ixletra.MainActivity.class.getName(), r.getComponent().getClassName());
        assertTrue(c.isFinishing());
        // For a write-off code, the result screen is expected to finish as soon as it starts.
        assertTrue(launch(r).isFinishing());
        wc.resume();
        assertEquals("A12345678901234",
                ((EditText) wc.get().findViewById(R.id.writeoff_detail_et_code)).getText().toString());
    }

    /**
     * Opens the result screen the way the scanner does, with the scanned text as the "code" extra.
     */
    static Activity result(String code) throws Exception {
        return launch(new Intent(RuntimeEnvironment.getApplication(), com.ixletra.MainActivity.class).putExtra("code", code));
    }

    @Test
    public void bookmarkAndHttpCodesShowALink() throws Exception {
        // A MEBKM bookmark puts its TITLE in the title view and its URL in the link view; clicking
        // the link starts ACTION_VIEW on that address.
        Activity a = result("MEBKM:TITLE:养生馆;URL:http://shop.example.com/a;;");
        assertEquals("养生馆", ((TextView) a.findViewById(R.id.a_m_sm_title)).getText().toString());
        TextView link = a.findViewById(R.id.a_m_sm_http);
        assertEquals("http://shop.example.com/a", link.getText().toString());
        link.performClick();
        Intent v = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, v.getAction());
        assertEquals("http://shop.example.com/a", v.getDataString());

        // A bare http address hides the title, still shows the link, and clicking it also finishes
        // the screen.
        a = result("http://shop.example.com/b");
        assertEquals(View.GONE, a.findViewById(R.id.a_m_sm_title).getVisibility());
        link = a.findViewById(R.id.a_m_sm_http);
        assertEquals("http://shop.example.com/b", link.getText().toString());
        link.performClick();
        assertEquals("http://shop.example.com/b", shadowOf(a).getNextStartedActivity().getDataString());
        assertTrue(a.isFinishing());
    }

    @Test
    public void anHttpsBookmarkOpensItsAddress() throws Exception {
        // The same bookmark format with an https address must keep the scheme all the way to the
        // view intent.
        Activity a = result("MEBKM:TITLE:养生馆;URL:https://shop.example.com/a;;");
        TextView link = a.findViewById(R.id.a_m_sm_http);
        assertEquals("https://shop.example.com/a", link.getText().toString());
        link.performClick();
        assertEquals("https://shop.example.com/a", shadowOf(a).getNextStartedActivity().getDataString());
    }
}
