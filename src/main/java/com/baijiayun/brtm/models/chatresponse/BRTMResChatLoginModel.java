package com.baijiayun.brtm.models.chatresponse;

import com.baijiayun.brtm.models.BRTMDataModel;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/** The chat server's login_res: the room's chat history. */
public class BRTMResChatLoginModel extends BRTMDataModel {
    @SerializedName("message_list")
    public List<BRTMResMessageModel> messageList = new ArrayList<>();
}
