// Stand-in for the Alipay pay helper (payment not rebuilt): there is no payment service, every order stays unpaid.
package com.alipay.android.msp.demo;

import android.app.Activity;

public class UsedMobileSecurePayHelper {

    public interface IPayCallBack {
        void payResult(boolean isPaid, String msg);
    }

    public UsedMobileSecurePayHelper(Activity activity) {
    }

    public void play(String orderNum, String proListStr, double money, IPayCallBack callBack) {
        if (callBack != null)
            callBack.payResult(false, "未支付");
    }
}
