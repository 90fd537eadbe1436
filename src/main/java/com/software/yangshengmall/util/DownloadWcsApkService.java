/*
 * Downloads an update package in the background and opens the system installer for it. The URL
 * comes from the "downurl" extra of either the start or the bind intent and is kept in a field. A
 * bound client calls addCallback and then start on the binder. start runs FileHelper.download on a
 * new thread and posts the result to the main thread, where the callback receives "finish" and an
 * ACTION_VIEW intent for the saved file is launched.
 */
package com.software.yangshengmall.util;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.io.File;

import so.shanku.utilslibrary.upadateversion.FileHelper;

/**
 * 下载新版本安装包（extra "downurl"），完成后回调 "finish" 并打开安装界面
 */
public class DownloadWcsApkService extends Service {
    private String downUrl;
    private final DownloadBinder binder = new DownloadBinder();

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.hasExtra("downurl")) {
            downUrl = intent.getStringExtra("downurl");
        }
        // The system does not recreate the service with this intent after the process is killed.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        downUrl = intent.getStringExtra("downurl");
        return binder;
    }

    public class DownloadBinder extends Binder {
        private ICallbackResult callback;

        public void addCallback(ICallbackResult callback) {
            this.callback = callback;
        }

        public void start() {
            // The URL is read once, when start is called, so a later bind with another URL does
            // not change a download that is already running.
            final String url = downUrl;
            final Handler handler = new Handler(Looper.getMainLooper());
            new Thread() {
                @Override
                public void run() {
                    final File file;
                    try {
                        file = FileHelper.download(url);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // On failure nothing is posted: the callback gets no result and no
                        // installer opens.
                        return;
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.OnBackResult("finish");
                            }
                            Intent install = new Intent(Intent.ACTION_VIEW);
                            install.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                            // Needed because a service context has no task of its own to start an
                            // activity in.
                            install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(install);
                        }
                    });
                }
            }.start();
        }
    }
}
