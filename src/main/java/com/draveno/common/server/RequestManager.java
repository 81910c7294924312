/*
 * Each public method wraps the same cold request() pipeline and differs only in how it maps the
 * parsed Data: get and valueGet convert info with fastjson and fail on a non-zero code, commit
 * turns the code into a boolean, and originalRequest passes Data through. request() runs a
 * blocking OkHttp call on the io scheduler, delivers on the main thread, reacts to the
 * login-invalid code and registers each live subscription under its service name in mCalls. cancle
 * disposes that group, which also cancels the underlying HTTP calls.
 */
package com.draveno.common.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.util.TypeUtils;
import com.draveno.common.CommonAppConfig;
import com.draveno.common.server.entity.Data;
import com.draveno.common.utils.RouteUtil;
import com.draveno.common.utils.ToastUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 接口请求：每个接口是一次 POST 到 host/appapi/?service=名称，参数为表单，登录后带上 uid 和 token。
 * 返回 {"code":0,"msg":"","info":[...]}。网络在 io 线程，结果在主线程。
 * 返回的 Observable 订阅时才发出请求；同一接口名的请求可以用 cancle 取消。
 */
public class RequestManager {
    /**
     * 登录信息无效或还没有登录：清除登录信息，打开登录
     */
    private static final int CODE_LOGIN_INVALID = 700;
    private final OkHttpClient mClient = new OkHttpClient();
    /**
     * Service name to its live subscriptions; locked on itself because subscribe, completion and
     * cancle can run on different threads.
     */
    private final Map<String, CompositeDisposable> mCalls = new HashMap<>();

    /**
     * info 转为 cls 的列表；code 不为 0 时 onError(ServerException)
     *
     * @param showMsg 失败时是否提示服务器的 msg
     */
    public <T> Observable<List<T>> get(String service, Map<String, Object> params, Class<T> cls, boolean showMsg) {
        return request(service, params).map(data -> {
            // Throwing here makes RxJava end the stream with onError(ServerException).
            check(data, showMsg);
            List<T> list = new ArrayList<>();
            // A null info yields an empty list, not an error.
            if (data.getInfo() != null) {
                for (Object item : data.getInfo()) {
                    list.add(TypeUtils.castToJavaBean(item, cls));
                }
            }
            return list;
        });
    }

    /**
     * info 的第一个元素转为 cls；info 为空时不发出数据直接结束
     */
    public <T> Observable<T> valueGet(String service, Map<String, Object> params, Class<T> cls, boolean showMsg) {
        return request(service, params).flatMap(data -> {
            check(data, showMsg);
            Object first = data.getInfo_0();
            // flatMap lets an empty result complete without a value, since an RxJava 2 map cannot
            // return null.
            return first == null ? Observable.<T>empty() : Observable.just(TypeUtils.castToJavaBean(first, cls));
        });
    }

    /**
     * 整个返回数据，不论 code，info 中为 JSONObject
     */
    @SuppressWarnings("unchecked")
    public <T> Observable<Data<T>> originalRequest(String service, Map<String, Object> params) {
        // No code check here; the 700 handling in request() still runs.
        return request(service, params).map(data -> (Data<T>) data);
    }

    /**
     * 发出 code 是否为 0
     *
     * @param showMsg 失败时是否提示服务器的 msg
     */
    public Observable<Boolean> commit(String service, Map<String, Object> params, boolean showMsg) {
        return request(service, params).map(data -> {
            if (data.getCode() != 0 && showMsg) {
                ToastUtil.show(data.getMsg());
            }
            // A non-zero code gives false, not an error; network or parse failures still arrive as
            // onError.
            return data.getCode() == 0;
        });
    }

    /**
     * 取消该接口名下还没有返回的请求，它们的订阅者不再收到任何回调
     */
    public void cancle(String tag) {
        CompositeDisposable calls;
        synchronized (mCalls) {
            calls = mCalls.remove(tag);
        }
        if (calls != null) {
            // Disposing cancels each HTTP call through setCancellable; the group is already out of
            // the map, so a later request under the same name gets a new one.
            calls.dispose();
        }
    }

    private void check(Data<Object> data, boolean showMsg) throws ServerException {
        if (data.getCode() != 0) {
            if (showMsg) {
                ToastUtil.show(data.getMsg());
            }
            throw new ServerException(data.getCode(), data.getMsg());
        }
    }

    private Observable<Data<Object>> request(String service, Map<String, Object> params) {
        Observable<Data<Object>> call = Observable.<Data<Object>>create(emitter -> {
            Call httpCall = mClient.newCall(createRequest(service, params));
            // Disposing the subscription cancels the OkHttp call, which makes execute throw if it
            // is still running.
            emitter.setCancellable(httpCall::cancel);
            // Try-with-resources closes the response on every path.
            try (Response response = httpCall.execute()) {
                if (!response.isSuccessful()) {
                    // Example: a 404 reply fails as IOException with the message service + ": HTTP
                    // 404".
                    throw new IOException(service + ": HTTP " + response.code());
                }
                @SuppressWarnings("unchecked")
                Data<Object> data = JSON.parseObject(response.body().string(), Data.class);
                emitter.onNext(data);
                emitter.onComplete();
            } catch (Exception e) {
                // tryOnError drops the error when the subscriber has already disposed, instead of
                // sending it to the global RxJava error handler.
                emitter.tryOnError(e);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnNext(data -> {
            // Runs on the main thread for every wrapper; the data still flows on, so get and
            // valueGet then fail with ServerException code 700.
            if (data.getCode() == CODE_LOGIN_INVALID) {
                CommonAppConfig.clearLoginInfo();
                RouteUtil.forwardLogin();
            }
        });
        // defer builds the hooks per subscription, so each subscriber sends its own HTTP request
        // and registers its own disposable.
        return Observable.defer(() -> {
            // One-slot array so both lambdas can share the disposable assigned later.
            Disposable[] subscription = new Disposable[1];
            return call.doOnSubscribe(d -> {
                subscription[0] = d;
                // doFinally removes it again after complete, error or dispose.
                calls(service).add(d);
            }).doFinally(() -> calls(service).delete(subscription[0]));
        });
    }

    private CompositeDisposable calls(String tag) {
        synchronized (mCalls) {
            CompositeDisposable calls = mCalls.get(tag);
            if (calls == null) {
                calls = new CompositeDisposable();
                mCalls.put(tag, calls);
            }
            return calls;
        }
    }

    private Request createRequest(String service, Map<String, Object> params) {
        FormBody.Builder body = new FormBody.Builder(StandardCharsets.UTF_8);
        Map<String, Object> all = new HashMap<>();
        // uid and token go in first, so a caller param with the same key overrides them.
        if (CommonAppConfig.isLogin()) {
            all.put("uid", CommonAppConfig.getUid());
            all.put("token", CommonAppConfig.getToken());
        }
        if (params != null) {
            all.putAll(params);
        }
        for (Map.Entry<String, Object> entry : all.entrySet()) {
            // Null values are sent as empty strings and others through String.valueOf, e.g.
            // {page=2, key=null} posts page=2 and an empty key.
            body.add(entry.getKey(), entry.getValue() == null ? "" : String.valueOf(entry.getValue()));
        }
        // The service name goes into the query string unencoded.
        return new Request.Builder()
                .url(CommonAppConfig.getHost() + "/appapi/?service=" + service)
                .post(body.build())
                .build();
    }

    /**
     * 服务器返回的 code 不为 0
     */
    public static class ServerException extends Exception {
        /**
         * The server code, so callers can branch on values such as 700 after onError.
         */
        private final int mCode;

        public ServerException(int code, String msg) {
            super(msg);
            mCode = code;
        }

        public int getCode() {
            return mCode;
        }
    }
}
