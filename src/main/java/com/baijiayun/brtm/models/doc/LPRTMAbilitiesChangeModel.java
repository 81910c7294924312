package com.baijiayun.brtm.models.doc;

import com.baijiayun.brtm.models.response.BRTMResRoomModel;
import com.google.gson.annotations.SerializedName;

/** rtm_abilities_change: the document service switched on (1) or off (0) by user_id. */
public class LPRTMAbilitiesChangeModel extends BRTMResRoomModel {
    @SerializedName("rtm_abilities")
    public int rtmAbilities;
}
