/*
 * Shows the signed-in user's profile (photo, nickname, phone and installed version name) and sends
 * taps on its settings rows to other screens, a web page, a version check or a logout prompt. The
 * profile is read again from LoginUtil on every onResume. The version check asks the server
 * through getDataUtil. When the reply names a different version with a download path, that path is
 * kept in downUrl and a prompt is shown. Confirming the prompt starts and binds
 * DownloadWcsApkService. The ServiceConnection then registers the result callback and begins the
 * download, and its isBinded flag decides whether onDestroy unbinds.
 */
package com.software.yangshengmall.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import aym.util.getservicesdata.GetServicesDataQueue;
import aym.util.getservicesdata.GetServicesDataUtil;
import aym.util.json.JsonMap;
import aym.util.json.JsonParseHelper;
import aym.util.sdcard.SdcardHelper;
import aym.util.versionup.VersionUpdateUtil;

import com.software.yangshengmall.AymActivity;
import com.software.yangshengmall.R;
import com.software.yangshengmall.util.CircleTransform;
import com.software.yangshengmall.util.Confing;
import com.software.yangshengmall.util.DownloadWcsApkService;
import com.software.yangshengmall.util.ExtraKeys;
import com.software.yangshengmall.util.ICallbackResult;
import com.software.yangshengmall.util.MyLog;
import com.software.yangshengmall.util.getdata.GetDataConfing;
import com.software.yangshengmall.util.getdata.GetDataQueue;
import com.software.yangshengmall.util.getdata.JsonKeys;
import com.software.yangshengmall.util.getdata.LoginUtil;
import com.software.yangshengmall.util.getdata.ShowGetDataError;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

public class MyUserActivity extends AymActivity {
    @ViewInject(id = R.id.myuser_iv_pic)
    private ImageView myuser_iv_pic;
    @ViewInject(id = R.id.myuser_tv_name)
    private TextView myuser_tv_name;
    @ViewInject(id = R.id.myuser_tv_phone)
    private TextView myuser_tv_phone;

    @ViewInject(id = R.id.tv_vision)
    private TextView tv_vision;

    /**
     * The click attribute makes the afinal injector send taps on this button, and on the rows
     * below, to ItemClick.
     */
    @ViewInject(id = R.id.mysuer_btn_exit, click = "ItemClick")
    private Button mysuer_btn_exit;

    @ViewInject(id = R.id.myuser_rl_changephone, click = "ItemClick")
    private RelativeLayout myuser_rl_changephone;

    @ViewInject(id = R.id.myuser_rl_updatepwd, click = "ItemClick")
    private RelativeLayout myuser_rl_updatepwd;

    @ViewInject(id = R.id.myuser_rl_forgetpwd, click = "ItemClick")
    private RelativeLayout myuser_rl_forgetpwd;

    @ViewInject(id = R.id.myuser_rl_vision, click = "ItemClick")
    private RelativeLayout myuser_rl_vision;

    @ViewInject(id = R.id.myuser_rl_job, click = "ItemClick")
    private RelativeLayout myuser_rl_job;
    private VersionUpdateUtil util;
    /**
     * Same object as this, kept so the anonymous callbacks below can pass the activity as a
     * Context.
     */
    private MyUserActivity mContext;


    private SdcardHelper sdHelper;
    /* 记录是否已经跟下载服务绑定 */
    private boolean isBinded;
    /**
     * Written by the version-check callback before showNewVersion runs, and read later when the
     * confirm button is pressed, so the order matters.
     */
    private String downUrl;
    /**
     * Assigned only in onServiceConnected, once the bind to the download service completes.
     */
    private DownloadWcsApkService.DownloadBinder binder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_user);
        initActivityTitle(getResources().getString(R.string.title_activity_my_user));
        mContext = this;
        // Shows the installed versionName with a "V " prefix, for example "V 1.2.0". It shows just
        // "V " when the name cannot be read.
        tv_vision.setText("V" + " " + getVersionCode(mContext));
        util = VersionUpdateUtil.init(this);
        sdHelper = new SdcardHelper();
        if (!sdHelper.ExistSDCard()) {
            Toast.makeText(mContext, R.string.nosdcard,
                    Toast.LENGTH_SHORT).show();
        }
        // The product directory is created only when a card is present. File.mkdir creates only
        // the last path segment, so its parent must already exist.
        if (sdHelper.ExistSDCard()) {
            File file = new File(Confing.productPath);
            if (!file.exists()) {
                file.mkdir();
            }

        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded here rather than in onCreate, so changes made on the screens opened from
        // ItemClick show up when the user returns.
        setInfo();
    }

    @Override
    protected void onDestroy() {
        // 下载服务已由startService启动,解绑不会停止下载
        if (isBinded) {
            // Unbinding a connection that was never bound throws IllegalArgumentException, hence
            // the isBinded guard.
            unbindService(conn);
        }
        super.onDestroy();
    }

    public void setInfo() {
        // An empty photo address falls through to the bundled default image. Otherwise Picasso
        // loads the address with the same default as placeholder and error image, skipping its
        // memory cache on read and write so a new photo at an unchanged address is fetched again.
        if (!TextUtils.isEmpty(LoginUtil.getUserPhoto(this))) {
            Picasso.with(this)
                    .load(LoginUtil.getUserPhoto(this))
                    .placeholder(R.drawable.default__product_circle)
                    .error(R.drawable.default__product_circle)
                    .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                    .transform(new CircleTransform()).priority(Picasso.Priority.HIGH)
                    .into(myuser_iv_pic);
        } else {
            myuser_iv_pic.setImageBitmap(BitmapFactory.decodeResource(getResources(),
                    R.drawable.default__product_circle));
        }

        myuser_tv_name.setText(LoginUtil.getNickName(this));
        myuser_tv_phone.setText(LoginUtil.getUserPhone(this));
    }

    /**
     * Dispatches on the tapped view's id. An id not listed does nothing.
     */
    public void ItemClick(View v) {
        int id = v.getId();
        Intent intent = new Intent();
        switch (id) {
            case R.id.myuser_rl_changephone:
                intent = new Intent(this, ChangePhoneActivity.class);
                startActivity(intent);
                break;
            case R.id.myuser_rl_updatepwd:
                intent = new Intent(this, UpdatePwdActivity.class);
                startActivity(intent);
                break;
            case R.id.myuser_rl_forgetpwd:
                intent = new Intent(this, ForgetPwdActivity.class);
                startActivity(intent);
                break;
            case R.id.myuser_rl_job:
                intent = new Intent(this, WebActivity.class);
                intent.putExtra(ExtraKeys.Key_Msg1, getResources().getString(
                        R.string.myuser_tv_job));
                // WebActivity receives the page title under Key_Msg1 and the page address under
                // Key_Msg2.
                intent.putExtra(ExtraKeys.Key_Msg2, "http://m.shop.example//AppIntechface/PersonMarcket");
                startActivity(intent);
                break;
            case R.id.myuser_rl_vision:
                upversion();
                break;
            case R.id.mysuer_btn_exit:

                // The logout dialog closes with the back key but not with a touch outside it.
                final Dialog dialog = new Dialog(this,
                        R.style.MyDialogStyle);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(true);
                View v1 = LayoutInflater.from(this).inflate(
                        R.layout.layout_dialog_exitapp, null);
                TextView btn_exit_sure = (TextView) v1
                        .findViewById(R.id.exit_sure);
                TextView btn_exit_cancel = (TextView) v1
                        .findViewById(R.id.exit_cancel);
                dialog.setContentView(v1);

                btn_exit_sure.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                        // Logging out clears the stored user id through LoginUtil, shows a toast,
                        // hides the button and closes this screen.
                        LoginUtil.deleteUserId(MyUserActivity.this);
                        toast.showToast(R.string.user_exitok);
                        mysuer_btn_exit.setVisibility(View.GONE);
                        finish();
                    }
                });
                btn_exit_cancel
                        .setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                dialog.cancel();
                            }
                        });
                dialog.show();
                break;
        }
    }

    private void upversion() {
        // Requests the app version info with no parameters. onLoaded receives the reply, and a
        // failed request (isOk false) shows nothing.
        GetDataQueue queue = new GetDataQueue();
        queue.setActionName(GetDataConfing.Action_SelectAppVersionInfo);
        queue.setCallBack(new GetServicesDataUtil.IGetServicesDataCallBack() {

            @Override
            public void onLoaded(GetServicesDataQueue queue) {
                if (queue.isOk()) {
                    // When ShowGetDataError.isCodeIsNot2 returns false, the "already newest"
                    // dialog is shown instead of parsing the reply.
                    if (!ShowGetDataError.isCodeIsNot2(mContext,
                            queue.getInfo())) {
                        showDialog();
                    } else {
                        List<JsonMap<String, Object>> info = JsonParseHelper
                                .getJsonMap_List_JsonMap(queue.getInfo(),
                                        JsonKeys.Key_Info);
                        MyLog.logMessage("版本更新的信息是", info + "");
                        // An empty info list also counts as having no newer version.
                        if (info.size() == 0) {
                            showDialog();
                            return;
                        } else {
                            JsonMap<String, Object> jmInfo = info.get(0);
                            // Any of three cases means no update: server VersionNo equal to the
                            // installed versionName, an empty VersionNo, or an empty VersionPath.
                            // With "1.0.3" installed, a reply of "1.0.3" gives the newest dialog,
                            // while "1.0.4" with a path gives the download prompt. The check is
                            // plain string equality, so any other non-empty string prompts.
                            if (jmInfo.getStringNoNull("VersionNo")
                                    .equals(getVersionCode(mContext))
                                    || "".equals(jmInfo
                                    .getStringNoNull("VersionNo"))
                                    || "".equals(jmInfo
                                    .getStringNoNull("VersionPath"))) {
                                showDialog();
                                return;
                            }
                            // Must be stored before the prompt is shown, because the confirm
                            // listener reads the field rather than jmInfo.
                            downUrl = jmInfo
                                    .getStringNoNull("VersionPath");
                            showNewVersion(jmInfo);
                            return;
                        }
                    }

                }
            }
        });

        queue.setParams(null);
        // getDataUtil comes from AymActivity. It runs the queue and calls onLoaded with the
        // result.
        getDataUtil.getData(queue);
    }

    /**
     * An information dialog saying the app is up to date. Its button has no action beyond the
     * dialog's own dismissal.
     */
    public void showDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(R.string.app_version_prompt);
        builder.setMessage(R.string.app_version_newest);
        builder.setPositiveButton(R.string.app_version_confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.show();
    }

    /**
     * Returns versionName, not versionCode, and an empty string if the package lookup fails.
     */
    private String getVersionCode(Context ctx) {
        String code = "";
        try {
            code = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;

        } catch (PackageManager.NameNotFoundException e) {

        }
        return code;

    }

    /**
     * 显示有新版本布局
     */
    private void showNewVersion(final JsonMap<String, Object> jmInfo) {
        final Dialog dialog = new Dialog(this, R.style.MyDialogStyle);
        // With ForceToUpdate true, neither the back key nor an outside touch closes the dialog, so
        // only its own two buttons can.
        if (jmInfo.getBoolean("ForceToUpdate")) {
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
        } else {
            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(true);
        }
        View v1 = LayoutInflater.from(this).inflate(
                R.layout.layout_dialog_upversion, null);
        TextView newMsg = (TextView) v1.findViewById(R.id.dialog_tv_upversion_msg);
        newMsg.setText(getString(R.string.app_version_new));
        TextView cancelTV = (TextView) v1.findViewById(R.id.exit_cancel);
        TextView sureTV = (TextView) v1.findViewById(R.id.exit_sure);
        dialog.setContentView(v1);
        Window win = dialog.getWindow();
        WindowManager.LayoutParams params = win.getAttributes();
        double width = getWindowManager().getDefaultDisplay().getWidth();
        // The dialog is sized to 60% of the display width, for example 648 px on a 1080 px wide
        // screen.
        params.width = (int) (width * 0.6);
        win.setAttributes(params);
        cancelTV.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.cancel();

            }
        });
        sureTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming closes the dialog and starts the download service.
                dialog.cancel();
                Intent intent = new Intent(MyUserActivity.this, DownloadWcsApkService.class);
                // The service reads the address under the "downurl" key.
                intent.putExtra("downurl", downUrl);
                // Starting before binding means the service is started as well as bound, not only
                // bound.
                startService(intent);
                bindService(intent, conn, Context.BIND_AUTO_CREATE);
            }
        });
        dialog.show();
    }
    /* 跟后台下载服务建立链接 */
    ServiceConnection conn = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            isBinded = false;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast assumes the service returns its own DownloadBinder, which holds for a
            // service running in this app's process.
            binder = (DownloadWcsApkService.DownloadBinder) service;
            isBinded = true;
            // The callback is added before start so the service can report back to it for this
            // download.
            binder.addCallback(callback);// 添加回调
            binder.start();// 开始下载
        }
    };
    /* 下载结果回调 */
    private ICallbackResult callback = new ICallbackResult() {
        @Override
        public void OnBackResult(Object s) {
            if ("finish".equals(s)) {
                // 下载完成
                return;
            }
        }
    };

}
