/*
 * Builds the detail and purchase requests through the shared request manager, each returning an
 * RxJava Observable. getProjectDetail parses into a class the caller chooses. The evaluate and
 * pay-list calls yield lists of items. getPayMessage returns a Data wrapper around a JSONObject.
 */
package com.draveno.detail.api;

import com.alibaba.fastjson.JSONObject;
import com.draveno.common.bean.CoinPayBean;
import com.draveno.common.server.MapBuilder;
import com.draveno.common.server.RequestFactory;
import com.draveno.common.server.entity.Data;

import io.reactivex.Observable;

import java.util.List;

/**
 * 项目详情和购买接口
 */
public class DetailApi {

    /**
     * 项目详情，解析为 cls
     */
    public static <T> Observable<T> getProjectDetail(String id, Class<T> cls) {
        // Only the id is sent. The response is parsed into cls, so one call serves any detail bean
        // type.
        return RequestFactory.getRequestManager().valueGet("Project.GetDetail",
                MapBuilder.factory().put("id", id).build(), cls, true);
    }

    /**
     * 项目的评价：userNiceName、content
     */
    public static Observable<List<JSONObject>> getEvaluateList(String id) {
        return RequestFactory.getRequestManager().get("Project.GetEvaluate",
                MapBuilder.factory().put("id", id).build(), JSONObject.class, false);
    }

    /**
     * 支付方式
     */
    public static Observable<List<CoinPayBean>> getPayList() {
        // No request parameters are sent, so the map is null.
        return RequestFactory.getRequestManager().get("Buy.GetPayList", null, CoinPayBean.class, true);
    }

    /**
     * 下单并支付；payId 为 "0" 时免费领取，"5" 时用余额支付
     */
    public static Observable<Data<JSONObject>> getPayMessage(String payId, String addressId, int method, String goodsJson,
                                                             String integral, String couponId, int isPink, String pinkId, String pinkNum) {
        // Every argument is sent unchanged under lowercase keys. method and isPink go as ints, the
        // rest as strings.
        return RequestFactory.getRequestManager().originalRequest("Buy.CreateOrder", MapBuilder.factory()
                .put("payid", payId)
                .put("addressid", addressId)
                .put("method", method)
                .put("goods", goodsJson)
                .put("integral", integral)
                .put("couponid", couponId)
                .put("ispink", isPink)
                .put("pinkid", pinkId)
                .put("pinknum", pinkNum)
                .build());
    }
}
