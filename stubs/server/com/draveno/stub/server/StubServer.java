package com.draveno.stub.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stub server: plays the app's server on this machine's loopback, for the start and the tests.
 * It is not the product's server; it does the real work of each call the app makes and keeps its
 * data in a JSON file (the seed, then a work copy saved after each change).
 * <p>
 * API: POST /appapi/?service=Service.Method with form parameters; reply
 * {"code":0,"msg":"...","info":[...]}. Pages: GET /h5/name. Files: GET /static/name.
 */
public class StubServer {
    private static final String[] PUBLIC_FIELDS = {"id", "userNiceName", "avatar", "avatarThumb", "coin", "type", "signature"};
    private static final String[] CENTER_FIELDS = {"vipid", "follows", "praisenums", "integral"};
    private static final long CODE_LIFE_MS = 5 * 60 * 1000;

    private final HttpServer mServer;
    private final ExecutorService mExecutor;
    private final File mWorkData;
    final File mStaticDir;
    /** The live-room SDK's servers. */
    public final BrtmServer brtm;
    final JSONObject mData;
    private final SecureRandom mRandom = new SecureRandom();
    private final Map<String, Service> mServices = new HashMap<>();
    /** Codes issued, by purpose + ":" + mobile: {code, expires}. */
    private final Map<String, String[]> mCodes = new HashMap<>();
    /** The last SMS code sent to each mobile. */
    private final Map<String, String> mOutbox = new HashMap<>();

    interface Service {
        JSONObject call(Map<String, String> p) throws ApiException;
    }

    static class ApiException extends Exception {
        final int code;

        ApiException(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    public static void main(String[] args) throws IOException {
        int port = Integer.getInteger("stub.port", 8089);
        StubServer server = start(port, new File("stubs/server/data.json"), new File("stubs/server/data.local.json"));
        System.out.println("[stub-server] listening on " + server.url());
        System.out.println("[stub-server] live-room SDK servers on " + server.brtm.url() + " (the setting brtm.host)");
    }

    /**
     * @param port     0 takes any free port
     * @param seedData the data to start from when there is no work file
     * @param workData where the state is loaded from and saved to
     */
    public static StubServer start(int port, File seedData, File workData) throws IOException {
        return new StubServer(port, seedData, workData);
    }

    private StubServer(int port, File seedData, File workData) throws IOException {
        mWorkData = workData;
        mStaticDir = new File(seedData.getParentFile(), "static");
        File source = workData.exists() ? workData : seedData;
        mData = readJson(source);
        File[] parts = seedData.getParentFile().listFiles((dir, name) -> name.startsWith("data-") && name.endsWith(".json"));
        for (int i = 0; source == seedData && parts != null && i < parts.length; i++) {
            mData.putAll(readJson(parts[i]));
        }
        registerServices();
        mExecutor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mServer.setExecutor(mExecutor);
        mServer.createContext("/appapi/", this::handleApi);
        mServer.createContext("/h5/", this::handlePage);
        mServer.createContext("/static/", this::handleStatic);
        mServer.createContext("/upload", new UploadHandler(this));
        mServer.start();
        brtm = new BrtmServer(this);
    }

    private static JSONObject readJson(File file) throws IOException {
        return JSON.parseObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8), Feature.OrderedField);
    }

    /** Registers a call; the area files (LearnerServices and the others) add theirs through it. */
    void service(String name, Service service) {
        mServices.put(name, service);
    }

    public String url() {
        return "http://localhost:" + mServer.getAddress().getPort();
    }

    public void stop() {
        mServer.stop(0);
        mExecutor.shutdownNow();
    }

    /** The last SMS code sent to this mobile, or null. */
    public synchronized String sentCode(String mobile) {
        return mOutbox.get(mobile);
    }

    private void registerServices() {
        mServices.put("Home.GetConfig", p -> {
            JSONObject config = mData.getJSONObject("config");
            JSONObject info = pick(config, "version", "updateDes", "downloadApkUrl", "loginType");
            info.put("downloadApkUrl", url() + info.getString("downloadApkUrl"));
            return ok("", info);
        });
        mServices.put("Home.GetDefaultGrade", p -> ok("", mData.getJSONObject("defaultGrade")));
        mServices.put("Login.UserLogin", p -> {
            JSONObject user = findUser("mobile", p.get("user_login"));
            if (user == null || !hash(user.getString("salt"), str(p, "user_pass")).equals(user.getString("pass"))) {
                throw new ApiException(1001, "账号或密码错误");
            }
            return login(user, p);
        });
        mServices.put("Login.GetLoginCode", p -> sendCode(p, "login", true));
        mServices.put("Login.GetRegCode", p -> sendCode(p, "reg", false));
        mServices.put("Login.GetForgetCode", p -> sendCode(p, "forget", true));
        mServices.put("Login.UserLoginByCode", p -> {
            JSONObject user = findUser("mobile", p.get("user_login"));
            if (user == null) {
                throw new ApiException(1002, "该手机号未注册");
            }
            useCode("login", p);
            return login(user, p);
        });
        mServices.put("Login.UserReg", p -> {
            String mobile = checkMobile(p);
            if (findUser("mobile", mobile) != null) {
                throw new ApiException(1003, "该手机号已注册");
            }
            String pass = checkPassword(p);
            useCode("reg", p);
            int status = "1".equals(p.get("status")) ? 1 : 0;
            JSONObject user = newUser("用户" + mobile.substring(7), "", status);
            user.put("mobile", mobile);
            setPassword(user, pass);
            save();
            return ok("注册成功");
        });
        mServices.put("Login.UserFindPass", p -> {
            JSONObject user = findUser("mobile", checkMobile(p));
            if (user == null) {
                throw new ApiException(1002, "该手机号未注册");
            }
            String pass = checkPassword(p);
            useCode("forget", p);
            setPassword(user, pass);
            save();
            return ok("密码已重置");
        });
        mServices.put("Login.UserLoginByThird", p -> {
            String bind = str(p, "type") + ":" + str(p, "openid");
            if (str(p, "openid").isEmpty()) {
                throw new ApiException(1001, "账号或密码错误");
            }
            JSONObject user = findUser("third", bind);
            if (user == null) {
                user = newUser(str(p, "nicename"), str(p, "avatar"), 0);
                user.put("third", bind);
            }
            return login(user, p);
        });
        mServices.put("User.GetBaseInfo", p -> {
            JSONObject user = requireUser(p);
            JSONObject info = pick(user, PUBLIC_FIELDS);
            info.putAll(pick(user, CENTER_FIELDS));
            info.put("couponnums", user.getJSONArray("coupons").size());
            int unpaid = 0;
            for (Object order : mData.getJSONArray("orders")) {
                unpaid += user.getString("id").equals(((JSONObject) order).getString("uid")) && ((JSONObject) order).getIntValue("status") == 0 ? 1 : 0;
            }
            info.put("orders_no", unpaid);
            info.put("list", mData.getJSONObject("center").getJSONArray("list"));
            info.put("study", mData.getJSONObject("center").getJSONArray("study"));
            return ok("", info);
        });
        mServices.put("Coupon.GetReward", p -> {
            JSONObject user = requireUser(p);
            JSONArray given = user.getJSONArray("coupons");
            JSONArray info = new JSONArray();
            for (Object o : mData.getJSONArray("coupons")) {
                JSONObject coupon = (JSONObject) o;
                if (coupon.getIntValue("welcome") == 1 && !given.contains(coupon.getString("id"))) {
                    given.add(coupon.getString("id"));
                    info.add(pick(coupon, "id", "name", "money", "limit", "endtime"));
                }
            }
            if (!info.isEmpty()) {
                save();
            }
            return reply(0, "", info);
        });
        mServices.put("Home.GetPop", p -> {
            requireUser(p);
            JSONArray info = new JSONArray();
            for (Object o : mData.getJSONArray("adverts")) {
                JSONObject advert = pick((JSONObject) o, "id", "thumb", "href", "title");
                advert.put("thumb", url() + "/static/" + advert.getString("thumb"));
                info.add(advert);
            }
            return reply(0, "", info);
        });
        mServices.put("Agent.Check", p -> {
            JSONObject user = requireUser(p);
            JSONObject info = new JSONObject(true);
            info.put("ispop", user.getString("agent").isEmpty() && "1".equals(p.get("isreg")) ? 1 : 0);
            info.put("ismust", mData.getJSONObject("config").getIntValue("agentMust"));
            return ok("", info);
        });
        LearnerServices.register(this);
        DetailServices.register(this);
        LiveServices.register(this, LiveSocketServer.start(this));
        ExamServices.register(this);
        CentreServices.register(this);
    }

    // ---- accounts ----

    /** Checks the requested role, issues a fresh token and answers with the user's login data. */
    private JSONObject login(JSONObject user, Map<String, String> p) throws ApiException {
        if (p.containsKey("status") && user.getIntValue("status") != ("1".equals(p.get("status")) ? 1 : 0)) {
            throw new ApiException(1007, "账号身份不符");
        }
        if (user.getString("agent").isEmpty() && !str(p, "agentcode").isEmpty()) {
            user.put("agent", p.get("agentcode"));
        }
        user.put("token", randomHex(16));
        JSONObject info = pick(user, PUBLIC_FIELDS);
        info.putAll(pick(user, "token", "gradeid", "gradename", "isreg"));
        user.put("isreg", 0);
        save();
        return ok("登录成功", info);
    }

    private JSONObject newUser(String name, String avatar, int status) {
        int id = mData.getIntValue("nextUserId");
        mData.put("nextUserId", id + 1);
        JSONObject user = new JSONObject(true);
        user.put("id", String.valueOf(id));
        user.put("mobile", "");
        user.put("status", status);
        user.put("type", status == 1 ? 1 : 0);
        user.put("userNiceName", name);
        user.put("avatar", avatar);
        user.put("avatarThumb", avatar);
        user.put("coin", "0");
        user.put("signature", "");
        user.put("gradeid", "0");
        user.put("gradename", "");
        user.put("isreg", 1);
        user.put("agent", "");
        user.put("token", "");
        for (String field : CENTER_FIELDS) {
            user.put(field, "0");
        }
        user.put("coupons", new JSONArray());
        mData.getJSONArray("users").add(user);
        return user;
    }

    JSONObject findUser(String key, String value) {
        if (value == null || value.isEmpty()) {
            return null;
        }
        for (Object o : mData.getJSONArray("users")) {
            if (value.equals(((JSONObject) o).getString(key))) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    /** The user named by uid whose token matches, for calls that need a logged-in user. */
    JSONObject requireUser(Map<String, String> p) throws ApiException {
        JSONObject user = findUser("id", p.get("uid"));
        if (user == null || user.getString("token").isEmpty() || !user.getString("token").equals(p.get("token"))) {
            throw new ApiException(700, "请重新登录");
        }
        return user;
    }

    private String checkPassword(Map<String, String> p) throws ApiException {
        String pass = str(p, "user_pass");
        if (pass.length() < 6 || pass.length() > 20) {
            throw new ApiException(1006, "密码长度为6-20位");
        }
        return pass;
    }

    private void setPassword(JSONObject user, String pass) {
        String salt = randomHex(8);
        user.put("salt", salt);
        user.put("pass", hash(salt, pass));
    }

    // ---- SMS codes ----

    private String checkMobile(Map<String, String> p) throws ApiException {
        String mobile = p.containsKey("mobile") ? str(p, "mobile") : str(p, "user_login");
        if (!mobile.matches("1\\d{10}")) {
            throw new ApiException(1004, "请输入正确的手机号");
        }
        return mobile;
    }

    private JSONObject sendCode(Map<String, String> p, String purpose, boolean mustExist) throws ApiException {
        String mobile = checkMobile(p);
        boolean exists = findUser("mobile", mobile) != null;
        if (mustExist && !exists) {
            throw new ApiException(1002, "该手机号未注册");
        }
        if (!mustExist && exists) {
            throw new ApiException(1003, "该手机号已注册");
        }
        String code = String.format("%06d", mRandom.nextInt(1000000));
        mCodes.put(purpose + ":" + mobile, new String[]{code, String.valueOf(System.currentTimeMillis() + CODE_LIFE_MS)});
        mOutbox.put(mobile, code);
        System.out.println("[stub-server] SMS to " + mobile + ": " + code);
        return ok("验证码已发送");
    }

    /** Checks the code sent for this purpose to user_login and consumes it. */
    private void useCode(String purpose, Map<String, String> p) throws ApiException {
        String key = purpose + ":" + str(p, "user_login");
        String[] sent = mCodes.get(key);
        if (sent == null || !sent[0].equals(p.get("code")) || System.currentTimeMillis() > Long.parseLong(sent[1])) {
            throw new ApiException(1005, "验证码错误");
        }
        mCodes.remove(key);
    }

    // ---- HTTP ----

    private void handleApi(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        parseForm(exchange.getRequestURI().getRawQuery(), params);
        parseForm(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), params);
        Service service = mServices.get(params.get("service"));
        JSONObject reply;
        if (service == null) {
            reply = reply(404, "unknown service", new JSONArray());
        } else {
            synchronized (this) {
                try {
                    reply = service.call(params);
                } catch (ApiException e) {
                    reply = reply(e.code, e.getMessage(), new JSONArray());
                }
            }
        }
        send(exchange, 200, "application/json; charset=utf-8", JSON.toJSONString(reply).getBytes(StandardCharsets.UTF_8));
    }

    private void handlePage(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/h5/".length());
        JSONObject page = mData.getJSONObject("pages").getJSONObject(name);
        if (page == null) {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + page.getString("title")
                + "</title></head><body><h1>" + page.getString("title") + "</h1><p>" + page.getString("body")
                + "</p></body></html>";
        send(exchange, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private void handleStatic(HttpExchange exchange) throws IOException {
        File file = new File(mStaticDir, new File(exchange.getRequestURI().getPath()).getName());
        if (!file.isFile()) {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = file.getName().endsWith(".png") ? "image/png" : "application/octet-stream";
        send(exchange, 200, type, Files.readAllBytes(file.toPath()));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static void parseForm(String form, Map<String, String> into) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    // ---- helpers ----

    void save() {
        try {
            Files.write(mWorkData.toPath(), JSON.toJSONString(mData, SerializerFeature.PrettyFormat).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("cannot save " + mWorkData, e);
        }
    }

    static JSONObject ok(String msg, JSONObject... info) {
        JSONArray array = new JSONArray();
        for (JSONObject o : info) {
            array.add(o);
        }
        return reply(0, msg, array);
    }

    static JSONObject reply(int code, String msg, JSONArray info) {
        JSONObject reply = new JSONObject(true);
        reply.put("code", code);
        reply.put("msg", msg);
        reply.put("info", info);
        return reply;
    }

    static JSONObject pick(JSONObject from, String... keys) {
        JSONObject to = new JSONObject(true);
        for (String key : keys) {
            to.put(key, from.get(key));
        }
        return to;
    }

    /** Page p (from 1, the first when absent) of the list, size items a page. */
    static JSONArray page(JSONArray list, Map<String, String> p, int size) {
        int from = (Math.max(1, Integer.parseInt(str(p, "p").isEmpty() ? "1" : p.get("p"))) - 1) * size;
        return new JSONArray(list.subList(Math.min(from, list.size()), Math.min(from + size, list.size())));
    }

    static String str(Map<String, String> p, String key) {
        String value = p.get(key);
        return value == null ? "" : value;
    }

    private String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        mRandom.nextBytes(b);
        return hex(b);
    }

    private static String hash(String salt, String pass) {
        try {
            return hex(MessageDigest.getInstance("SHA-256").digest((salt + pass).getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
