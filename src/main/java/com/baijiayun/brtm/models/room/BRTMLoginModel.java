/*
 * The master server's login answer, which Gson fills. It gives the user's id, a WebRTC info map,
 * and for both the room server and the chat server one address plus a list of proxy addresses.
 */
package com.baijiayun.brtm.models.room;

import com.baijiayun.brtm.models.BRTMDataModel;
import com.baijiayun.brtm.models.BRTMIpAddress;
import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

/** The master server's server_info_res: the user's id and the room and chat servers. */
public class BRTMLoginModel extends BRTMDataModel {
    /**
     * Declared as a long, while `BRTMUserInfo` keeps its id as an int.
     */
    @SerializedName("user_id")
    public long userId;
    @SerializedName("webrtc_info")
    public Map<String, Object> webRTCInfo;
    @SerializedName("room_server")
    public BRTMIpAddress roomServer;
    @SerializedName("room_server_proxy_list")
    public List<BRTMIpAddress> roomServerProxyList;
    @SerializedName("chat_server")
    public BRTMIpAddress chatServer;
    @SerializedName("chat_server_proxy_list")
    public List<BRTMIpAddress> chatServerProxyList;
}
