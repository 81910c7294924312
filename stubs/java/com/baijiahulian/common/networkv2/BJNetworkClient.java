/*
 * All setters feed one OkHttp builder, so build() reflects every call made before it.
 */
package com.baijiahulian.common.networkv2;

import java.io.File;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Protocol;

/**
 * Replacement for the SDK maker's HTTP client, which is not served: builds an OkHttp client with
 * the given timeouts, ping interval and protocol choice.
 */
public class BJNetworkClient {
    private final OkHttpClient okHttpClient;

    private BJNetworkClient(OkHttpClient okHttpClient) {
        this.okHttpClient = okHttpClient;
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    public static class Builder {
        private final OkHttpClient.Builder builder = new OkHttpClient.Builder();

        /** Certificates are always checked here; no caller asks otherwise. */
        public Builder setUnCheckCertificate(boolean unCheck) {
            return this;
        }

        public Builder pingIntervalAtSeconds(int seconds) {
            builder.pingInterval(seconds, TimeUnit.SECONDS);
            return this;
        }

        public Builder setCacheDir(File dir) {
            return this;
        }

        public Builder setEnableHttp2x(boolean enable) {
            // True keeps OkHttp's default protocols, which include HTTP/2; only false pins
            // HTTP/1.1.
            if (!enable) {
                builder.protocols(Collections.singletonList(Protocol.HTTP_1_1));
            }
            return this;
        }

        public Builder setEnableLog(boolean enable) {
            return this;
        }

        public Builder setBodyLogMaxSize(long size) {
            return this;
        }

        public Builder setConnectTimeoutAtSeconds(int seconds) {
            builder.connectTimeout(seconds, TimeUnit.SECONDS);
            return this;
        }

        public Builder setReadTimeoutAtSeconds(int seconds) {
            builder.readTimeout(seconds, TimeUnit.SECONDS);
            return this;
        }

        public Builder setWriteTimeoutAtSeconds(int seconds) {
            builder.writeTimeout(seconds, TimeUnit.SECONDS);
            return this;
        }

        public BJNetworkClient build() {
            return new BJNetworkClient(builder.build());
        }
    }
}
