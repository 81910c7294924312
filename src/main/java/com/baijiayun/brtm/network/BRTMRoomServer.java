/*
 * Talks to the room server over a websocket by turning API calls into JSON requests and turning
 * incoming JSON into cached Rx streams, each picked by its message_type. Every outgoing request
 * goes through sendRequest(JsonObject). It drops doc, shape and page types unless document access
 * is enabled, merges in the common params, and passes the text to sendRequest(String), which trims
 * duplicate queued login requests and hands the text to wsClient. Incoming text in onMessage gets
 * the same document filter and is then passed to the parent's onMessage; doc, page and user types
 * are also pushed as raw text to the JS-command subject. Connection state drives a 10-second
 * heartbeat and a reconnect counter, and disconnect completes the JS and failure subjects.
 */
package com.baijiayun.brtm.network;

import com.baijiahulian.common.networkv2_ws.BJMessageBody;
import com.baijiahulian.common.networkv2_ws.BJWebSocketClient;
import com.baijiayun.brtm.BRTMLogger;
import com.baijiayun.brtm.context.BRTMConstants;
import com.baijiayun.brtm.context.BRTMError;
import com.baijiayun.brtm.models.BRTMJsonModel;
import com.baijiayun.brtm.models.BRTMUserModel;
import com.baijiayun.brtm.models.BRTMUserSearchResModel;
import com.baijiayun.brtm.models.doc.BRTMDocumentModel;
import com.baijiayun.brtm.models.doc.BRTMResRoomDocUpdateModel;
import com.baijiayun.brtm.models.doc.BRTMResRoomPageChangeModel;
import com.baijiayun.brtm.models.doc.LPRTMAbilitiesChangeModel;
import com.baijiayun.brtm.models.response.BRTMResRoomCommandModel;
import com.baijiayun.brtm.models.response.BRTMResRoomDocAddModel;
import com.baijiayun.brtm.models.response.BRTMResRoomDocAllModel;
import com.baijiayun.brtm.models.response.BRTMResRoomDocDelModel;
import com.baijiayun.brtm.models.response.BRTMResRoomLoginConflictModel;
import com.baijiayun.brtm.models.response.BRTMResRoomLoginModel;
import com.baijiayun.brtm.models.response.BRTMResRoomModel;
import com.baijiayun.brtm.models.response.BRTMResRoomUserInModel;
import com.baijiayun.brtm.models.response.BRTMResRoomUserMoreModel;
import com.baijiayun.brtm.models.response.BRTMResRoomWhiteboardModel;
import com.baijiayun.brtm.models.response.BRTMResUserUpdateModel;
import com.baijiayun.brtm.models.shape.BRTMResRoomShapeDelModel;
import com.baijiayun.brtm.models.shape.BRTMResRoomShapeMultipleModel;
import com.baijiayun.brtm.models.shape.BRTMResRoomShapeSingleModel;
import com.baijiayun.brtm.util.BRTMFlowable;
import com.baijiayun.brtm.util.BRTMJsonUtils;
import com.baijiayun.brtm.util.BRTMObservable;
import com.baijiayun.brtm.util.BRTMRxUtils;
import com.baijiayun.brtm.util.BRTMUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Extends BRTMWSServer, which supplies wsClient and the connect/disconnect lifecycle; this class
 * adds the room protocol on top: message types, request builders, response streams, rate limiting
 * and document filtering.
 */
public class BRTMRoomServer extends BRTMWSServer {

    /** 命令消息，请求key和value */
    public static final String LP_ROOM_SERVER_RTM_COMMAND_KEY = "command_type";
    /**
     * Field names inside the data object of a custom command. sendBRTMCommandReq writes them and
     * getObservableOfBRTMCommandReceive reads them back to match by key.
     */
    public static final String LP_ROOM_SERVER_RTM_COMMAND_CUSTOM_KEY = "rtm_custom_key";
    public static final String LP_ROOM_SERVER_RTM_COMMAND_CUSTOM_VALUE = "rtm_custom_value";
    /**
     * Marker stored under command_type so that receivers can tell custom commands apart from the
     * free-form commands that sendCommand sends with its own commandType.
     */
    public static final String LP_ROOM_SERVER_RTM_COMMAND_VALUE = "rtm_custom_command";
    /** 通知js命令*/
    private PublishSubject<String> publishSubjectOfJsCommand = PublishSubject.create();
    /**
     * Carries errors raised here, at present only the reconnect-limit error from onReconnect;
     * disconnect completes it, so nothing reaches subscribers after that.
     */
    private PublishSubject<BRTMError> publishSubjectOfFailure = PublishSubject.create();
    // 通用参数定义
    private HashMap<String, Object> mCommonParams;

    /** 心跳请求：web -> room */
    private static final String LP_ROOM_SERVER_HEART_BEAT = "heart_beat";
    /** 登录请求：web -> room */
    private static final String LP_ROOM_SERVER_LOGIN_REQ = "login_req";
    /** 登录响应：room -> web */
    private static final String LP_ROOM_SERVER_LOGIN_RES = "login_res";
    /** 登录冲突通知：room -> web */
    private static final String LP_ROOM_SERVER_LOGIN_CONFLICT = "login_conflict";
    /** 单个用户进入: room -> web */
    private static final String LP_ROOM_SERVER_USER_IN = "user_in";
    /** 批量用户进入请求：web -> room */
    private static final String LP_ROOM_SERVER_USER_MORE_REQ = "user_more_req";
    /** 批量用户进入响应：room -> web */
    private static final String LP_ROOM_SERVER_USER_MORE_RES = "user_more_res";
    /** 搜索用户信息请求 */
    private static final String LP_ROOM_SERVER_USER_SEARCH_REQ = "user_search_req";
    /** 搜索用户信息响应 */
    private static final String LP_ROOM_SERVER_USER_SEARCH_RES = "user_search_res";
    /** 更新用户信息请求 */
    private static final String LP_ROOM_SERVER_USER_UPDATE_REQ = "user_update_trigger";
    /** 更新用户信息 */
    private static final String LP_ROOM_SERVER_USER_UPDATE_RES = "user_update";
    /** 单个用户退出接收：room -> web */
    private static final String LP_ROOM_SERVER_USER_OUT = "user_out";

    /** 群聊：web -> room*/
    private static final String LP_ROOM_SERVER_BROADCAST_SEND = "broadcast_send";
    /** 群聊缓存请求：web -> room */
    private static final String LP_ROOM_SERVER_BROADCAST_CACHE_REQ = "broadcast_cache_req";
    /** 群聊缓存响应：room -> web */
    private static final String LP_ROOM_SERVER_BROADCAST_CACHE_RES = "broadcast_cache_res";
    /** 群聊消息接收：room -> web */
    private static final String LP_ROOM_SERVER_BROADCAST_RECEIVE = "broadcast_receive";

    /** 命令消息:web -> room */
    private static final String LP_ROOM_SERVER_COMMAND_SEND_REQ = "command_send";
    /** 命令消息接收：room -> web */
    private static final String LP_ROOM_SERVER_COMMAND_SEND_RES = "command_receive";

    /** 自定互动消息：web -> room */
    private static final String LP_ROOM_SERVER_CUSTOM_CAST_SEND = "customcast_send";
    /** 自定互动消息缓存请求：web -> room */
    private static final String LP_ROOM_SERVER_CUSTOM_CAST_CACHE_REQ = "customcast_cache_req";
    /** 自定互动消息缓存响应：room -> web */
    private static final String LP_ROOM_SERVER_CUSTOM_CAST_CACHE_RES = "customcast_cache_res";
    /** 自定互动消息接受：room -> web */
    private static final String LP_ROOM_SERVER_CUSTOM_CAST_RECEIVE = "customcast_receive";

    //region 没有回调和监听的请求
    /** 主动删除白板触发：web -> room */
    private static final String LP_ROOM_SERVER_PAGE_DEL_TRIGGER = "page_del_trigger";
    /** 主动白板添加触发：web -> room */
    private static final String LP_ROOM_SERVER_PAGE_ADD_TRIGGER = "page_add_trigger";
    /** 请求白板翻页或文档翻页：web -> room */
    private static final String LP_ROOM_SERVER_PAGE_CHANGE_REQ = "page_change_trigger";
    /** 修改权限 */
    private static final String LP_ROOM_SERVER_RTM_ABILITIES_CHANGE_REQ = "rtm_abilities_change_trigger";
    //endregion

    //region 没有请求的响应（被触发才有的响应）
    /** 白板翻页或文档翻页之后的响应：room -> web */
    private static final String LP_ROOM_SERVER_PAGE_CHANGE_RES = "page_change";
    /** 文档添加响应：room -> web */
    private static final String LP_ROOM_SERVER_DOC_ADD_RES = "doc_add";
    /** 删除白板响应 */
    private static final String LP_ROOM_SERVER_PAGE_DEL = "page_del";
    /** 添加白板响应 */
    private static final String LP_ROOM_SERVER_PAGE_ADD = "page_add";
    /** 修改权限 */
    private static final String LP_ROOM_SERVER_RTM_ABILITIES_CHANGE_RES = "rtm_abilities_change";
    //endregion

    //region 文档白板
    /** 进入房间后获取所有文档的请求 */
    private static final String LP_ROOM_SERVER_DOC_ALL_REQ = "doc_all_req";
    /**
     * Reply to doc_all_req; its stream is an Observable rather than a Flowable, like the other
     * one-off replies.
     */
    private static final String LP_ROOM_SERVER_DOC_ALL_RES = "doc_all_res";

    /** 请求删除文档 */
    private static final String LP_ROOM_SERVER_DOC_DEL_REQ = "doc_del_trigger";
    /** 删除文档响应 */
    private static final String LP_ROOM_SERVER_DOC_DEL_RES = "doc_del";

    /** 请求文档更新 */
    private static final String LP_ROOM_SERVER_DOC_UPDATE_REQ = "doc_update_trigger";
    /** 文档更新响应 */
    private static final String LP_ROOM_SERVER_DOC_UPDATE_RES = "doc_update";

    /** 请求文档添加，需要返回整个 doc 对象*/
    private static final String LP_ROOM_SERVER_DOC_ADD_REQ = "doc_add_trigger";

    //endregion

    //region 图形

    private static final String LP_ROOM_SERVER_SHAPE_ALL_REQ = "shape_all_req";

    /**
     * Single-layer shape trigger names. The multi overloads below send the same names with an "s_"
     * prefix instead, and requestShapeAll does the same for shape_all_req.
     */
    private static final String LP_ROOM_SERVER_SHAPE_DEL_TRIGGER = "shape_del_trigger";
    private static final String LP_ROOM_SERVER_SHAPE_UPDATE_TRIGGER = "shape_update_trigger";
    private static final String LP_ROOM_SERVER_SHAPE_APPEND_TRIGGER = "shape_append_trigger";
    private static final String LP_ROOM_SERVER_SHAPE_ADD_TRIGGER = "shape_add_trigger";
    private static final String LP_ROOM_SERVER_SHAPE_LASER_TRIGGER = "shape_laser_trigger";

    /**
     * Starts with "shape", so while documentEnable is false this reply is dropped in onMessage
     * before it reaches any stream.
     */
    private static final String LP_ROOM_SERVER_SHAPE_ALL_RES = "shape_all_res";

    /**
     * Server pushes that mirror the triggers above; each has its own lazily built Flowable below.
     */
    private static final String LP_ROOM_SERVER_SHAPE_ADD = "shape_add";
    private static final String LP_ROOM_SERVER_SHAPE_APPEND = "shape_append";
    private static final String LP_ROOM_SERVER_SHAPE_UPDATE = "shape_update";
    private static final String LP_ROOM_SERVER_SHAPE_DEL = "shape_del";
    private static final String LP_ROOM_SERVER_SHAPE_LASER = "shape_laser";

    //endregion

    /** 10秒一次心跳请求 */
    private Disposable disposableOfHeartBeat;
    /** 重连次数 */
    private int reconnectsInARow = 0;
    /** ws重连最大次数 */
    private static final int MAX_RECONNECT_COUNT = 3;
    /** 搜索用户信息订阅*/
    private Disposable disposableOfUserSearch;
    /**
     * Each stream field is filled once by its getter and then reused, so every subscriber to one
     * message type shares the same source. The one-off replies are Observables, and the frequent
     * pushes are Flowables.
     */
    private Observable<BRTMUserSearchResModel> observableOfUserSearch;
    private Observable<BRTMResRoomLoginModel> observableOfLogin;
    private Observable<BRTMResRoomLoginConflictModel> observableOfLoginConflict;
    private Observable<BRTMResRoomUserMoreModel> observableOfMoreUser;
    private Observable<BRTMResUserUpdateModel> observableOfUserUpdate;
    private Observable<LPRTMAbilitiesChangeModel> observableOfRTMAbilitiesChange;
    /**
     * The user and broadcast Flowables are made with BackpressureStrategy.BUFFER, so a slow
     * subscriber queues events instead of losing them.
     */
    private Flowable<BRTMResRoomUserInModel> observableOfUserIn;
    private Flowable<BRTMResRoomModel> observableOfUserOut;
    private Flowable<BRTMJsonModel> observableOfBroadcastReceive;
    private Flowable<BRTMJsonModel> observableOfBroadcastCache;
    private Observable<BRTMResRoomCommandModel> observableOfCommandReceive;
    private Flowable<BRTMJsonModel> observableOfCustomCastReceive;
    private Flowable<BRTMJsonModel> observableOfCustomCastCache;
    private Flowable<BRTMResRoomPageChangeModel> observableOfPageChange;
    private Flowable<BRTMResRoomDocAddModel> observableOfDocAdd;
    private Observable<BRTMResRoomDocAllModel> observableOfDocAll;
    private Flowable<BRTMResRoomWhiteboardModel> observableOfPageDel;
    private Flowable<BRTMResRoomWhiteboardModel> observableOfPageAdd;
    private Flowable<BRTMResRoomDocDelModel> observableOfDocDel;
    private Flowable<BRTMResRoomDocUpdateModel> observableOfDocUpdate;

    /**
     * Shape streams, except the laser one, pass an extra true to their emitter; the laser stream
     * uses the three-argument form.
     */
    private Flowable<BRTMResRoomShapeSingleModel> observableOfShapeAdd;
    private Observable<BRTMResRoomShapeMultipleModel> observableOfShapeAll;
    private Flowable<BRTMResRoomShapeSingleModel> observableOfShapeAppend;
    private Flowable<BRTMResRoomShapeDelModel> observableOfShapeDel;
    private Flowable<BRTMResRoomShapeMultipleModel> observableOfShapeUpdate;
    private Flowable<BRTMResRoomShapeSingleModel> observableOfShapeLaser;

    /** 文档权限标示，无权限拦截sdk内发送的文档、图形、白板消息  */
    private boolean documentEnable;

    //region 单位时间内的命令发送限制

    private List<Long> frequencyControlList;
    /**
     * At most 60 sends are allowed in the sliding window below; the 61st within a minute is
     * refused.
     */
    private final int _1minuteMaxCount = 60;
    /**
     * Window length in milliseconds, compared against System.currentTimeMillis differences.
     */
    private final long _1minute = 60000;
    //endregion

    /** 过滤 关闭文档后sdk发送的 文档、图形、白板消息 */
    private boolean shouldInterceptSignal(String messageType){
        // documentEnable starts false, so until setDocumentEnable(true) is
        // called every doc, shape and page message is dropped, both outgoing and incoming. Types
        // with the "s_" prefix used by the multi overloads, such as "s_shape_add_trigger", match
        // none of these prefixes and are never dropped here.
        return !documentEnable && (messageType.startsWith("doc")
                || messageType.startsWith("shape") || messageType.startsWith("page"));
    }

    /**
     * Called by the websocket client on every state change; only Connected is treated specially
     * here.
     */
    @Override
    public void onStateChanged(BJWebSocketClient client, BJWebSocketClient.State newState) {
        super.onStateChanged(client, newState);
        if (newState == BJWebSocketClient.State.Connected) {
            BRTMLogger.e("RoomServer onStateChanged connected");
            // The heartbeat runs only while connected. Every other state, including reconnecting,
            // stops it, and the next Connected state starts a fresh one. A connection made counts
            // the reconnects afresh.
            disposableOfHeartBeat = subscribeHeartBeat();
            reconnectsInARow = 0;
        } else {
            BRTMRxUtils.dispose(disposableOfHeartBeat);
        }
    }

    @Override
    public void onReconnect(BJWebSocketClient client) {
        super.onReconnect(client);
        BRTMLogger.e("RoomServer onReconnect");
        // The count is checked before it is incremented. With MAX_RECONNECT_COUNT 3, the first
        // three reconnects in a row pass and the fourth emits error 1004 and disconnects.
        if (reconnectsInARow >= MAX_RECONNECT_COUNT) {
            // The error goes out on the failure subject before disconnect; a subscriber sees the
            // error and then, from disconnect, completion.
            publishSubjectOfFailure.onNext(new BRTMError(BRTMError.CODE_ERROR_ROOM_SERVER_CONNECTION_TIME_OUT, "room server 连接超时"));
            disconnect();
        }
        reconnectsInARow++;
    }

    @Override
    public void onFailure(BJWebSocketClient client, Throwable throwable) {
    }

    @Override
    public void onMessage(BJWebSocketClient client, String message) {
        // Every incoming message is expected to be a JSON object with a string message_type; that
        // type decides both the filtering and the JS forwarding below.
        JsonObject jsonObject = BRTMJsonUtils.toJsonObject(message);
        String messageType = jsonObject.get("message_type").getAsString();
        if (shouldInterceptSignal(messageType)){
            BRTMLogger.e("intercept " + documentEnable + ", onMessage " + message);
            return;
        }
        // Called only after the document filter, so messages dropped above never reach the parent
        // or the typed streams it feeds.
        super.onMessage(client, message);
        // Types starting with doc, page or user go to the JS layer as raw text; for example
        // user_in and page_change are forwarded, while shape_add and broadcast_receive are not.
        boolean shouldCallJs = false;
        shouldCallJs = shouldCallJs || messageType.startsWith("doc");
        shouldCallJs = shouldCallJs ||  messageType.startsWith("page");
        shouldCallJs = shouldCallJs ||  messageType.startsWith("user");

        // After disconnect has completed this subject, onNext has no effect, so forwarding stops
        // without any extra check.
        if (shouldCallJs && publishSubjectOfJsCommand != null) {
            publishSubjectOfJsCommand.onNext(message);
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        // destroy also disconnects, which stops the heartbeat and completes both subjects after
        // the parent has torn down.
        disconnect();
        // Drops any pending user-number lookup from sendBRTMCommand so that its reply can no
        // longer trigger a command send.
        BRTMRxUtils.dispose(disposableOfUserSearch);
    }

    /**
     * 断开连接前取消心跳
     */
    @Override
    public void disconnect() {
        super.disconnect();
        // Stops the heartbeat even when no Connected-to-other state change arrives. Completing the
        // subjects is final: later subscribers get only onComplete, and a second disconnect is a
        // no-op on them.
        BRTMRxUtils.dispose(disposableOfHeartBeat);
        publishSubjectOfJsCommand.onComplete();
        publishSubjectOfFailure.onComplete();
    }

    /**
     * 设置文档权限
     */
    public void setDocumentEnable(boolean documentEnable) {
        this.documentEnable = documentEnable;
    }

    /**
     * 设置用户信息等通用参数
     */
    public void setInitCommonParams(HashMap<String, Object> params) {
        // A null argument becomes an empty map, so sendRequest always has a non-null map. A
        // non-null map is stored as given, so later changes the caller makes to it show up in
        // later requests.
        if (params == null) {
            mCommonParams = new HashMap<>();
        } else {
            mCommonParams = params;
        }
    }

    /** 单位时间内的命令发送限制 */
    private boolean interceptBroadcastSend() {
        // Created on first use; it holds the send times inside the current window.
        if (frequencyControlList == null) {
            frequencyControlList = new ArrayList<>();
        }
        // Prunes every entry older than the window. An entry exactly 60000 ms old stays, because
        // only a difference greater than _1minute is removed.
        long nowTime = System.currentTimeMillis();
        Iterator<Long> iterator = frequencyControlList.iterator();
        while (iterator.hasNext()) {
            Long lastTime = iterator.next();
            if (nowTime - lastTime > _1minute) {
                iterator.remove();
            }
        }
        // The current attempt is recorded before the check, so refused attempts also fill the
        // window. Trace from empty: calls 1 to 60 end with sizes 1 to 60 and pass; call 61 ends
        // with size 61 and returns true.
        frequencyControlList.add(System.currentTimeMillis());
        return frequencyControlList.size() > _1minuteMaxCount;
    }

    /**
     * 发送ws请求，心跳请求不输出log
     * */
    private void sendRequest(String requestJson) {
        // Scans the client's pending queue for entries with exactly this text. Only login requests
        // are trimmed: the first equal queued copy is kept and later equal copies are removed. For
        // example, three identical queued logins shrink to one, and then this one is sent as well.
        Iterator<BJMessageBody> iterator = wsClient.getRequestQueue().iterator();
        int loginReqCount = 0;
        while (iterator.hasNext()) {
            BJMessageBody next = iterator.next();
            String content = next.getContent();
            if (!content.equals(requestJson)) {
                continue;
            }
            // The counter advances only for exact matches that are login requests, because &&
            // skips the increment when contains is false.
            if (requestJson.contains(LP_ROOM_SERVER_LOGIN_REQ) && ++loginReqCount > 1) {
                iterator.remove();
            }
        }
        // Heartbeats are left out of the verbose log because they go out every 10 seconds.
        if(BRTMLogger.enableLog) {
            if (!requestJson.contains(LP_ROOM_SERVER_HEART_BEAT)) {
                BRTMLogger.v("sendMessage2 " + requestJson);
            }
        }
        wsClient.sendMessage(requestJson);
    }

    /**
     * 发送心跳请求
     */
    private void requestHeart() {
        // Goes through the JsonObject path, so each heartbeat also carries the common params.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("message_type", LP_ROOM_SERVER_HEART_BEAT);
        sendRequest(jsonObject);
    }

    private Disposable subscribeHeartBeat() {
        // The first tick fires 10 seconds after connecting rather than at once. Ticks that the
        // main thread cannot take are dropped, and each tick sends one heartbeat on the main
        // thread.
        return Flowable.interval(10, TimeUnit.SECONDS)
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> requestHeart());
    }

    /**
     * 通知 JS 层
     * */
    public PublishSubject<String> getObservableOfJSCommandNotifier() {
        // Returns the same subject each time, so all JS listeners share it; it is completed on
        // disconnect.
        return publishSubjectOfJsCommand;
    }

    public Observable<BRTMError> getObservableOfFailure() {
        // The field is set at construction, so this normally returns that subject; the check only
        // matters if the field were ever null.
        if (publishSubjectOfFailure == null) {
            publishSubjectOfFailure = PublishSubject.create();
        }
        return publishSubjectOfFailure;
    }

    public Observable<String> getObservableOfBRTMCommandReceive(String key) {
        // Listens for custom commands sent by sendBRTMCommandReq and emits their value as text for
        // one key. For example, key "k" and value 5 are sent as data {command_type:
        // rtm_custom_command, rtm_custom_key: "k", rtm_custom_value: 5}, and a listener for "k"
        // receives "5".
        return getObservableOfCommandReceive()
                .filter(model -> model.data != null)
                .map(model -> model.data)
                .filter(jsonObject -> {
                    // A command with no rtm_custom_key, or with a value that cannot be read as
                    // text, throws inside this block; the catch turns that into a non-match
                    // instead of an error on the stream.
                    try {
                        if (jsonObject.has(LP_ROOM_SERVER_RTM_COMMAND_KEY))
                            if (jsonObject.get(LP_ROOM_SERVER_RTM_COMMAND_KEY).getAsString().equals(LP_ROOM_SERVER_RTM_COMMAND_VALUE))
                                if (jsonObject.get(LP_ROOM_SERVER_RTM_COMMAND_CUSTOM_KEY).getAsString().equals(key))
                                    if (jsonObject.has(LP_ROOM_SERVER_RTM_COMMAND_CUSTOM_VALUE))
                                        return true;
                    } catch (Exception e) {
                    }
                    return false;
                })
                .map(jsonObject -> {
                    try {
                        // A value present but not readable as a string yields an empty string
                        // rather than ending the stream.
                        return jsonObject.get(LP_ROOM_SERVER_RTM_COMMAND_CUSTOM_VALUE).getAsString();
                    } catch (Exception e) {
                    }
                    return "";
                });
    }

    public Observable<BRTMUserSearchResModel> getObservableOfUserSearch() {
        // Built once and cached, so all callers share it; sendBRTMCommand filters this shared
        // stream by seq to pick out its own replies.
        if (observableOfUserSearch == null) {
            observableOfUserSearch = BRTMObservable.create(new BRTMWSResponseEmitter<>(this, BRTMUserSearchResModel.class, LP_ROOM_SERVER_USER_SEARCH_RES));
        }
        return observableOfUserSearch;
    }

    public Observable<BRTMResRoomLoginModel> getObservableOfLogin() {
        if (observableOfLogin == null) {
            // Login replies arrive here; sendRequest(String) keeps at most one identical queued
            // login before the new one is sent, so the server does not get a backlog of repeats.
            observableOfLogin = BRTMObservable.create(new BRTMWSResponseEmitter<>(this, BRTMResRoomLoginModel.class, LP_ROOM_SERVER_LOGIN_RES));
        }
        return observableOfLogin;
    }

    public Observable<BRTMResRoomLoginConflictModel> getObservableOfLoginConflict() {
        if (observableOfLoginConflict == null) {
            observableOfLoginConflict = BRTMObservable.create(new BRTMWSResponseEmitter<>(this, BRTMResRoomLoginConflictModel.class, LP_ROOM_SERVER_LOGIN_CONFLICT));
        }
        return observableOfLoginConflict;
    }

    public Observable<BRTMResRoomUserMoreModel> getObservableOfUserMore() {
        if (observableOfMoreUser == null) {
            observableOfMoreUser = BRTMObservable.create(new BRTMWSResponseEmitter<>(this, BRTMResRoomUserMoreModel.class, LP_ROOM_SERVER_USER_MORE_RES));
        }
        return observableOfMoreUser;
    }

    //region 群聊(广播)

    public Flowable<BRTMResRoomUserInModel> getObservableOfUserIn() {
        if (observableOfUserIn == null) {
            // Unlike the document streams below, these Flowables are built directly with
            // Flowable.create and an explicit BUFFER strategy.
            observableOfUserIn = Flowable.create(new BRTMWSResponseEmitterFlowable<>(this, BRTMResRoomUserInModel.class, LP_ROOM_SERVER_USER_IN), BackpressureStrategy.BUFFER);
        }
        return observableOfUserIn;
    }

    public Flowable<BRTMResRoomModel> getObservableOfUserOut() {
        if (observableOfUserOut == null) {
            observableOfUserOut = Flowable.create(new BRTMWSResponseEmitterFlowable<>(this, BRTMResRoomModel.class, LP_ROOM_SERVER_USER_OUT), BackpressureStrategy.BUFFER);
        }
        return observableOfUserOut;
    }

    public Flowable<BRTMJsonModel> getObservableOfBroadcastReceive() {
        if (observableOfBroadcastReceive == null) {
            observableOfBroadcastReceive = Flowable.create(new BRTMWSResponseEmitterFlowable<>(this, BRTMJsonModel.class, LP_ROOM_SERVER_BROADCAST_RECEIVE), BackpressureStrategy.BUFFER);
        }
        return observableOfBroadcastReceive;
    }

    /**
     * Asks for the cached broadcasts of one key; the reply comes on getObservableOfBroadcastCache,
     * not as a return value.
     */
    public void requestBroadcastCache(String key) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("message_type", LP_ROOM_SERVER_BROADCAST_CACHE_REQ);
        jsonObject.addProperty("key", key);
        sendRequest(jsonObject);
    }

    public Flowable<BRTMJsonModel> getObservableOfBroadcastCache() {
        if (observableOfBroadcastCache == null) {
            observableOfBroadcastCache = Flowable.create(new BRTMWSResponseEmitterFlowable<>(this, BRTMJsonModel.class, LP_ROOM_SERVER_BROADCAST_CACHE_RES), BackpressureStrategy.BUFFER);
        }
        return observableOfBroadcastCache;
    }

    //endregion

    //region 命令消息

    /** 命令消息 */
    public void sendBRTMCommandReq(String key, JsonPrimitive value, String from, String to) {
        // The data object is built so that getObservableOfBRTMCommandReceive can match it on the
        // receiving side; from and to are put at the top level next to message_type.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("message_type", LP_ROOM_SERVER_COMMAND_SEND_REQ);
        JsonObject data = new JsonObject();
        data.addProperty(LP_ROOM_SERVER_RTM_COMMAND_KEY, LP_ROOM_SERVER_RTM_COMMAND_VALUE);
        data.addProperty(LP_ROOM_SERVER_RTM_COMMAND_CUSTOM_KEY, key);
        data.add(LP_ROOM_SERVER_RTM_COMMAND_CUSTOM_VALUE, value);
        jsonObject.add("data", data);
        jsonObject.addProperty("from", from);
        jsonObject.addProperty("to", to);
        sendRequest(jsonObject);
    }

    /** 命令消息 */
    public BRTMError sendBRTMCommand(String key, JsonPrimitive value, String fromUserId, String toUserNumber, boolean useUserId) {
        // Returns an error object when rate limited and null otherwise; a null return does not
        // mean a number lookup found anyone.
        if (interceptBroadcastSend()) {
            return BRTMError.getNewError(BRTMError.CODE_ERROR_SIGNAL_FREQUENCY_TOO_HIGH, "发送频率过高");
        }
        // Only one lookup can be pending: a new call cancels the previous subscription, so that
        // lookup's reply no longer sends its command.
        BRTMRxUtils.dispose(disposableOfUserSearch);
        if (useUserId) {
            sendBRTMCommandReq(key, value, fromUserId, toUserNumber);
        } else {
            // The subscription stays open until the next sendBRTMCommand, or until destroy
            // disposes it. Replies with another seq, such as searches made by other callers, are
            // ignored.
            disposableOfUserSearch = getObservableOfUserSearch()
                    .filter(brtmUserSearchResModel -> brtmUserSearchResModel.seq == BRTMConstants.BRTMUserSearchSeq.BRTMCommand)
                    .subscribe(brtmUserSearchResModel -> {
                        // A search that finds nobody sends nothing and reports no error to the
                        // caller.
                        if (BRTMUtils.isEmptyList(brtmUserSearchResModel.result)) {
                            return;
                        }
                        // Only the first match is used; the command is addressed to its userId in
                        // place of the number the caller gave.
                        BRTMUserModel endUser = brtmUserSearchResModel.result.get(0);
                        sendBRTMCommandReq(key, value, fromUserId, endUser.userId);
                    });
            // Asked only once the reply is listened for, so a quick reply is not missed.
            requestUserSearch(toUserNumber, BRTMConstants.BRTMUserSearchType.Number, BRTMConstants.BRTMUserSearchSeq.BRTMCommand);
        }
        return null;
    }

    public Observable<BRTMResRoomCommandModel> getObservableOfCommandReceive() {
        // Shared source for both raw command listeners and the key-filtered custom-command view
        // above.
        if (observableOfCommandReceive == null) {
            observableOfCommandReceive = BRTMObservable.create(new BRTMWSResponseEmitter<>(this, BRTMResRoomCommandModel.class, LP_ROOM_SERVER_COMMAND_SEND_RES));
        }
        return observableOfCommandReceive;
    }

    /**
     * 发送自定义命令
     */
    public BRTMError sendCommand(String commandType, JsonObject commandContent, String from, String to) {
        // Counts against the same 60-per-minute window as broadcasts and custom commands, so all
        // of these sends share one budget.
        if (interceptBroadcastSend()) {
            return BRTMError.getNewError(BRTMError.CODE_ERROR_SIGNAL_FREQUENCY_TOO_HIGH, "发送频率过高");
        }
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("message_type", LP_ROOM_SERVER_COMMAND_SEND_REQ);
        // Writes command_type into the caller's own commandContent object, replacing any
        // command_type already there, and then embeds that same object as data.
        commandContent.addProperty(LP_ROOM_SERVER_RTM_COMMAND_KEY, commandType);
        jsonObject.add("data", commandContent);
        jsonObject.addProperty("from", from);
        jsonObject.addProperty("to", to);
        sendRequest(jsonObject);
        return null;
    }

    //endregion

    //region 互动消息(包括群聊、命令)

    public BRTMError sendBroadcast(String key, JsonElement value, boolean isCache) {
        // Example: isCache true gives options {cache: true, all: true}; all is always true in this
        // method.
        if (interceptBroadcastSend()) {
            return BRTMError.getNewError(BRTMError.CODE_ERROR_SIGNAL_FREQUENCY_TOO_HIGH, "发送频率过高");
        }
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("message_type", LP_ROOM_SERVER_BROADCAST_SEND);
        jsonObject.addProperty("key", key);
        jsonObject.add("value", value);
        // The options are parsed from text because isCache is spliced into a JSON-like string.
        jsonObject.add("options", BRTMJsonUtils.jsonParser.parse("{cache: " + isCache + ", all: true}"));
        sendRequest(jsonObject);
        return null;
    }

    /**
     * Same shape as sendBroadcast but sent as customcast_send; receivers get it on
     * getObservableOfCustomCastReceive and cached copies through requestCustomBroadcastCache.
     */
    public BRTMError sendCustomBroadcast(String key, JsonElement value, boolean isCache) {
        if (interceptBroadcastSend()) {
            return BRTMError.getNewError(BRTMError.CODE_ERROR_SIGNAL_FREQUENCY_TOO_HIGH, "发送频率过高");
        }
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("message_type", LP_ROOM_SERVER_CUSTOM_CAST_SEND);
        jsonObject.addProperty("key", key);
        jsonObject.add("value", value);
        jsonObject.add("options", BRTMJsonUtils.jsonParser.parse("{cache: " + isCache + ", all: true}"));
        sendRequest(jsonObject);
        return null;
    }

    //endregion

    //region 自定义互动消息

    public Flowable<BRTMJsonModel> getObservableOfCustomCastReceive() {
        if (observableOfCustomCastReceive == null) {
            observableOfCustomCastReceive = Flowable.create(new BRTMWSResponseEmitterFlowable<>(this, BRTMJsonModel.class, LP_ROOM_SERVER_CUSTOM_CAST_RECEIVE), BackpressureStrategy.BUFFER);
        }
        return observableOfCustomCastReceive;
    }

    public Flowable<BRTMJsonModel> getObservableOfCustomCastCache() {
        if (observableOfCustomCastCache == null) {
            observableOfCustomCastCache = Flowable.create(new BRTMWSResponseEmitterFlowable<>(this, BRTMJsonModel.class, LP_ROOM_SERVER_CUSTOM_CAST_CACHE_RES), BackpressureStrategy.BUFFER);
        }
        return observableOfCustomCastCache;
    }

    /**
     * The reply comes on getObservableOfCustomCastCache; this is not rate limited, unlike the
     * sends.
     */
    public void requestCustomBroadcastCache(String key) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("message_type", LP_ROOM_SERVER_CUSTOM_CAST_CACHE_REQ);
        jsonObject.addProperty("key", key);
        sendRequest(jsonObject);
    }

    //endregion

    //region 用户

    public Observable<LPRTMAbilitiesChangeModel> getObservableOfRTMAbilitiesChange() {
        if (observableOfRTMAbilitiesChange == null) {
            // Fires after requestRTMAbilitiesChange is answered or another client changes
            // abilities; the model carries what the server sends.
            observableOfRTMAbilitiesChange = BRTMObservable.create(new BRTMWSResponseEmitter<>(this, LPRTMAbilitiesChangeModel.class, LP_ROOM_SERVER_RTM_ABILITIES_CHANGE_RES));
        }
        return observableOfRTMAbilitiesChange;
    }

    public Observable<BRTMResUserUpdateModel> getObservableOfUserUpdate() {
        if (observableOfUserUpdate == null) {
            // The server's user_update push; requestUserUpdate sends the matching
            // user_update_trigger.
            observableOfUserUpdate = BRTMObservable.create(new BRTMWSResponseEmitter<>(this, BRTMResUserUpdateModel.class, LP_ROOM_SERVER_USER_UPDATE_RES));
        }
        return observableOfUserUpdate;
    }

    public void requestUserUpdate(String classId, String userNumber, Map<String, Object> params) {
        // A null or empty map sends nothing. Example: params {name: "a"} sends update_keys
        // ["name"] and user {name: "a"}, so the server is told which fields changed.
        if (params != null && !params.isEmpty()) {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("message_type", LP_ROOM_SERVER_USER_UPDATE_REQ);
            jsonObject.addProperty("class_id", classId);
            jsonObject.addProperty("user_number", userNumber);
            jsonObject.add("update_keys", BRTMJsonUtils.toJsonArray(new ArrayList<>(params.keySet())));
            jsonObject.add("user", BRTMJsonUtils.toJsonObject(params));
            sendRequest(jsonObject);
        }
    }

    public void login(String className, BRTMUserModel user, String token, String classToken, boolean checkUnique) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("message_type", LP_ROOM_SERVER_LOGIN_REQ);
        // speak_state is always sent as 1, and check_unique maps the flag to 1 or 0.
        jsonObject.addProperty("speak_state", 1);
        jsonObject.addProperty("token", token);
        jsonObject.addProperty("class_name", className);
        jsonObject.addProperty("check_unique", checkUnique ? 1 : 0);
        // The value passed as classToken travels under the partner_id field.
        jsonObject.addProperty("partner_id", classToken);
        JsonObject support = new JsonObject();
        // Declares what this client supports; doodle_version 1 matches the doodleVersion 1 that
        // requestShapeAdd stamps on each shape.
        support.addProperty("points_decoder", 2);
        support.addProperty("doodle_version", 1);
        support.addProperty("protocol_version", 1);
        jsonObject.add("support", support);
        // The user model is serialized to text and parsed back, so it is embedded as a JSON tree
        // built from the model's serialized fields.
        jsonObject.add("user", BRTMJsonUtils.jsonParser.parse(BRTMJsonUtils.toString(user)));
        sendRequest(jsonObject);
    }

    public void requestUserSearch(String queryValue, BRTMConstants.BRTMUserSearchType type, BRTMConstants.BRTMUserSearchSeq seq) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("query", queryValue);
        jsonObject.addProperty("field", type.getType());
        // seq comes back in the reply and is how sendBRTMCommand tells its lookups apart from
        // other searches on the shared stream.
        jsonObject.addProperty("seq", seq.getSeq());
        jsonObject.addProperty("message_type", LP_ROOM_SERVER_USER_SEARCH_REQ);
        sendRequest(jsonObject);
    }

    public void requestUserMore(int count) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("message_type", LP_ROOM_SERVER_USER_MORE_REQ);
        // Asks for a batch of users; the reply comes on getObservableOfUserMore.
        jsonObject.addProperty("count", count);
        sendRequest(jsonObject);
    }

    public void requestRTMAbilitiesChange(int permission) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("message_type", LP_ROOM_SERVER_RTM_ABILITIES_CHANGE_REQ);
        // The permission value is sent as given; the result comes back through
        // getObservableOfRTMAbilitiesChange.
        jsonObject.addProperty("rtm_abilities", permission);
        sendRequest(jsonObject);
    }

    //endregion

    //region 文档， 白板， 图形

    public Flowable<BRTMResRoomWhiteboardModel> getObservableOfWhiteboardAdd() {
        // Whiteboard page streams listen for page_add and page_del; like the other doc and page
        // streams, they go silent while documentEnable is false.
        if (observableOfPageAdd == null) {
            observableOfPageAdd = BRTMFlowable.create(new BRTMWSResponseEmitterFlowable<>(this, BRTMResRoomWhiteboardModel.class, LP_ROOM_SERVER_PAGE_ADD));
        }
        return observableOfPageAdd;
    }

    public Flowable<BRTMResRoomWhiteboardModel> getObservableOfWhiteboardDel() {
        if (observableOfPageDel == null) {
            observableOfPageDel = BRTMFlowable.create(new BRTMWSResponseEmitterFlowable<>(this, BRTMResRoomWhiteboardModel.class, LP_ROOM_SERVER_PAGE_DEL));
        }
        return observableOfPageDel;
    }

    public Flowable<BRTMResRoomDocAddModel> getObservableOfDocAdd() {
        if (observableOfDocAdd == null) {
            observableOfDocAdd = BRTMFlowable.create(new BRTMWSResponseEmitterFlowable<>(this, BRTMResRoomDocAddModel.class, LP_ROOM_SERVER_DOC_ADD_RES));
        }
        return observableOfDocAdd;
    }

    public Flowable<BRTMResRoomDocDelModel> getObservableOfDocDel() {
        if (observableOfDocDel == null) {
            observableOfDocDel = BRTMFlowable.create(new BRTMWSResponseEmitterFlowable<>(this, BRTMResRoomDocDelModel.class, LP_ROOM_SERVER_DOC_DEL_RES));
        }
        return observableOfDocDel;
    }

    public Flowable<BRTMResRoomDocUpdateModel> getObservableOfDocUpdate() {
        if (observableOfDocUpdate == null) {
            observableOfDocUpdate = BRTMFlowable.create(new BRTMWSResponseEmitterFlowable<>(this, BRTMResRoomDocUpdateModel.class, LP_ROOM_SERVER_DOC_UPDATE_RES));
        }
        return observableOfDocUpdate;
    }

    public Observable<BRTMResRoomDocAllModel> getObservableOfDocAll() {
        if (observableOfDocAll == null) {
            // Answer to requestDocAllReq, built as an Observable like the other one-off replies.
            observableOfDocAll = BRTMObservable.create(new BRTMWSResponseEmitter<>(this, BRTMResRoomDocAllModel.class, LP_ROOM_SERVER_DOC_ALL_RES));
        }
        return observableOfDocAll;
    }

    public Flowable<BRTMResRoomPageChangeModel> getObservableOfPageChange() {
        if (observableOfPageChange == null) {
            observableOfPageChange = BRTMFlowable.create(new BRTMWSResponseEmitterFlowable<>(this, BRTMResRoomPageChangeModel.class, LP_ROOM_SERVER_PAGE_CHANGE_RES));
        }
        return observableOfPageChange;
    }

    public Flowable<BRTMResRoomShapeSingleModel> getObservableOfShapeAdd() {
        if (observableOfShapeAdd == null) {
            // Shape pushes use the four-argument emitter with true; getObservableOfShapeLaser
            // below does not.
            observableOfShapeAdd = BRTMFlowable.create(new BRTMWSResponseEmitterFlowable<>(this, BRTMResRoomShapeSingleModel.class, LP_ROOM_SERVER_SHAPE_ADD, true));
        }
        return observableOfShapeAdd;
    }

    public Flowable<BRTMResRoomShapeSingleModel> getObservableOfShapeAppend() {
        if (observableOfShapeAppend == null) {
            observableOfShapeAppend = BRTMFlowable.create(new BRTMWSResponseEmitterFlowable<>(this, BRTMResRoomShapeSingleModel.class, LP_ROOM_SERVER_SHAPE_APPEND, true));
        }
        return observableOfShapeAppend;
    }

    public Flowable<BRTMResRoomShapeDelModel> getObservableOfShapeDel() {
        if (observableOfShapeDel == null) {
            observableOfShapeDel = BRTMFlowable.create(new BRTMWSResponseEmitterFlowable<>(this, BRTMResRoomShapeDelModel.class, LP_ROOM_SERVER_SHAPE_DEL, true));
        }
        return observableOfShapeDel;
    }

    public Flowable<BRTMResRoomShapeMultipleModel> getObservableOfShapeUpdate() {
        if (observableOfShapeUpdate == null) {
            observableOfShapeUpdate = BRTMFlowable.create(new BRTMWSResponseEmitterFlowable<>(this, BRTMResRoomShapeMultipleModel.class, LP_ROOM_SERVER_SHAPE_UPDATE, true));
        }
        return observableOfShapeUpdate;
    }

    public Flowable<BRTMResRoomShapeSingleModel> getObservableOfShapeLaser() {
        if (observableOfShapeLaser == null) {
            observableOfShapeLaser = BRTMFlowable.create(new BRTMWSResponseEmitterFlowable<>(this, BRTMResRoomShapeSingleModel.class, LP_ROOM_SERVER_SHAPE_LASER));
        }
        return observableOfShapeLaser;
    }

    public Observable<BRTMResRoomShapeMultipleModel> getObservableOfShapeAll() {
        if (observableOfShapeAll == null) {
            observableOfShapeAll = BRTMObservable.create(new BRTMWSResponseEmitter<>(this, BRTMResRoomShapeMultipleModel.class, LP_ROOM_SERVER_SHAPE_ALL_RES, true));
        }
        return observableOfShapeAll;
    }

    /**
     * 请求全文档同步
     */
    public void requestDocAllReq() {
        // Starts with "doc", so it is dropped without sending while documentEnable is false.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("message_type", LP_ROOM_SERVER_DOC_ALL_REQ);
        sendRequest(jsonObject);
    }

    /** 主动删除白板 */
    public void requestDeleteWhiteboard(int pageID) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("message_type", LP_ROOM_SERVER_PAGE_DEL_TRIGGER);
        // Whiteboard pages live under document id "0"; the add trigger and requestPageChange use
        // the same id.
        jsonObject.addProperty("doc_id", "0");
        jsonObject.addProperty("page_id", pageID);
        sendRequest(jsonObject);
    }

    /** 主动添加白板 */
    public void requestAddWhiteboard() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("message_type", LP_ROOM_SERVER_PAGE_ADD_TRIGGER);
        jsonObject.addProperty("doc_id", "0");
        sendRequest(jsonObject);
    }

    /** 翻页 */
    public void requestPageChange(String docID, int nPage) {
        // Example: ("0", 2) sends doc_id "0", page 2 and page_id 2; ("abc", 2) sends only doc_id
        // and page, because page_id is added only for the whiteboard document.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("message_type", LP_ROOM_SERVER_PAGE_CHANGE_REQ);
        jsonObject.addProperty("doc_id", docID);
        jsonObject.addProperty("page", nPage);
        if ("0".equals(docID)) {
            jsonObject.addProperty("page_id", nPage);
        }
        sendRequest(jsonObject);
    }

    /** 删除文档 */
    public void requestDocDelete(String docID) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("message_type", LP_ROOM_SERVER_DOC_DEL_REQ);
        jsonObject.addProperty("doc_id", docID);
        sendRequest(jsonObject);
    }

    /**
     * 请求添加文档
     */
    public void requestDocAdd(BRTMDocumentModel doc) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("message_type", LP_ROOM_SERVER_DOC_ADD_REQ);
        JsonObject data = BRTMJsonUtils.toJsonObject(doc);
        // 去掉 id 属性
        data.remove("id");
        jsonObject.add("doc", data);
        sendRequest(jsonObject);
    }

    /**
     * 附加通用参数后发送请求
     */
    public void sendRequest(JsonObject jsonObject) {
        try {
            // Reading message_type first both filters doc, shape and page requests and needs a
            // message_type. A missing one makes this throw, and the catch below only logs it, so
            // nothing is sent.
            String messageType = jsonObject.get("message_type").getAsString();
            if (shouldInterceptSignal(messageType)) {
                return;
            }
            if (mCommonParams != null) {
                // Common params are added last and overwrite request fields with the same name.
                // Only String, Boolean, Integer, Long and JsonObject values are copied; values of
                // any other type are skipped.
                for (String key : mCommonParams.keySet()) {
                    Object value = mCommonParams.get(key);
                    if (value instanceof String) {
                        jsonObject.addProperty(key, String.valueOf(value));
                    } else if (value instanceof Boolean) {
                        jsonObject.addProperty(key, (Boolean) value);
                    } else if (value instanceof Integer) {
                        jsonObject.addProperty(key, (Integer) value);
                    } else if (value instanceof Long) {
                        jsonObject.addProperty(key, (Long) value);
                    } else if (value instanceof JsonObject) {
                        jsonObject.add(key, (JsonObject) value);
                    }
                }
            }
            // From here the text goes through login de-duplication and the log before reaching
            // wsClient.
            sendRequest(BRTMJsonUtils.toString(jsonObject));
        } catch (Exception ex) {
            // Any failure while building the request, serialization included, is only logged; the
            // caller gets no signal that nothing was sent.
            BRTMLogger.e(ex.getMessage());
        }
    }

    public void requestShapeAdd(BRTMResRoomShapeSingleModel model, int hasAppend) {
        // Single-layer form; sends shape_add_trigger, which is subject to the document filter.
        requestShapeAdd(model, hasAppend, false);
    }

    public void requestShapeAdd(BRTMResRoomShapeSingleModel model, int hasAppend, boolean multi) {
        // The model must have a shape, since both the serialized shape object and model.shape.text
        // are read without null checks here.
        JsonObject jsonObject = BRTMJsonUtils.toJsonObject(model);
        JsonObject shapeJson = jsonObject.getAsJsonObject("shape");
        shapeJson.addProperty("hasAppend", hasAppend);
        // index is removed and doodleVersion 1 is stamped before sending; the font fields are
        // removed only for shapes without text.
        shapeJson.remove("index");
        shapeJson.addProperty("doodleVersion", 1);
        if (model.shape.text == null) {
            shapeJson.remove("fontItalic");
            shapeJson.remove("fontWeight");
        }
        // With multi true the type becomes "s_shape_add_trigger", which passes the document filter
        // whatever documentEnable is.
        jsonObject.addProperty("message_type", multi ? "s_shape_add_trigger" : LP_ROOM_SERVER_SHAPE_ADD_TRIGGER);
        sendRequest(jsonObject);
    }

    public void requestShapeAppendAdd(BRTMResRoomShapeSingleModel model) {
        requestShapeAppendAdd(model, false);
    }

    public void requestShapeAppendAdd(BRTMResRoomShapeSingleModel model, boolean multi) {
        JsonObject jsonObject = BRTMJsonUtils.toJsonObject(model);
        JsonObject shapeJson = jsonObject.getAsJsonObject("shape");
        // Appends always drop the font fields, unlike adds, which keep them when the shape has
        // text.
        shapeJson.remove("fontItalic");
        shapeJson.remove("fontWeight");
        jsonObject.addProperty("message_type", multi ? "s_shape_append_trigger" : LP_ROOM_SERVER_SHAPE_APPEND_TRIGGER);
        sendRequest(jsonObject);
    }

    public void requestShapeUpdate(BRTMResRoomShapeSingleModel model) {
        requestShapeUpdate(model, false);
    }

    public void requestShapeUpdate(BRTMResRoomShapeSingleModel model, boolean multi) {
        JsonObject jsonObject = BRTMJsonUtils.toJsonObject(model);
        // Sends the model's serialized fields unchanged apart from message_type; the
        // multiple-shape overload below does the same.
        jsonObject.addProperty("message_type", multi ? "s_shape_update_trigger" : LP_ROOM_SERVER_SHAPE_UPDATE_TRIGGER);
        sendRequest(jsonObject);
    }

    public void requestShapeUpdate(BRTMResRoomShapeMultipleModel model) {
        requestShapeUpdate(model, false);
    }

    public void requestShapeUpdate(BRTMResRoomShapeMultipleModel model, boolean multi) {
        JsonObject jsonObject = BRTMJsonUtils.toJsonObject(model);
        jsonObject.addProperty("message_type", multi ? "s_shape_update_trigger" : LP_ROOM_SERVER_SHAPE_UPDATE_TRIGGER);
        sendRequest(jsonObject);
    }

    public void requestShapeDel(BRTMResRoomShapeDelModel model) {
        requestShapeDel(model, false);
    }

    public void requestShapeDel(BRTMResRoomShapeDelModel model, boolean multi) {
        // Example: multi false sends shape_del_trigger, which is dropped while documentEnable is
        // false; multi true sends s_shape_del_trigger, which is always sent.
        JsonObject jsonObject = BRTMJsonUtils.toJsonObject(model);
        jsonObject.addProperty("message_type", multi ? "s_shape_del_trigger" : LP_ROOM_SERVER_SHAPE_DEL_TRIGGER);
        sendRequest(jsonObject);
    }

    public void requestShapeLaserUpdate(BRTMResRoomShapeSingleModel model) {
        requestShapeLaserUpdate(model, false);
    }

    public void requestShapeLaserUpdate(BRTMResRoomShapeSingleModel model, boolean multi) {
        JsonObject jsonObject = BRTMJsonUtils.toJsonObject(model);
        // Laser moves use their own trigger; their echoes come on getObservableOfShapeLaser.
        jsonObject.addProperty("message_type", multi ? "s_shape_laser_trigger" : LP_ROOM_SERVER_SHAPE_LASER_TRIGGER);
        sendRequest(jsonObject);
    }

    public void requestShapeAll(String docId, int page) {
        // Single-layer form: the layer is empty and multi is false, so no layer field is sent.
        requestShapeAll(docId, page, "", false);
    }

    public void requestShapeAll(String docId, int page, String layer, boolean multi) {
        JsonObject jsonObject = new JsonObject();
        // Only the multi form adds layer; the single-layer request carries just doc_id and page.
        jsonObject.addProperty("message_type", multi ? "s_shape_all_req" : LP_ROOM_SERVER_SHAPE_ALL_REQ);
        jsonObject.addProperty("doc_id", docId);
        jsonObject.addProperty("page", page);
        if (multi) {
            jsonObject.addProperty("layer", layer);
        }
        sendRequest(jsonObject);
    }

    //endregion

}
