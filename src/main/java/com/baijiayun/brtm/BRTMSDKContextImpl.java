/*
 * Holds the shared state for joining a real-time room and hands itself to the view models it
 * creates. Login runs as a task queue: the room info is fetched over HTTP and parsed into room,
 * user and partner-config fields, then the master server login supplies server addresses and the
 * user id, then the room server login uses those. A separate chat queue also needs the master
 * login result. Each task writes fields that the next task reads, so the tasks must run in that
 * order. Servers and view models are created on the first getter call, and release tears them
 * down.
 */
package com.baijiayun.brtm;

import android.content.Context;
import android.text.TextUtils;

import com.baijiahulian.common.cache.sp.SharePreferenceUtil;
import com.baijiahulian.common.networkv2_ws.BJWebSocketClient;
import com.baijiayun.brtm.context.BRTMConstants;
import com.baijiayun.brtm.context.BRTMError;
import com.baijiayun.brtm.context.BRTMSDKTaskQueue;
import com.baijiayun.brtm.context.IBRTMSDKContext;
import com.baijiayun.brtm.listener.IBRTMDocumentListener;
import com.baijiayun.brtm.listener.IBRTMRoomListener;
import com.baijiayun.brtm.listener.IBRTMShapeListener;
import com.baijiayun.brtm.listener.IBRTMUserListener;
import com.baijiayun.brtm.models.BRTMConfig;
import com.baijiayun.brtm.models.BRTMIpAddress;
import com.baijiayun.brtm.models.BRTMRoomServerAdditionUserModel;
import com.baijiayun.brtm.models.BRTMUserModel;
import com.baijiayun.brtm.models.chatresponse.BRTMResChatLoginModel;
import com.baijiayun.brtm.models.response.BRTMResRoomLoginModel;
import com.baijiayun.brtm.models.room.BRTMFeatureConfig;
import com.baijiayun.brtm.models.room.BRTMLoginModel;
import com.baijiayun.brtm.models.room.BRTMRoomInfo;
import com.baijiayun.brtm.models.room.LPEnterRoomNative;
import com.baijiayun.brtm.network.BRTMChatServer;
import com.baijiayun.brtm.network.BRTMMasterServer;
import com.baijiayun.brtm.network.BRTMRoomServer;
import com.baijiayun.brtm.network.BRTMWebServer;
import com.baijiayun.brtm.util.BRTMJsonUtils;
import com.baijiayun.brtm.util.BRTMRxUtils;
import com.baijiayun.brtm.viewmodels.BRTMChatViewModel;
import com.baijiayun.brtm.viewmodels.BRTMDocumentViewModel;
import com.baijiayun.brtm.viewmodels.BRTMGlobalViewModel;
import com.baijiayun.brtm.viewmodels.BRTMOnlineUserViewModel;
import com.baijiayun.brtm.viewmodels.BRTMShapeViewModel;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * Implements the SDK context: the task items below are inner classes, so they read and write this
 * object's fields directly instead of passing results along.
 */
public class BRTMSDKContextImpl implements IBRTMSDKContext {

    // 业务层接口属性
    private IBRTMDocumentListener documentListener;
    private IBRTMShapeListener shapeListener;
    private IBRTMUserListener userListener;
    private IBRTMRoomListener roomListener;

    private BRTMConfig config;
    /**
     * Indexed by the deploy type, capped at index 2, to pick the base URL for the web server; the
     * entries run test, beta, production.
     */
    private final String[] apiUrls = new String[]{
            "https://brtc-apitest.baijiayun.com",
            "https://brtc-apibeta.baijiayun.com",
            "https://brtc-api.baijiayun.com"
    };

    private Context context;
    private Disposable disposable;
    private BRTMRoomInfo roomInfo;
    private BRTMUserModel currentUser;
    private BRTMResRoomLoginModel roomLoginModel;
    private BRTMIpAddress ipAddress;
    private LPEnterRoomNative.LPPartnerConfig partnerConfig;
    private LPEnterRoomNative enterRoomNative;
    private String partnerId;
    private String masterServerAddress;
    private String roomToken;

    private BRTMLoginModel masterLoginModel;
    private BRTMMasterServer masterServer;

    private BRTMWebServer brtmWebServer;
    /**
     * Filled by configureEndpoints with three entries in the same test, beta, production order as
     * apiUrls.
     */
    private String[] endPointUrls;
    private BRTMRoomServer roomServer;
    private BRTMRoomServerAdditionUserModel additionUserModel;

    private BRTMChatServer chatServer;
    private BRTMResChatLoginModel chatLoginModel;
    private SharePreferenceUtil spUtil;

    private BRTMSDKTaskQueue taskQueue;

    private BRTMDocumentViewModel documentVM;
    private BRTMGlobalViewModel globalVM;
    private BRTMShapeViewModel shapeVM;
    private BRTMOnlineUserViewModel onlineUserVM;
    private BRTMChatViewModel chatVM;

    /**
     * The context is kept for creating the web server and the preference store that holds the
     * generated user number.
     */
    public BRTMSDKContextImpl(Context context) {
        this.context = context;
    }


    @Override
    public BRTMSDKTaskQueue createChatTaskQueue(BRTMSDKTaskQueue.LPTaskQueueListener l) {
        BRTMSDKTaskQueue queue = new BRTMSDKTaskQueue(l);
        queue.addTaskItem(new ChatServerTaskItem(null));
        return queue;
    }

    /**
     * Connects the chat socket to the chat address from the master login and completes with the
     * chat login reply.
     */
    public class ChatServerTaskItem extends BRTMSDKTaskQueue.TaskItem<BRTMResChatLoginModel> {
        private Disposable loginDisposable;

        public ChatServerTaskItem(BRTMSDKTaskQueue.LPTaskItemListener l) {
            super(l);
        }

        @Override
        public void run() {
            chatServer = getChatServer();
            // An already connected socket is closed first so that a rerun of the task connects
            // fresh instead of stacking a second connection.
            if (chatServer.getWSConnectionState() == BJWebSocketClient.State.Connected) {
                chatServer.disconnect();
            }

            // Backup proxy addresses come from the same master login reply as the primary address.
            chatServer.setAddress(masterLoginModel.chatServer.url);
            chatServer.setBackupIpAddrs(masterLoginModel.chatServerProxyList);

            // 连接聊天服务
            chatServer.connect();

            // The reply handler is attached before login is sent, and replies are delivered on the
            // Android main thread.
            loginDisposable = chatServer.getObservableOfLogin()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onChatLoggedIn);

            chatServer.login(roomInfo.roomId, currentUser, partnerId);

        }

        /**
         * Resets the reconnect delay after a successful login, keeps the reply for
         * getChatLoginModel, then completes the task with it.
         */
        private void onChatLoggedIn(BRTMResChatLoginModel loginModel) throws Exception {
            if (chatServer != null) {
                chatServer.resetReconnectDelay();
            }
            chatLoginModel = loginModel;
            setResult(loginModel);
        }

        @Override
        public String getTaskName() {
            return "cs";
        }


        @Override
        public void onCancel() {
            BRTMRxUtils.dispose(loginDisposable);
        }


    }

    @Override
    public BRTMSDKTaskQueue createInitialTaskQueue(BRTMSDKTaskQueue.LPTaskQueueListener l) {
        taskQueue = new BRTMSDKTaskQueue(l);
        taskQueue.addTaskItem(new RoomInfoTaskItem(null));
        taskQueue.addTaskItem(new TaskItemMasterServer(null));
        taskQueue.addTaskItem(new TaskItemRoomServer(null));
        return taskQueue;
    }

    /**
     * Logs in to the master server. Its reply supplies the user id, the WebRTC info and the
     * addresses of the room and chat servers.
     */
    public class TaskItemMasterServer extends BRTMSDKTaskQueue.TaskItem<BRTMLoginModel> {

        private Disposable disposableOfLogin;

        public TaskItemMasterServer(BRTMSDKTaskQueue.LPTaskItemListener l) {
            super(l);
        }

        @Override
        public void run() {

            // The master server is built once, from the address that applyEnterRoomData stores
            // only when the partner config has a master-server entry; without it the task fails
            // with an invalid-params error.
            if (masterServer == null) {
                if (ipAddress == null) {
                    setError(new BRTMError(BRTMError.CODE_ERROR_INVALID_PARAMS, "master server is null"));
                    return;
                } else {
                    masterServer = new BRTMMasterServer(ipAddress.url, null);
                    // A dropped master connection is reported as a task error.
                    masterServer.setWSListener(() -> {
                        setError(BRTMError.getNewError(BRTMError.CODE_ERROR_MASTER_SERVER_LOSE_CONNECTION, "ms 服务已断开，请确认网络连接，并尝试重连"));
                    });
                }

            }

            if (masterServer.getWSConnectionState() == BJWebSocketClient.State.Connected) {
                masterServer.disconnect();
            }
            // 连接MasterServer
            try {
                // A connect failure is treated as an unknown host: the socket is closed, the task
                // errors, and login is never sent.
                masterServer.connect();
            } catch (Exception e) {
                masterServer.disconnect();
                setError(BRTMError.getNewError(BRTMError.CODE_ERROR_HOST_UNKNOWN));
                e.printStackTrace();
                return;
            }
            masterServerAddress = masterServer.getCurrentIpAddress();

            // The login reply writes the server-assigned user id and WebRTC info into currentUser
            // before completing, so the room server step and later callers see the id from the
            // server. This reply is not moved to the main thread, unlike the other two sockets.
            disposableOfLogin = masterServer.getObservableOfLogin()
                    .subscribe(loginModel -> {
                        BRTMLogger.d("masterServer 2/3");
                        masterLoginModel = loginModel;
                        currentUser.userId = String.valueOf(loginModel.userId);
                        currentUser.webRTCInfo = loginModel.webRTCInfo;
                        setResult(loginModel);
                    });

            // The login fields come from the room info, the current user's number and role, and
            // the partner config parsed in the first task.
            masterServer.login(
                    roomInfo.roomId,
                    "",
                    String.valueOf(currentUser.number),
                    currentUser.role,
                    2,
                    roomInfo.linkCapability,
                    partnerConfig.liveUDPForeignProxy,
                    partnerConfig.liveTCPForeignProxy,
                    roomInfo.audioCodec,
                    roomInfo.webRTCType,
                    partnerConfig.msConfig,
                    partnerId
            );
        }

        @Override
        public void onCancel() {
            if (masterServer != null) {
                masterServer.disconnect();
            }
            BRTMRxUtils.dispose(disposableOfLogin);
        }

        @Override
        public String getTaskName() {
            return "ms";
        }
    }

    /**
     * Logs in to the room server at the address from the master login. It completes only if the
     * reply code is 0, and a separate failure stream can fail it.
     */
    public class TaskItemRoomServer extends BRTMSDKTaskQueue.TaskItem<BRTMResRoomLoginModel> {

        private Disposable disposableOfLogin;
        private Disposable disposableOfTimeOut;

        public TaskItemRoomServer(BRTMSDKTaskQueue.LPTaskItemListener l) {
            super(l);
        }

        @Override
        public void run() {
            // getRoomServer also stores the instance in the field, so this local is the same
            // object that release destroys.
            BRTMRoomServer roomServer = getRoomServer();

            if (roomServer.getWSConnectionState() == BJWebSocketClient.State.Connected) {
                roomServer.disconnect();
            }

            // Reads masterLoginModel, so this item depends on the master server task having
            // completed first.
            roomServer.setAddress(masterLoginModel.roomServer.url);
            roomServer.setBackupIpAddrs(masterLoginModel.roomServerProxyList);

            HashMap<String, Object> signalSendBy;

            // The identity sent with signals combines the server-assigned id from the master login
            // with the group, number and role from the enter-room data.
            additionUserModel = new BRTMRoomServerAdditionUserModel();
            additionUserModel.userId = String.valueOf(masterLoginModel.userId);
            additionUserModel.groupId = currentUser.groupId;
            additionUserModel.number = currentUser.number;
            additionUserModel.type = currentUser.role;

            // These three entries are handed to the room server as its initial common parameters
            // before it connects.
            signalSendBy = new HashMap<>();
            signalSendBy.put("class_id", roomInfo.roomId);
            signalSendBy.put("user_id", masterLoginModel.userId);
            signalSendBy.put("signal_send_by", BRTMJsonUtils.toJsonObject(additionUserModel));

            roomServer.setInitCommonParams(signalSendBy);

            try {
                roomServer.connect();
            } catch (Exception e) {
                roomServer.disconnect();
                setError(BRTMError.getNewError(BRTMError.CODE_ERROR_HOST_UNKNOWN));
                e.printStackTrace();
                return;
            }
            // Makes sure the global view model exists before the login reply can arrive.
            getGlobalVM();
            disposableOfLogin = roomServer.getObservableOfLogin()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(loginModel -> {
                        // A nonzero code fails both the task and the room listener. With code 0
                        // the reply is stored, and document features are turned on only when
                        // rtmAbilities is exactly 1, so 0 or 2 turns them off.
                        if (loginModel.code != 0) {
                            BRTMError error = BRTMError.getNewError(BRTMError.CODE_ERROR_ROOM_SERVER_FAILED, "code=" + loginModel.code + ", roomserver登录失败");
                            setError(error);
                            roomListener.onError(error);

                            BRTMLogger.e("rs login rs " + error.getMessage());
                        } else {
                            BRTMLogger.d("roomServer 3/3");
                            roomLoginModel = loginModel;
                            roomServer.setDocumentEnable(loginModel.rtmAbilities == 1);
                            setResult(loginModel);
                        }
                    });

            // Sends login with the room title, current user, room token and partner id taken from
            // the enter-room data.
            roomServer.login(roomInfo.title, currentUser, roomToken, partnerId, true);
            // Failures such as a timeout reach the task and the room listener on the main thread,
            // the same way a nonzero login code does.
            disposableOfTimeOut = roomServer.getObservableOfFailure()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(error -> {
                        setError(error);
                        roomListener.onError(error);
                    });
        }

        @Override
        public String getTaskName() {
            return "rs";
        }

        @Override
        public void onCancel() {
            BRTMRxUtils.dispose(disposableOfLogin);
            BRTMRxUtils.dispose(disposableOfTimeOut);

        }

    }

    /**
     * 获取房间的信息
     */
    public class RoomInfoTaskItem extends BRTMSDKTaskQueue.TaskItem<JsonObject> {


        public RoomInfoTaskItem(BRTMSDKTaskQueue.LPTaskItemListener l) {
            super(l);
        }

        @Override
        public void run() {
            // Sends the enter-room request built from the config given to initConfig. The
            // subscription goes into the outer disposable field so that release can dispose it.
            disposable = getBrtmWebServer().getObservableOfEnterRoom(config).subscribe(this::onRoomInfoReceived, this::onRoomInfoFailed);

        }

        /**
         * The steps run in a fixed order: parse the data into enterRoomNative, let mergeRoomConfig
         * replace its room info, partner and feature configs with merged values, then copy the
         * results into fields with applyEnterRoomData. The task result is the whole response.
         */
        private void onRoomInfoReceived(JsonObject response) throws Exception {
            BRTMLogger.d("getRoomInfo 1/3");

            // 预解析进房信息
            JsonObject jo = response.getAsJsonObject("data");
            enterRoomNative = BRTMJsonUtils.parseJsonObject(jo, LPEnterRoomNative.class);
            mergeRoomConfig(jo);
            applyEnterRoomData();
            setResult(response);
        }

        /**
         * The task gets an unknown-error code carrying the cause's message, while the room
         * listener gets the generic enter-room error.
         */
        private void onRoomInfoFailed(Throwable throwable) throws Exception {
            setError(new BRTMError(BRTMError.CODE_ERROR_UNKNOWN, throwable.getMessage()));
            roomListener.onError(BRTMError.getNewError(BRTMError.CODE_ERROR_ENTER_ROOM));
        }

        @Override
        public String getTaskName() {
            return "php-getRoomInfo";
        }

    }

    /**
     * 由外部设置config
     *
     * @param config
     */
    @Override
    public void initConfig(BRTMConfig config) {
        // Must be called before the initial queue runs, since the room info task sends this
        // config.
        this.config = config;
    }

    @Override
    public BRTMGlobalViewModel getGlobalVM() {
        // Each view model is created on first use with this context; release destroys it and sets
        // it to null, so the next call creates a fresh one.
        if (globalVM == null) {
            globalVM = new BRTMGlobalViewModel(this);
        }
        return globalVM;
    }

    @Override
    public BRTMDocumentViewModel getDocumentVM() {
        if (documentVM == null) {
            documentVM = new BRTMDocumentViewModel(this);
        }
        return documentVM;
    }

    @Override
    public BRTMShapeViewModel getShapeVM() {
        if (shapeVM == null) {
            shapeVM = new BRTMShapeViewModel(this);
        }
        return shapeVM;
    }

    @Override
    public BRTMOnlineUserViewModel getOnlineUserVM() {
        if (onlineUserVM == null) {
            onlineUserVM = new BRTMOnlineUserViewModel(this);
        }
        return onlineUserVM;
    }

    @Override
    public BRTMChatViewModel getChatVM() {
        if (chatVM == null) {
            chatVM = new BRTMChatViewModel(this);
        }
        return chatVM;
    }

    // 更新房间信息
    public void mergeRoomConfig(JsonObject data) {
        JsonObject pcJson = data.getAsJsonObject("partner_config");

        JsonObject mcJson = null;
        if (pcJson.has("mobile_config")) {
            mcJson = pcJson.getAsJsonObject("mobile_config");

            if (pcJson.has("android_config")) {
                JsonObject acJson = pcJson.getAsJsonObject("android_config");
                for (Map.Entry<String, JsonElement> entry : acJson.entrySet()) {
                    mcJson.add(entry.getKey(), entry.getValue());
                }
            }
        }

        JsonObject cdJson = data.getAsJsonObject("class_data");
        if (mcJson != null) {
            for (Map.Entry<String, JsonElement> entry : mcJson.entrySet()) {
                if (cdJson.has(entry.getKey())) {
                    cdJson.add(entry.getKey(), entry.getValue());
                }

                pcJson.add(entry.getKey(), entry.getValue());
            }
        }


        // Room info is parsed after the mobile overrides, so it sees the merged class_data values.
        enterRoomNative.roomInfo = BRTMJsonUtils.parseJsonObject(cdJson, BRTMRoomInfo.class);

        // This pass runs after the mobile keys were copied into partner_config, so for a shared
        // key the class_data value wins.
        for (Map.Entry<String, JsonElement> entry : cdJson.entrySet()) {
            if (pcJson.has(entry.getKey())) {
                pcJson.add(entry.getKey(), entry.getValue());
            }
        }

        enterRoomNative.partnerConfig = pcJson;

        JsonObject fcJson = data.getAsJsonObject("feature_config");

        for (Map.Entry<String, JsonElement> entry : pcJson.entrySet()) {
            if (fcJson.has(entry.getKey())) {
                fcJson.add(entry.getKey(), entry.getValue());
            }
        }

        enterRoomNative.featureConfig = BRTMJsonUtils.parseJsonObject(fcJson, BRTMFeatureConfig.class);
    }

    /**
     * Gives anonymous users a number that stays the same per role. An empty or "0" number is
     * replaced by the one saved in preferences. If none is saved, one is generated from the time
     * in milliseconds times 1000 plus a random 0 to 999, and then saved; for example, time 5 and
     * random 42 give "5042". The preference file name uses the role at the first call, and that
     * store is then reused.
     */
    private String obtainUserNumber(String number) {
        if (TextUtils.isEmpty(number) || number.equals("0")) {
            if (spUtil == null) {
                spUtil = new SharePreferenceUtil(context, "brtm_sp_usernumber" + currentUser.getRole().getRole());
            }
            number = spUtil.getStringValue("userNumber", "");
            if (TextUtils.isEmpty(number)) {
                number = String.valueOf(System.currentTimeMillis() * 1000L + new Random().nextInt(1000));
                spUtil.putString("userNumber", number);
            }

        }

        return number;
    }

    /**
     * Copies the merged enter-room data into the fields the later tasks read. It currently always
     * returns null.
     */
    private BRTMError applyEnterRoomData() {
        partnerConfig = BRTMJsonUtils.parseJsonObject(enterRoomNative.partnerConfig, LPEnterRoomNative.LPPartnerConfig.class);

        // 应用基本信息
        roomInfo = enterRoomNative.roomInfo;
        partnerId = enterRoomNative.partnerId;

        // 组装当前用户的信息
        currentUser = new BRTMUserModel();
        currentUser.endType = BRTMConstants.BRTMClientType.Android;
        currentUser.status = BRTMConstants.BRTMUserState.Online;
        // 用户基本信息
        currentUser.avatar = enterRoomNative.userData.avatar;
        currentUser.name = enterRoomNative.userData.name;
        currentUser.groupId = enterRoomNative.userData.groupId;
        currentUser.role = enterRoomNative.userData.type;
        // Runs after role is set, because obtainUserNumber reads currentUser's role to name its
        // preference file.
        currentUser.number = obtainUserNumber(enterRoomNative.userData.number);
        currentUser.authOrigin = enterRoomNative.userData.auth;

        roomToken = enterRoomNative.token;

        // ipAddress is set only when the master-server entry has a non-empty wssIp; otherwise it
        // keeps its earlier value, which is null on a first join.
        if (partnerConfig != null && partnerConfig.ms != null && !TextUtils.isEmpty(partnerConfig.ms.wssIp)) {
            ipAddress = new BRTMIpAddress();
            ipAddress.url = partnerConfig.ms.url;
        }

        // This writes a global constant, so the value applies to every room in the process from
        // then on.
        if (!TextUtils.isEmpty(partnerConfig.livePPTWebviewUrl)) {
            BRTMConstants.BASE_ANIM_PPT_URL = partnerConfig.livePPTWebviewUrl;
        }

        // 添加多域名接口支持
        configureEndpoints();
        return null;
    }

    /**
     * Picks the web endpoint by deploy type. With no private domain a fixed set of three URLs is
     * used; otherwise the private domain is put into the host of each of the three. It uses
     * brtmWebServer directly, relying on the room info task having already created it through
     * getBrtmWebServer.
     */
    private void configureEndpoints() {
        int i;
        if (TextUtils.isEmpty(partnerConfig.privateDomain)) {
            endPointUrls = new String[]{"https://test-www.baijiayun.com/", "https://beta-www.baijiayun.com/", "https://www.baijiayun.com/"};
        } else {
            endPointUrls = new String[]{
                    "https://".concat(partnerConfig.privateDomain).concat(".test-").concat("at.baijiayun.com/"),
                    "https://".concat(partnerConfig.privateDomain).concat(".beta-").concat("at.baijiayun.com/"),
                    "https://".concat(partnerConfig.privateDomain).concat(".at.baijiayun.com/")
            };
        }
        // The deploy type picks the URL: 0 test, 1 beta, 2 production; a type above 2 counts as 2.
        i = Math.min(BRTMConstants.DEPLOY_TYPE.getType(), 2);
        // For example, deploy type 1 selects the second (beta) entry, and type 5 selects the
        // third.
        brtmWebServer.setBjyEndPoint(endPointUrls[i]);
    }


    @Override
    public void setDocumentListener(IBRTMDocumentListener l) {
        this.documentListener = l;
    }

    @Override
    public void setShapeListener(IBRTMShapeListener l) {
        this.shapeListener = l;
    }

    @Override
    public void setUserListener(IBRTMUserListener l) {
        this.userListener = l;
    }

    @Override
    public void setRoomListener(IBRTMRoomListener l) {
        this.roomListener = l;
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public IBRTMDocumentListener getDocumentListener() {
        return documentListener;
    }

    @Override
    public IBRTMShapeListener getShapeListener() {
        return shapeListener;
    }

    @Override
    public IBRTMUserListener getUserListener() {
        return userListener;
    }

    @Override
    public IBRTMRoomListener getRoomListener() {
        return roomListener;
    }

    @Override
    public BRTMUserModel getCurrentUser() {
        return currentUser;
    }

    @Override
    public BRTMRoomInfo getRoomInfo() {
        return roomInfo;
    }

    @Override
    public LPEnterRoomNative.LPPartnerConfig getPartnerConfig() {
        return partnerConfig;
    }

    @Override
    public String getRoomToken() {
        return roomToken;
    }

    @Override
    public BRTMLoginModel getMasterServerInfo() {
        return masterLoginModel;
    }

    @Override
    public BRTMResRoomLoginModel getRoomLoginModel() {
        return roomLoginModel;
    }

    @Override
    public BRTMChatServer getChatServer() {
        if (chatServer == null) {
            chatServer = new BRTMChatServer();
        }
        return chatServer;
    }

    @Override
    public BRTMRoomServer getRoomServer() {
        if (roomServer == null) {
            roomServer = new BRTMRoomServer();
        }
        return roomServer;
    }

    @Override
    public BRTMWebServer getBrtmWebServer() {
        // Created once with the API URL for the deploy type. release does not clear it, so the
        // instance is reused across joins.
        if (brtmWebServer == null) {
            // Same index rule as configureEndpoints: the deploy type picks the API URL, at most the
            // third.
            brtmWebServer = BRTMWebServer.getNewInstance(context, apiUrls[Math.min(BRTMConstants.DEPLOY_TYPE.getType(), 2)]);
        }
        return brtmWebServer;
    }

    @Override
    public void release() {
        if (taskQueue != null && taskQueue.getState() != BRTMSDKTaskQueue.TaskQueueState.Initial) {
            taskQueue.stop();
        }
        BRTMRxUtils.dispose(disposable);

        if (roomServer != null) {
            roomServer.destroy();
            roomServer = null;

        }

        if (chatServer != null) {
            chatServer.destroy();
            chatServer = null;
        }

        if (masterServer != null) {
            masterServer.destroy();
            masterServer = null;
        }

        if (documentVM != null) {
            documentVM.destroy();
            documentVM = null;
        }

        if (globalVM != null) {
            globalVM.destroy();
            globalVM = null;
        }
        if (shapeVM != null) {
            shapeVM.destroy();
            shapeVM = null;
        }

        if (onlineUserVM != null) {
            onlineUserVM.destroy();
            onlineUserVM = null;
        }

        if (chatVM != null) {
            chatVM.destroy();
            chatVM = null;
        }


        roomListener = null;
        documentListener = null;
        shapeListener = null;
        userListener = null;
        chatLoginModel = null;
    }

    @Override
    public BRTMResChatLoginModel getChatLoginModel() {
        if (chatLoginModel == null) {
            chatLoginModel = new BRTMResChatLoginModel();
        }
        return chatLoginModel;
    }

}
