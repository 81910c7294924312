/*
 * Splits the multipart body on the boundary taken from Content-Type, keeping parts that carry a
 * filename under a System.nanoTime() prefix and reading the rest as text fields. Only after
 * requireUser accepts those fields, while holding the StubServer lock, are the files added to the
 * shared map that GET requests look up by the last path segment.
 */
package com.draveno.stub.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The stub server's file upload (voice messages): POST /upload, multipart with uid, token and a
 * "file" part per file; reply {"code":0,"info":[{"name": address}]} in order. The files are kept
 * in memory and served back by GET /upload/NAME.
 */
final class UploadHandler implements HttpHandler {
    private final StubServer mStub;
    private final Map<String, byte[]> mFiles = new ConcurrentHashMap<>();

    UploadHandler(StubServer stub) {
        mStub = stub;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if ("GET".equals(exchange.getRequestMethod())) {
            byte[] file = mFiles.get(path.substring(path.lastIndexOf('/') + 1));
            send(exchange, file == null ? 404 : 200, file == null ? new byte[0] : file);
            return;
        }
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        byte[] body = exchange.getRequestBody().readAllBytes();
        byte[] boundary = ("--" + type.substring(type.indexOf("boundary=") + 9)).getBytes(StandardCharsets.ISO_8859_1);
        Map<String, String> fields = new HashMap<>();
        Map<String, byte[]> files = new HashMap<>();
        JSONArray info = new JSONArray();
        for (int start = indexOf(body, boundary, 0); start >= 0; ) {
            int next = indexOf(body, boundary, start + boundary.length);
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (next < 0 || headEnd < 0 || headEnd > next) {
                break;
            }
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headEnd + 4, next - 2);
            String name = head.replaceAll("(?s).*name=\"([^\"]*)\".*", "$1");
            if (head.contains("filename=")) {
                String file = System.nanoTime() + "-" + head.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1");
                files.put(file, content);
                JSONObject item = new JSONObject();
                item.put("name", mStub.url() + "/upload/" + file);
                info.add(item);
            } else {
                fields.put(name, new String(content, StandardCharsets.UTF_8));
            }
            start = next;
        }
        JSONObject reply;
        synchronized (mStub) {
            try {
                mStub.requireUser(fields);
                mFiles.putAll(files);
                reply = StubServer.reply(0, "", info);
            } catch (StubServer.ApiException e) {
                reply = StubServer.reply(e.code, e.getMessage(), new JSONArray());
            }
        }
        send(exchange, 200, JSON.toJSONString(reply).getBytes(StandardCharsets.UTF_8));
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        for (int i = from; i <= data.length - pattern.length; i++) {
            int j = 0;
            while (j < pattern.length && data[i + j] == pattern[j]) {
                j++;
            }
            if (j == pattern.length) {
                return i;
            }
        }
        return -1;
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
