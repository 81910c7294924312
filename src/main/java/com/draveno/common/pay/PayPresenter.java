/*
 * Holds the activity and a PayCallback, and starts payments through PaymentService, turning its
 * paid flag into onSuccess or onFailed. release drops both references, so a result that arrives
 * after it is ignored.
 */
package com.draveno.common.pay;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONObject;
import com.draveno.stub.pay.PaymentService;

/**
 * Pays an order through the payment SDK of the chosen method and reports the result to the
 * PayCallback.
 */
public class PayPresenter {
    private FragmentActivity mActivity;
    private String mAliPartner;
    private String mAliSellerId;
    private String mAliPrivateKey;
    private String mWxAppID;
    private PayCallback mPayCallback;

    public PayPresenter(FragmentActivity activity) {
        mActivity = activity;
    }

    public void setAliPartner(String aliPartner) {
        mAliPartner = aliPartner;
    }

    public void setAliSellerId(String aliSellerId) {
        mAliSellerId = aliSellerId;
    }

    public void setAliPrivateKey(String aliPrivateKey) {
        mAliPrivateKey = aliPrivateKey;
    }

    public void setWxAppID(String wxAppID) {
        mWxAppID = wxAppID;
    }

    public void setPayCallback(PayCallback payCallback) {
        mPayCallback = payCallback;
    }

    public void pay2(String payId, String money, String goodsName, JSONObject wxPayData, String orderId) {
        // The callback is read when the result arrives, not when pay2 is called, so setPayCallback
        // may come after pay2; with none set the result is dropped.
        PaymentService.pay(payId, orderId, money, goodsName, paid -> {
            if (mPayCallback == null) {
                return;
            }
            if (paid) {
                mPayCallback.onSuccess();
            } else {
                mPayCallback.onFailed();
            }
        });
    }

    /**
     * Call when the owner is destroyed; the pending payment itself is not stopped here.
     */
    public void release() {
        mActivity = null;
        mPayCallback = null;
    }
}
