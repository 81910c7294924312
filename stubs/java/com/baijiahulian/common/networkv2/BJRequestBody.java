package com.baijiahulian.common.networkv2;

import java.io.File;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/** Replacement for the SDK maker's request body: JSON, form and multipart bodies over OkHttp. */
public class BJRequestBody {
    public static final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");
    public static final MediaType MEDIA_TYPE_IMAGE = MediaType.parse("image/*");
    public static final MediaType MEDIA_TYPE_STREAM = MediaType.parse("application/octet-stream");

    private final RequestBody requestBody;

    public BJRequestBody(RequestBody requestBody) {
        this.requestBody = requestBody;
    }

    public static BJRequestBody createWithFormEncode(Map<String, String> params) {
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            builder.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
        }
        return new BJRequestBody(builder.build());
    }

    public static BJRequestBody createWithMultiForm(Map<String, String> params, String fileKey, File file, MediaType type) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> e : params.entrySet()) {
            builder.addFormDataPart(e.getKey(), e.getValue() == null ? "" : e.getValue());
        }
        builder.addFormDataPart(fileKey, file.getName(), RequestBody.create(type, file));
        return new BJRequestBody(builder.build());
    }

    public RequestBody getRequestBody() {
        return requestBody;
    }
}
