package com.draveno.stub.pay;

/**
 * Stand-in for the Alipay and WeChat Pay SDKs, which can't be had here. Payment services are not
 * rebuilt, so every order answers unpaid.
 */
public final class PaymentService {

    public interface Callback {
        void onResult(boolean paid);
    }

    private PaymentService() {
    }

    public static void pay(String payId, String orderId, String money, String goodsName, Callback callback) {
        callback.onResult(false);
    }
}
