package com.draveno.stub.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/**
 * Stub server calls for project details and buying. Its data: what a detail adds to the catalogue's
 * project ("projectDetails": id to introduction, study count, trial, star, a package's "courses"
 * ids), the evaluations of each project ("evaluates": id to uid and content), the pay methods ("payList"; "5" pays from the balance), the keys handed to the payment
 * SDKs ("payConfig"), the orders made ("orders") and each user's purchases ("purchases": uid to
 * project ids). A detail without a study count counts the users who hold the project; a bought
 * package's projects count as bought; a payment from the balance adds the user's balance record.
 */
final class DetailServices {
    private DetailServices() {
    }

    static void register(StubServer s) {
        s.service("Project.GetDetail", p -> {
            String uid = s.requireUser(p).getString("id");
            JSONObject project = project(s, StubServer.str(p, "id"));
            if (project == null) {
                throw new StubServer.ApiException(1001, "项目不存在");
            }
            JSONObject info = row(s, uid, project);
            JSONObject details = s.mData.getJSONObject("projectDetails").getJSONObject(project.getString("id"));
            if (details != null) {
                info.putAll(details);
            }
            info.computeIfAbsent("studys", k -> String.valueOf(learners(s, project.getString("id"))));
            JSONObject lecturer = s.findUser("id", project.getString("uid"));
            if (lecturer != null) {
                info.put("lecturer", StubServer.pick(lecturer, "id", "userNiceName", "avatar", "signature"));
            }
            if (info.containsKey("courses")) {
                JSONArray courses = new JSONArray();
                for (Object id : info.getJSONArray("courses")) {
                    courses.add(row(s, uid, project(s, (String) id)));
                }
                info.put("courses", courses);
            }
            return StubServer.ok("", info);
        });
        s.service("Project.GetEvaluate", p -> {
            JSONArray info = new JSONArray();
            JSONArray evaluates = s.mData.getJSONObject("evaluates").getJSONArray(StubServer.str(p, "id"));
            for (Object o : evaluates == null ? new JSONArray() : evaluates) {
                JSONObject item = StubServer.pick(s.findUser("id", ((JSONObject) o).getString("uid")), "userNiceName");
                item.put("content", ((JSONObject) o).getString("content"));
                info.add(item);
            }
            return StubServer.reply(0, "", info);
        });
        s.service("Buy.GetPayList", p -> StubServer.reply(0, "", s.mData.getJSONArray("payList")));
        s.service("Buy.CreateOrder", p -> {
            JSONObject user = s.requireUser(p);
            String uid = user.getString("id");
            JSONArray ids = new JSONArray();
            BigDecimal total = BigDecimal.ZERO;
            for (Object o : JSON.parseArray(StubServer.str(p, "goods"))) {
                JSONObject project = project(s, ((JSONObject) o).getString("typeid"));
                // goods type 1 is a package, 0 any other project
                if (project == null || ((JSONObject) o).getIntValue("type") != (project.getIntValue("type") == 1005 ? 1 : 0)) {
                    throw new StubServer.ApiException(1001, "项目不存在");
                }
                if (!isBought(s, uid, project.getString("id"))) {
                    ids.add(project.getString("id"));
                    if (project.getIntValue("paytype") == 1) {
                        total = total.add(new BigDecimal(project.getString("price")));
                    }
                }
            }
            String payId = StubServer.str(p, "payid");
            if (payId.equals("0")) {
                if (total.signum() > 0) {
                    throw new StubServer.ApiException(1002, "该项目需要购买");
                }
                bought(s, uid).addAll(ids);
                s.save();
                return StubServer.ok("领取成功");
            }
            JSONObject order = new JSONObject(true);
            order.put("orderid", String.valueOf(s.mData.getJSONArray("orders").size() + 1));
            order.put("uid", uid);
            order.put("goods", ids);
            order.put("money", total.toPlainString());
            order.put("payid", payId);
            if (payId.equals("5")) {
                BigDecimal coin = new BigDecimal(user.getString("coin"));
                if (coin.compareTo(total) < 0) {
                    throw new StubServer.ApiException(970, "余额不足");
                }
                user.put("coin", coin.subtract(total).setScale(2).toPlainString());
                bought(s, uid).addAll(ids);
                JSONArray records = (JSONArray) s.mData.getJSONObject("balance").computeIfAbsent(uid, k -> new JSONArray());
                JSONObject record = new JSONObject(true);
                record.put("id", String.valueOf(records.isEmpty() ? 1 : records.getJSONObject(0).getLongValue("id") + 1));
                record.put("title", "购买课程");
                record.put("coin", "-" + total.setScale(2).toPlainString());
                record.put("addtime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
                records.add(0, record);
            }
            // other methods: the order waits for the payment SDK's answer
            order.put("status", payId.equals("5") ? 1 : 0);
            s.mData.getJSONArray("orders").add(order);
            s.save();
            JSONObject info = new JSONObject(true);
            info.put("orderid", order.getString("orderid"));
            info.putAll(s.mData.getJSONObject("payConfig"));
            return StubServer.ok(payId.equals("5") ? "支付成功" : "", info);
        });
    }

    /** The project ids that the user has bought or taken. */
    static JSONArray bought(StubServer s, String uid) {
        JSONObject purchases = s.mData.getJSONObject("purchases");
        if (!purchases.containsKey(uid)) {
            purchases.put(uid, new JSONArray());
        }
        return purchases.getJSONArray(uid);
    }

    /** Bought here, or among the user's courses, or held by a package that is either. */
    private static boolean isBought(StubServer s, String uid, String id) {
        JSONArray bought = s.mData.getJSONObject("purchases").getJSONArray(uid);
        JSONObject courses = s.mData.getJSONObject("myCourses").getJSONObject(uid);
        for (Map.Entry<String, Object> details : s.mData.getJSONObject("projectDetails").entrySet()) {
            JSONArray held = ((JSONObject) details.getValue()).getJSONArray("courses");
            if (held != null && held.contains(id) && isBought(s, uid, details.getKey())) {
                return true;
            }
        }
        return bought != null && bought.contains(id) || courses != null && courses.containsKey(id);
    }

    /** The users who have bought or taken the project. */
    private static int learners(StubServer s, String id) {
        int learners = 0;
        for (Object user : s.mData.getJSONArray("users")) {
            learners += isBought(s, ((JSONObject) user).getString("id"), id) ? 1 : 0;
        }
        return learners;
    }

    static JSONObject project(StubServer s, String id) {
        for (Object o : s.mData.getJSONArray("projects")) {
            if (((JSONObject) o).getString("id").equals(id)) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    /** The project as a list shows it to the user. */
    static JSONObject row(StubServer s, String uid, JSONObject project) {
        JSONObject row = StubServer.pick(project, "id", "title", "thumb", "type", "price", "paytype");
        row.put("isbuy", isBought(s, uid, project.getString("id")) ? 1 : 0);
        return row;
    }
}
