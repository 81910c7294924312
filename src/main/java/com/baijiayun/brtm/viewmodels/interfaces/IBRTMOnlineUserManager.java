/*
 * Contract for the room's member list, user search, member rights by bit index, and removing a
 * member.
 */
package com.baijiayun.brtm.viewmodels.interfaces;

import com.baijiayun.brtm.context.BRTMError;
import com.baijiayun.brtm.models.imodels.IUserModel;

import java.util.List;

/** The room's members, their rights, and kicking one out. */
public interface IBRTMOnlineUserManager {
    void loadMoreUser();

    List<IUserModel> getOnlineUser();

    IUserModel getRootUser();

    List<IUserModel> getBlockedUserList();

    BRTMError requestKickOutUser(String number);

    /**
     * Reports failure by throwing BRTMError, while the kick and set methods return one.
     */
    boolean getUserAuthAtIndex(String number, int index) throws BRTMError;

    BRTMError setUserAuthWithIndex(String number, int index, boolean enabled);

    void searchUserByUserId(String number);
}
