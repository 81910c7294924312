package com.baijiayun.brtm.listener;

import com.baijiayun.brtm.context.BRTMError;
import com.baijiayun.brtm.models.BRTMUserModel;
import com.baijiayun.brtm.models.imodels.IUserModel;

import java.util.List;
import java.util.Map;

/** Told of the room's members: coming, going, searched, their rights, and a kick. */
public interface IBRTMUserListener {
    void onResponseUserUpdateWithAuth(BRTMUserModel user, Map<Integer, Boolean> changed);

    void onUserIn(BRTMUserModel user);

    void onUserOut(BRTMUserModel user);

    void onUserListUpdate(List<BRTMUserModel> users);

    void onSearchUserResult(List<IUserModel> users);

    void onKickOut(BRTMError error);
}
