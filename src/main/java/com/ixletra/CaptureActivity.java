/*
 * Scans barcodes from the live camera preview. onResume opens the camera and registers this
 * activity for preview frames, and the surface callback attaches the preview display. Each frame
 * goes through the zxing reader until one decodes. The first decoded text is passed to
 * MainActivity under the extra "code" and this screen finishes. onPause releases the camera so the
 * next resume can open it again.
 */
package com.ixletra;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.software.yangshengmall.R;

/**
 * 扫码：相机预览的每一帧交给 zxing 识别，第一个结果以 extra "code" 打开 MainActivity 并关闭本界面
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {
    private SurfaceHolder holder;
    private Camera camera;
    /**
     * Set after the first successful decode, so frames that still arrive before the camera is
     * released cannot start MainActivity a second time.
     */
    private boolean found;
    /**
     * One reader is reused for every frame.
     */
    private final MultiFormatReader reader = new MultiFormatReader();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        holder = ((SurfaceView) findViewById(R.id.capture_preview)).getHolder();
        holder.addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        camera = Camera.open();
        camera.setPreviewCallback(this);
        // Called directly because the surface may already exist from an earlier resume, and then
        // no new surfaceCreated callback arrives. If the surface is not ready yet,
        // setPreviewDisplay fails quietly and the real callback repeats this step.
        surfaceCreated(holder);
    }

    @Override
    protected void onPause() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        super.onPause();
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        // The surface can be created while the activity is paused and the camera is released. In
        // that case nothing happens until onResume.
        if (camera == null) {
            return;
        }
        try {
            camera.setPreviewDisplay(surfaceHolder);
        } catch (Exception e) {
            // 画面还没有准备好，surfaceCreated 时再设置
        }
        camera.startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera cam) {
        if (found) {
            return;
        }
        Camera.Size size = cam.getParameters().getPreviewSize();
        Result result;
        try {
            // The luminance source reads only the first width×height bytes of the frame as the Y
            // plane, so a 640×480 preview uses 307,200 bytes. decode throws when a frame holds no
            // readable code, so every such frame ends in the catch.
            result = reader.decode(new BinaryBitmap(new HybridBinarizer(new PlanarYUVLuminanceSource(
                    data, size.width, size.height, 0, 0, size.width, size.height, false))));
        } catch (Exception e) {
            return;// 这一帧没有识别出来
        }
        found = true;
        startActivity(new Intent(this, MainActivity.class).putExtra("code", result.getText()));
        finish();
    }
}
