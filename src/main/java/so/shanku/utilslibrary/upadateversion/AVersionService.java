/*
 * Abstract base for an update-check service. Each start command fetches the "url" extra through
 * GetServicesDataUtil and, on success, hands the response text to the subclass's onResponses. The
 * subclass decides whether an update is needed and may call showVersionDialog. In that dialog, OK
 * downloads the given URL with FileHelper on a new thread, and cancel just closes the dialog.
 */
package so.shanku.utilslibrary.upadateversion;

import android.app.AlertDialog;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;

import aym.util.getservicesdata.GetServicesDataQueue;
import aym.util.getservicesdata.GetServicesDataUtil;

/**
 * 版本检查服务：请求 extra "url" 的内容交给 onResponses()；showVersionDialog() 确认后下载新版本
 */
public abstract class AVersionService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Failed requests end here without a callback, so onResponses sees only successful
        // replies.
        GetServicesDataUtil.init().getData(new GetServicesDataQueue(0, null, true, intent.getStringExtra("url"), "", null,
                new GetServicesDataUtil.IGetServicesDataCallBack() {
                    @Override
                    public void onLoaded(GetServicesDataQueue q) {
                        if (q.isOk()) {
                            onResponses(AVersionService.this, q.getInfo());
                        }
                    }
                }));
        return START_NOT_STICKY;
    }

    /** 解析版本信息，需要升级时调用 showVersionDialog() */
    public abstract void onResponses(AVersionService service, String response);

    public void showVersionDialog(final String url, String title, String msg) {
        new AlertDialog.Builder(this).setTitle(title).setMessage(msg)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        new Thread() {
                            @Override
                            public void run() {
                                try {
                                    // Only the download happens here. The returned file is not
                                    // used, and an error is only printed.
                                    FileHelper.download(url);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }.start();
                    }
                }).show();
    }
}
