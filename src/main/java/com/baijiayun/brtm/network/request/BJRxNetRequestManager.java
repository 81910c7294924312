/*
 * Builds OkHttp POST requests from a URL, a body and optional headers, and runs them as
 * Observables. A non-2xx status or an I/O failure becomes `HttpException`. The typed overload then
 * returns the `BJResponse` itself, parses the body as a `JsonObject`, or binds it with a Gson that
 * uses the given adapter for `BRTMShortResult`.
 */
package com.baijiayun.brtm.network.request;

import com.baijiahulian.common.networkv2.BJNetworkClient;
import com.baijiahulian.common.networkv2.BJRequestBody;
import com.baijiahulian.common.networkv2.BJResponse;
import com.baijiahulian.common.networkv2.HttpException;
import com.baijiayun.brtm.models.response.BRTMShortResult;
import com.baijiayun.brtm.util.BRTMJsonUtils;
import com.baijiayun.brtm.util.BRTMUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParser;

import io.reactivex.Observable;

import java.io.IOException;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/** POSTs to the SDK's web server as Observables; a failed status or call ends in HttpException. */
public class BJRxNetRequestManager {
    private final BJNetworkClient client;
    private final Gson gson;

    public BJRxNetRequestManager(BJNetworkClient client, BRTMJsonUtils.LPShortResultTypeAdapter adapter) {
        this.client = client;
        // Only `BRTMShortResult` gets the custom adapter; other classes use Gson's default
        // binding.
        this.gson = new GsonBuilder().registerTypeAdapter(BRTMShortResult.class, adapter).create();
    }

    public <T> Observable<T> rx_newPostCall(String url, BJRequestBody body, Map<String, String> headers, Class<T> clazz) {
        return rx_newPostCall(url, body, headers).map(response -> {
            // Passed through without reading the body, so the caller must read it and close it.
            if (clazz == BJResponse.class) {
                return clazz.cast(response);
            }
            // Try-with-resources closes the body after it has been read as a string, whichever
            // branch returns.
            try (ResponseBody responseBody = response.getResponse().body()) {
                String text = responseBody.string();
                if (clazz == com.google.gson.JsonObject.class) {
                    // A body that is not a JSON object makes `getAsJsonObject` throw, and the
                    // Observable then errors.
                    return clazz.cast(JsonParser.parseString(text).getAsJsonObject());
                }
                return gson.fromJson(text, clazz);
            }
        });
    }

    public Observable<BJResponse> rx_newPostCall(String url, BJRequestBody body, Map<String, String> headers) {
        // `fromCallable` delays the blocking `execute` call until subscription and runs it on the
        // subscribing thread, so the caller chooses the scheduler.
        return Observable.fromCallable(() -> {
            Request.Builder builder = new Request.Builder().url(BRTMUtils.getTransFormUrl(url)).post(body.getRequestBody());
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    // Headers with a null value are skipped, since OkHttp's `header` rejects null
                    // values. A null map sends no extra headers.
                    if (header.getValue() != null) {
                        builder.header(header.getKey(), header.getValue());
                    }
                }
            }
            Response response;
            try {
                response = client.getOkHttpClient().newCall(builder.build()).execute();
            } catch (IOException e) {
                throw new HttpException(e);
            }
            if (!response.isSuccessful()) {
                // Closed before throwing, because the failed response is never handed on and would
                // otherwise keep its connection.
                response.close();
                throw new HttpException(response.code(), response.message());
            }
            return new BJResponse(response);
        });
    }
}
