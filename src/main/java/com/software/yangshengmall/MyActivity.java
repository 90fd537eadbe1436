/*
 * Base activity that subclasses extend for shared page behaviour: it finishes itself when the
 * "GoShoppingCartBroadcastReceiver" broadcast arrives, and it drives an advertisement carousel.
 * For the carousel, flushGuangGao stores the list, gallery and indicator row in fields that the
 * indicator refresher and the auto-advance handler later read. getPayData saves the order details,
 * requests payment settings from the server, and callBackResult copies them into the static
 * Confing and Keys fields before handing the order to the payment helper. It also offers a network
 * check and an animated dimming of the window.
 */
package com.software.yangshengmall;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import aym.util.getservicesdata.GetServicesDataUtil;
import aym.util.json.JsonMap;
import aym.util.json.JsonParseHelper;

import cn.jpush.android.api.JPushInterface;

import com.alipay.android.msp.demo.Keys;
import com.alipay.android.msp.demo.UsedMobileSecurePayHelper;
import com.software.yangshengmall.adapter.ShopAdvertisingAdapter;
import com.software.yangshengmall.util.Confing;
import com.software.yangshengmall.util.getdata.GetDataConfing;
import com.software.yangshengmall.view.MyGallery;

import java.util.List;
import java.util.TimerTask;

import so.shanku.utilslibrary.httputils.GetDataUtil;
import so.shanku.utilslibrary.httputils.SingletEntity;

public class MyActivity extends IntrusionActivity {
    private final String TAG = MyActivity.class.getSimpleName();
    protected GetServicesDataUtil getDataUtil;
    /**
     * Action string shared by the receiver's filter in onCreate and the check in onReceive; a
     * broadcast with this action closes every open instance that has registered.
     */
    public final String GoShoppingCartBroadcastReceiver_ActionName = "GoShoppingCartBroadcastReceiver";
    /**
     * 收到广播后关闭当前页面
     */
    public BroadcastReceiver goShoppingCartBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (GoShoppingCartBroadcastReceiver_ActionName.equals(intent.getAction())) {
                MyActivity.this.finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before super.onCreate and before any content view is set, or the window feature
        // request is rejected.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        getDataUtil = GetServicesDataUtil.init();
        try {
            IntentFilter iff = new IntentFilter();
            iff.addAction(GoShoppingCartBroadcastReceiver_ActionName);
            // Exceptions are swallowed, so a failed registration leaves the page open after the
            // broadcast instead of crashing it.
            registerReceiver(goShoppingCartBroadcastReceiver, iff);
        } catch (Exception e) {
        }
        // The payment helper is created here, so getPayData only works after onCreate.
        helper = new UsedMobileSecurePayHelper(this);

    }

    @Override
    protected void onDestroy() {
        try {
            // Unregistering a receiver that was never registered throws; the catch keeps onDestroy
            // reaching super.onDestroy either way.
            unregisterReceiver(goShoppingCartBroadcastReceiver);
        } catch (Exception e) {
        }
        super.onDestroy();
    }

    /**
     * 获取ApplicationContext
     */
    protected final MyApplication getMyApplication() {
        // The cast throws ClassCastException if the application class is not MyApplication.
        return (MyApplication) getApplicationContext();
    }

    /**
     * <b>函数功能说明：</b>重新初始化激光推送而已
     */
    public void reInitJPush() {
        JPushInterface.init(getApplicationContext());
    }

    /**
     * <b>函数功能说明：</b>获取激光推送的ID
     */
    public String getJPushRegId() {
        return JPushInterface.getRegistrationID(getApplicationContext());
    }


    List<JsonMap<String, Object>> data_guanggao;
    LinearLayout ll_guanggao;
    MyGallery g_guanggao;

    /**
     * 刷新广告
     *
     * @param data_guanggao
     * @param ll_guanggao
     * @param g_guanggao
     */
    protected void flushGuangGao(List<JsonMap<String, Object>> data_guanggao, LinearLayout ll_guanggao, MyGallery g_guanggao) {
        flushGuangGao(data_guanggao, ll_guanggao, g_guanggao, 0);
    }

    /**
     * 刷新广告
     *
     * @param data_guanggao
     * @param ll_guanggao
     * @param g_guanggao
     * @param type          指示器样式，0使用index_guanggao_zhishiqi图片
     */
    protected void flushGuangGao(List<JsonMap<String, Object>> data_guanggao, LinearLayout ll_guanggao
            , MyGallery g_guanggao, final int type) {
        // These fields are kept so that the timer handler and the indicator refresher can reach
        // the current carousel after this call returns.
        this.data_guanggao = data_guanggao;
        this.ll_guanggao = ll_guanggao;
        this.g_guanggao = g_guanggao;
        g_guanggao.setImageNum(data_guanggao.size());
        // With zero ads both views are hidden. With one ad only the indicator row is hidden. With
        // two or more, both are shown.
        if (this.data_guanggao.size() == 0) {
            g_guanggao.setVisibility(View.GONE);
            ll_guanggao.setVisibility(View.GONE);
            return;
        } else if (this.data_guanggao.size() == 1) {
            g_guanggao.setVisibility(View.VISIBLE);
            ll_guanggao.setVisibility(View.GONE);
        } else {
            g_guanggao.setVisibility(View.VISIBLE);
            ll_guanggao.setVisibility(View.VISIBLE);
        }
        g_guanggao.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves the gesture to the gallery. The recorded press state and
                // release time let the handler skip auto-advancing while the user touches the
                // gallery and for one second after release.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    isDown = true;
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    time = System.currentTimeMillis();
                    isDown = false;
                }
                return false;
            }
        });

        if (data_guanggao.size() == 0) {
            return;
        }

        int selection;
        int increaseZiLiBianLiang;
        if (1 < this.data_guanggao.size()) {
            // 从中间开始，可以向两边无限滑动
            selection = Integer.MAX_VALUE / 2;
            selection = (selection % data_guanggao.size() == 0
                    ? selection
                    : selection - (selection % data_guanggao.size()));
            // The adapter receives -1 in the looping case and 1 for a single ad.
            increaseZiLiBianLiang = -1;
        } else {
            selection = 0;
            increaseZiLiBianLiang = 1;
        }

        ShopAdvertisingAdapter adGanggaoAdapter = new ShopAdvertisingAdapter(this,
                data_guanggao, R.layout.item_shop_guanggao, new String[]{"Path"}
                , new int[]{R.id.i_shop_aiv_guanggao_pic}, R.drawable.default_guanggap_img, increaseZiLiBianLiang);
        g_guanggao.setAdapter(adGanggaoAdapter);
        g_guanggao.setSelection(selection);
        fulshGuangGaoZhiShiQi(selection, type);
        g_guanggao.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position,
                                       long id) {
                // Gallery positions run far beyond the list size; the indicator refresher reduces
                // them modulo the size.
                fulshGuangGaoZhiShiQi(position, type);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                fulshGuangGaoZhiShiQi(0, type);
            }
        });
        g_guanggao.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                //点击广告
                if (type == 0) {
                    int position2 = position %
                            MyActivity.this.data_guanggao.size();
                }
            }
        });
    }

    private void fulshGuangGaoZhiShiQi(int position) {
        fulshGuangGaoZhiShiQi(position, 0);
    }

    /**
     * 刷新指示器
     *
     * @param position
     * @param type     指示器样式，0使用index_guanggao_zhishiqi图片
     */
    private void fulshGuangGaoZhiShiQi(int position, int type) {
        // Old dots are always cleared first, so a list of zero or one ad leaves the row empty.
        ll_guanggao.removeAllViews();
        if (this.data_guanggao == null || this.data_guanggao.size() <= 1) {
            return;
        }
        // Example: position 1073741821 with 4 ads becomes 1, so the second dot is highlighted.
        position %= this.data_guanggao.size();

        LinearLayout.LayoutParams llp_zhishiqi = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Equal weights split the row width evenly among the dots, with 4 pixels on each side of
        // every dot.
        llp_zhishiqi.setMargins(4, 0, 4, 0);// 4个像素的间距
        llp_zhishiqi.weight = 1F;
        for (int i = 0; i < this.data_guanggao.size(); i++) {
            ImageView iv_zhishiqi = new ImageView(this, null, R.style.defaultImgBG);
            // Type 0 uses the index_guanggao_zhishiqi images; any other type uses ind_selected and
            // ind_normal.
            if (type == 0) {
                if (i == position) {
                    iv_zhishiqi.setImageResource(R.drawable.index_guanggao_zhishiqi_select2);
                } else {
                    iv_zhishiqi.setImageResource(R.drawable.index_guanggao_zhishiqi_noselect2);
                }
            } else {
                if (i == position) {
                    iv_zhishiqi.setImageResource(R.drawable.ind_selected);
                } else {
                    iv_zhishiqi.setImageResource(R.drawable.ind_normal);
                }
            }
            iv_zhishiqi.setScaleType(ImageView.ScaleType.FIT_XY);
            ll_guanggao.addView(iv_zhishiqi, llp_zhishiqi);
        }
    }

    private long time;
    private boolean isDown = false;
    private boolean isFulshGuangGao = true;
    /**
     * Created on the thread that constructs the activity, so messages from the timer thread are
     * handled there, where the gallery can be changed.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // The flag flips on each message, so the carousel advances on at most every second
            // message.
            isFulshGuangGao = !isFulshGuangGao;

            if (isFulshGuangGao) {
                if (isDown == false) {
                    // Skips advancing while a finger is down, and for 1000 ms after the last
                    // release.
                    if (System.currentTimeMillis() - time > 1000) {
                        if (MyActivity.this.data_guanggao == null || MyActivity.this.data_guanggao.size() <= 1) {
                            return;
                        }
                        int currentItem = g_guanggao.getSelectedItemPosition();
                        int position = currentItem;
                        // Once the selection reaches Integer.MAX_VALUE, adding one would overflow,
                        // so it jumps back to the aligned middle used by flushGuangGao.
                        if (currentItem == Integer.MAX_VALUE) {
                            position = Integer.MAX_VALUE / 2;
                            position = (position % data_guanggao.size() == 0
                                    ? position
                                    : position - (position % data_guanggao.size()));
                        }
                        g_guanggao.setSelection(position + 1);// 显示下一个
                    }
                }
            }
        }
    };

    /**
     * Meant for a java.util.Timer; run executes off the UI thread and only posts a message to the
     * handler.
     */
    public class FulstTimerTask extends TimerTask {

        @Override
        public void run() {
            handler.sendEmptyMessage(0);
        }
    }


    /**
     * 获取支付宝数据的ID
     */
    private final int what_getAlipayInfo = 1;
    private UsedMobileSecurePayHelper helper;
    private double money;

    private UsedMobileSecurePayHelper.IPayCallBack callBack2;

    /**
     * <b>函数功能说明：</b>获取支付宝配置后发起支付
     */
    public void getPayData(String orderNum, String proListStr, double money, UsedMobileSecurePayHelper.IPayCallBack callBack2) {
        // The order details are stored in fields because the payment can only start later, inside
        // callBackResult, once the settings arrive.
        this.orderNum = orderNum;
        this.proListStr = proListStr;
        this.money = money;
        this.callBack2 = callBack2;
        new GetDataUtil(callBackResult).doPost(
                GetDataConfing.Action_configGetWebAlipayConfig,
                what_getAlipayInfo);
    }

    /**
     * 与http服务器交互后，通知返回结果
     */
    public GetDataUtil.ICallBackResult callBackResult = new GetDataUtil.ICallBackResult() {
        @Override
        public void resultReturn(int what, Object flag, SingletEntity entity) {
            loadingToast.dismiss();
            // A what of 1 carries a server reply, and -1 is reported as a network error; other
            // values are ignored.
            if (what == 1) {
                int DATA_flag = (Integer) flag;
                String result_Flag = entity.getCode();
                String result_Msg = entity.getMsg();
                // Only code "0" counts as success; any other code shows the server message, and
                // the payment is not started.
                if (!"0".equals(result_Flag)) {
                    // 查询数据失败
                    toast.showToast(result_Msg);
                    return;
                }
                if (DATA_flag == what_getAlipayInfo) {
                    List<JsonMap<String, Object>> list;
                    list = JsonParseHelper.getList_JsonMap(entity
                            .getInfo());
                    if (list.size() > 0) {
                        JsonMap<String, Object> jsonMap = list.get(0);
                        // Missing string keys come back as empty strings rather than null, which
                        // the emptiness check below relies on. The integer settings fall back to
                        // 30 and 10.
                        Confing.PayPartnerID = jsonMap.getStringNoNull("PartnerID");
                        Confing.PaySellerNo = jsonMap.getStringNoNull("SellerNo");
                        Confing.PayPrivateKey = jsonMap.getStringNoNull("PrivateKey");
                        Confing.RSA_ALIPAY_PUBLIC = jsonMap.getStringNoNull("AlipayPublicKey");
                        Confing.PayNotifyUrl = jsonMap.getStringNoNull("NotifyUrl");

                        Confing.ValidationCodeEffectionTime = jsonMap.getInt("ValidationCodeEffectionTime", 30);
                        Confing.PageSize = jsonMap.getInt("PageSize", 10);
                        // If any of the five payment values is empty, the user sees a network
                        // error and the payment is not started.
                        if ("".equals(Confing.PayPartnerID)
                                || "".equals(Confing.PaySellerNo)
                                || "".equals(Confing.PayPrivateKey)
                                || "".equals(Confing.PayNotifyUrl)
                                || "".equals(Confing.RSA_ALIPAY_PUBLIC)) {
                            toast.showToast(R.string.neterror);
                            return;
                        }
                        // The payment classes read these static Keys, so they must be filled
                        // before helper.play runs.
                        Keys.PRIVATE = Confing.PayPrivateKey;
                        Keys.DEFAULT_PARTNER = Confing.PayPartnerID;
                        Keys.DEFAULT_SELLER = Confing.PaySellerNo;
                        Keys.URL = Confing.PayNotifyUrl;
                        Keys.PUBLIC = Confing.RSA_ALIPAY_PUBLIC;
                    } else {
                        // An empty settings list ends the flow silently, with no message to the
                        // user.
                        return;
                    }
                    helper.play(orderNum, proListStr, money, callBack2);
                }
            } else if (what == -1) {
                toast.showToast(getString(R.string.neterror));
            }
        }

    };

    private String orderNum, proListStr;

    /**
     * 检测网络是否可用
     *
     * @param context
     * @return
     */
    public boolean isNetworkConnected(Context context) {
        // A null context, or no active network, both give false.
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager
                    .getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                return mNetworkInfo.isAvailable();
            }
        }
        return false;
    }



    @SuppressLint("NewApi")
    public void setWindowAlpa(final boolean isUp){
        // ValueAnimator needs API level 11, so older devices skip the dimming entirely.
        if(android.os.Build.VERSION.SDK_INT<11){
            return;
        }

        final WindowManager.LayoutParams lp = getWindow().getAttributes();//定义一个WindowManager.LayoutParams对象
        final Window window = getWindow();
        //透明度
        ValueAnimator animator=null;
        // The dim-behind flag makes the alpha changes below visibly dim the content behind the
        // window.
        window.setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        if(isUp){
            // The window fades to half transparency when isUp is true and back to opaque
            // otherwise, over 400 ms.
            animator= ValueAnimator.ofFloat(1.0f, 0.5f);//这里的参数是透明度
        }else{
            animator= ValueAnimator.ofFloat(0.5f,1.0f);//这里的参数是透明度
        }
        animator.setDuration(400);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @TargetApi(Build.VERSION_CODES.HONEYCOMB)
            public void onAnimationUpdate(ValueAnimator animation) {
                float alpha=(Float)animation.getAnimatedValue();
                lp.alpha=alpha;
                // The window attributes must be set again for each new alpha value to take effect.
                window.setAttributes(lp);
            }
        });
        animator.start();
    }
}
