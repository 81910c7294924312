/*
 * Sends every file in one multipart POST on an IO thread and reports on the main thread whether
 * the server accepted all of them. upload only schedules send. send builds the form, runs the call
 * synchronously and writes each returned name into its UploadBean by position.
 */
package com.draveno.common.upload;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.draveno.common.CommonAppConfig;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Uploads the files to the app server in one multipart POST to {host}/upload, a part "file" per
 * file (plus uid and token when logged in). The reply {"code":0,"info":[{"name":...}]} gives the
 * remote name of each file, in order.
 */
public class UploadQnImpl implements UploadStrategy {
    /**
     * One client is shared by all instances and all uploads.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public UploadQnImpl(Context context) {
    }

    @Override
    public void upload(List<UploadBean> list, boolean needCompress, UploadCallback callback) {
        // Any exception from send, such as a network failure or a reply that is not JSON, reaches
        // the error consumer and becomes onFinish(list, false).
        Observable.fromCallable(() -> send(list))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ok -> callback.onFinish(list, ok), e -> callback.onFinish(list, false));
    }

    private boolean send(List<UploadBean> list) throws Exception {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (CommonAppConfig.isLogin()) {
            body.addFormDataPart("uid", CommonAppConfig.getUid());
            body.addFormDataPart("token", CommonAppConfig.getToken());
        }
        for (UploadBean bean : list) {
            // Parts keep list order, and the position-by-position mapping below depends on that
            // order.
            body.addFormDataPart("file", bean.getFile().getName(),
                    RequestBody.create(MediaType.get("application/octet-stream"), bean.getFile()));
        }
        Request request = new Request.Builder().url(CommonAppConfig.getHost() + "/upload").post(body.build()).build();
        try (Response response = CLIENT.newCall(request).execute()) {
            JSONObject reply = JSON.parseObject(response.body().string());
            JSONArray info = reply.getJSONArray("info");
            // For example, three files but two names in info returns false and leaves every remote
            // name unset. An empty list, with code 0 and an empty info, returns true.
            if (reply.getIntValue("code") != 0 || info == null || info.size() != list.size()) {
                return false;
            }
            for (int i = 0; i < list.size(); i++) {
                list.get(i).setRemoteFileName(info.getJSONObject(i).getString("name"));
            }
            return true;
        }
    }
}
