/*
 * Drives the first connection, which sends one server-info request describing the client and room
 * and publishes the reply as a BRTMLoginModel on the Android main thread. Connection failures walk
 * the backup address list inherited from BRTMWSServer. Each failure advances backupIndex
 * round-robin and reconnects, until reconnectCount reaches the number of backups; the failure is
 * then reported to wsListener.
 */
package com.baijiayun.brtm.network;

import android.text.TextUtils;

import com.baijiahulian.common.networkv2_ws.BJWebSocketClient;
import com.baijiayun.brtm.context.BRTMConstants;
import com.baijiayun.brtm.models.BRTMIpAddress;
import com.baijiayun.brtm.models.room.BRTMLoginModel;
import com.baijiayun.brtm.util.BRTMJsonUtils;
import com.baijiayun.brtm.util.BRTMObservable;
import com.google.gson.JsonObject;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;
import java.util.Map;

public class BRTMMasterServer extends BRTMWSServer {

    private Observable<BRTMLoginModel> observableOfLogin;

    private static final String LP_MASTER_SERVER_INFO_RES = "server_info_res";
    private static final String LP_MASTER_SERVER_INFO_REQ = "server_info_req";

    public BRTMMasterServer(String address, List<BRTMIpAddress> bakIpAddrs) {
        super(address, bakIpAddrs);
        setAddress(address);
    }

    public Observable<BRTMLoginModel> getObservableOfLogin() {
        if (observableOfLogin == null)
            observableOfLogin = BRTMObservable.create(new BRTMWSResponseEmitter<>(this, BRTMLoginModel.class, LP_MASTER_SERVER_INFO_RES))
                    .observeOn(AndroidSchedulers.mainThread());
        return observableOfLogin;
    }

    @Override
    public void onFailure(BJWebSocketClient client, Throwable t) {
        // Example with two backups: the first failure moves index -1 to 0 and count to 1, and the
        // second moves index to 1 and count to 2. The third failure finds 2 >= 2 and reports. With
        // no backups, the first failure reports at once.
        if (reconnectCount >= backupIpAddrs.size()) {
            wsListener.onFailure();
            return;
        }

        if (backupIpAddrs.size() > 0) {
            // The pre-increment and modulo wrap the index back to 0 after the last backup.
            backupIndex = ++backupIndex % backupIpAddrs.size();
        }
        reconnectCount++;
        // connect reads getCurrentIpAddress, which now returns the selected backup URL.
        connect();
    }

    @Override
    public void onReconnect(BJWebSocketClient client) {
        // Reconnects are handled by disconnecting, without the base class's index rotation.
        disconnect();
    }

    public void login(
                      String classId,
                      String parentRoomId,
                      String teacherId,
                      BRTMConstants.BRTMUserRole userRole,
                      int roomType,
                      int link,
                      int udpProxy,
                      int tcpProxy,
                      int audioCodec,
                      int webrtcType,
                      Map<Object, Object> msConfig,
                      String partnerId) {

        JsonObject jo = new JsonObject();
        jo.addProperty(LP_WS_KEY_MESSAGE_TYPE, LP_MASTER_SERVER_INFO_REQ);
        jo.addProperty("class_id", classId);
        jo.addProperty("teacher_number", teacherId);
        jo.addProperty("user_type", userRole.getRole());
        jo.addProperty("class_type", roomType);
        jo.addProperty("end_type", BRTMConstants.BRTMClientType.Android.getType());
        jo.addProperty("link_capability", link);
        jo.addProperty("udp_foreign_proxy", udpProxy);
        jo.addProperty("tcp_foreign_proxy", tcpProxy);
        jo.addProperty("audio_codec", audioCodec);
        jo.addProperty("webrtc_type", webrtcType);
        jo.addProperty("partner_id", partnerId);
        // parent_class_id is sent only when a parent room id is non-empty.
        if (!TextUtils.isEmpty(parentRoomId))
            jo.addProperty("parent_class_id", parentRoomId);
        if (msConfig != null) {
            jo.add("ms_config", BRTMJsonUtils.toJsonObject(msConfig));
        }

        // Sent through sendLoginRequest, which passes the message straight to the client without
        // any queue pruning.
        sendLoginRequest(BRTMJsonUtils.toString(jo));
    }

    @Override
    public void onStateChanged(BJWebSocketClient client, BJWebSocketClient.State state) {
        super.onStateChanged(client, state);
    }
}
