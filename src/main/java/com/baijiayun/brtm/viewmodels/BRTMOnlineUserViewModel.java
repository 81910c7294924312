/*
 * Keeps the room's online-user list up to date from room-server events and offers lookup, kick-out
 * and per-bit permission operations. Users are sorted by role into one root slot, an admin set and
 * a user set. Every add or remove rebuilds allUserList in the order root, admins, users, and sends
 * a copy to the user listener. Paged "more" responses, user-in, user-out and search results feed
 * the buckets, with every handler running on the main thread. Permission reads decode a user's
 * authOrigin into a bit array. Writes flip one bit and send an update request, and the local
 * authOrigin changes only when the server's user-update event comes back.
 */
package com.baijiayun.brtm.viewmodels;

import android.text.TextUtils;

import com.baijiayun.brtm.R;
import com.baijiayun.brtm.context.BRTMConstants;
import com.baijiayun.brtm.context.BRTMError;
import com.baijiayun.brtm.context.IBRTMSDKContext;
import com.baijiayun.brtm.models.BRTMUserModel;
import com.baijiayun.brtm.models.imodels.IUserModel;
import com.baijiayun.brtm.util.BRTMRxUtils;
import com.baijiayun.brtm.util.BRTMUserAuthUtil;
import com.baijiayun.brtm.util.BRTMUtils;
import com.baijiayun.brtm.viewmodels.interfaces.IBRTMOnlineUserManager;
import com.google.gson.JsonPrimitive;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class BRTMOnlineUserViewModel extends BRTMBaseViewModel implements IBRTMOnlineUserManager {

    /**
     * The page size sent with each loadMoreUser request; the results arrive later through the
     * user-more stream.
     */
    public static final int SIZE_PER_PAGE = 30;
    /**
     * Holds any user whose role is neither User nor Admin; a later user of that kind replaces the
     * one stored here.
     */
    private BRTMUserModel rootUser;
    /**
     * Replaced whole by notifyUserList rather than edited in place, so a reader iterating the old
     * list keeps a consistent snapshot; it becomes null after destroy.
     */
    private List<BRTMUserModel> allUserList = new CopyOnWriteArrayList<>();
    /**
     * Only the latest permission-search subscription is kept, so that a new setUserAuthWithIndex
     * call can dispose the previous one.
     */
    private Disposable searchUser4Auth;
    /**
     * Hash sets, so adding a model again does not duplicate it, as far as BRTMUserModel's equality
     * allows.
     */
    private final Set<BRTMUserModel> userList = Collections.synchronizedSet(new HashSet<>());
    private final Set<BRTMUserModel> adminList = Collections.synchronizedSet(new HashSet<>());


    public BRTMOnlineUserViewModel(IBRTMSDKContext context) {
        super(context);
        subscribe();
    }

    private void subscribe() {
        compositeDisposable.add(getLPSDKContext().getRoomServer().getObservableOfUserUpdate()
                           .observeOn(AndroidSchedulers.mainThread())
                           .subscribe(resUserUpdateModel -> {
                               // The lookup is by private userId. The changed-bits map is taken
                               // against that user's known auth (none for a user not held here).
                               // The listener hears only when at least one bit differs.
                               BRTMUserModel u = searchUserByUserId(resUserUpdateModel.userId, true);
                               Map<Integer, Boolean> map = BRTMUserAuthUtil
                                       .checkModified(u != null ? u.authOrigin : null,
                                               resUserUpdateModel.user.authOrigin);
                               if (!map.isEmpty() && getLPSDKContext().getUserListener() != null) {
                                   // 权限变更
                                   getLPSDKContext().getUserListener().onResponseUserUpdateWithAuth(resUserUpdateModel.user, map);
                               }
                               // The local copy takes the new auth, so later getUserAuthAtIndex
                               // and sendAuthWithIndex decode current bits.
                               if (u != null) {
                                   u.authOrigin = resUserUpdateModel.user.authOrigin;
                               }
                           })
        );
        // Each page is split into single users and offline entries are dropped. A missing join
        // time is set to now, a missing role to User and a missing end type to PC_HTML. Only then
        // is each user added on the main thread.
        compositeDisposable.add(getLPSDKContext().getRoomServer().getObservableOfUserMore()
                           .flatMap(resRoomUserMoreModel -> Observable.fromIterable(resRoomUserMoreModel.userList))
                           .filter(resRoomUserMoreItemModel -> resRoomUserMoreItemModel.status == BRTMConstants.BRTMUserState.Online)
                           .doOnNext(resRoomUserMoreItemModel -> {
                               // 容错，兼容
                               if (resRoomUserMoreItemModel.joinTime == null) {
                                   resRoomUserMoreItemModel.joinTime = new Date();
                               }
                               if (resRoomUserMoreItemModel.role == null) {
                                   resRoomUserMoreItemModel.role = BRTMConstants.BRTMUserRole.User;
                               }
                               if (resRoomUserMoreItemModel.endType == null) {
                                   // 缺少了endType，默认也是pc-html
                                   resRoomUserMoreItemModel.endType = BRTMConstants.BRTMClientType.PC_HTML;
                               }
                           })
                           .observeOn(AndroidSchedulers.mainThread())
                           .subscribe(resRoomUserMoreItemModel -> addUser2Local(
                                   resRoomUserMoreItemModel
                           ), throwable -> throwable.printStackTrace())

        );
        compositeDisposable.add(getLPSDKContext().getRoomServer().getObservableOfUserIn()
                           .observeOn(AndroidSchedulers.mainThread())
                           .subscribe(resRoomUserInModel -> {
                               // A user-in event without a user is ignored, so neither the list
                               // nor the listener is touched.
                               if (resRoomUserInModel.user == null) {
                                   return;
                               }
                               addUser2Local(resRoomUserInModel.user);
                               if (getLPSDKContext().getUserListener() != null) {
                                   getLPSDKContext().getUserListener().onUserIn(resRoomUserInModel.user);
                               }
                           })
        );
        compositeDisposable.add(getLPSDKContext().getRoomServer().getObservableOfUserOut()
                           .observeOn(AndroidSchedulers.mainThread())
                           .subscribe(userOutModel -> {
                               // The user-out event carries the private userId, so the lookup runs
                               // in private-id mode; users not held here are ignored and no
                               // onUserOut is sent.
                               if (TextUtils.isEmpty(userOutModel.userId)) {
                                   return;
                               }
                               BRTMUserModel u = searchUserByUserId(userOutModel.userId, true);
                               if (u == null) {
                                   return;
                               }
                               removeUserFromLocal(u);
                               if (getLPSDKContext().getUserListener() != null) {
                                   getLPSDKContext().getUserListener().onUserOut(u);
                               }
                           })
        );

        // Only ExternalCall responses are handled here; SearchAuthUser responses go to the
        // subscription made in setUserAuthWithIndex. Only the first result is stored locally, but
        // the listener gets the whole result list.
        compositeDisposable.add(getLPSDKContext().getRoomServer().getObservableOfUserSearch()
                           .filter(resUserSearchModel -> resUserSearchModel.seq == BRTMConstants.BRTMUserSearchSeq.ExternalCall)
                           .observeOn(AndroidSchedulers.mainThread())
                           .subscribe(resUserSearchModel -> {
                               if (BRTMUtils.isEmptyList(resUserSearchModel.result)) {
                                   return;
                               }
                               addUser2Local(resUserSearchModel.result.get(0));
                               if (getLPSDKContext().getUserListener() != null) {
                                   getLPSDKContext().getUserListener().onSearchUserResult(new ArrayList<>(resUserSearchModel.result));
                               }
                           })
        );
        compositeDisposable.add(getLPSDKContext().getRoomServer().getObservableOfBRTMCommandReceive("logout")
                           .observeOn(AndroidSchedulers.mainThread())
                           .subscribe(s -> {
                               // A "logout" command addressed to this client is reported as a
                               // kick-out, with the reason text taken from the string resources.
                               String reason = getLPSDKContext().getContext().getString(R.string.brtm_logout_kick_out);
                               if (getLPSDKContext().getUserListener() != null) {
                                   getLPSDKContext().getUserListener().onKickOut(BRTMError.getNewError(BRTMError.CODE_ERROR_LOGIN_KICK_OUT, reason));
                               }
                           })
        );
    }

    @Override
    public void destroy() {
        // After this runs, allUserList is null and getOnlineUser returns an empty list through its
        // null check.
        super.destroy();
        adminList.clear();
        userList.clear();
        rootUser = null;
        if (allUserList != null) {
            allUserList.clear();
            allUserList = null;
        }
    }

    //******************************** 本地维护的列表 ******************************

    private void addUser2Local(BRTMUserModel user) {
        // When the incoming user is the current user, the context's own model is stored instead of
        // the incoming one, so the list and getCurrentUser share one object.
        if (user.getRole() == BRTMConstants.BRTMUserRole.User) {
            // 自己也会在User里
            if (TextUtils.equals(user.getUserId(), getLPSDKContext().getCurrentUser().userId)) {
                userList.add(getLPSDKContext().getCurrentUser());
            } else {
                userList.add(user);
            }
        } else if (user.getRole() == BRTMConstants.BRTMUserRole.Admin) {
            // 可能我是Admin / Admin
            if (TextUtils.equals(user.getUserId(), getLPSDKContext().getCurrentUser().userId)) {
                adminList.add(getLPSDKContext().getCurrentUser());
            } else {
                adminList.add(user);
            }
        } else {
            // Any role other than User or Admin is treated as root, and it overwrites the previous
            // root.
            rootUser = user;
        }
        notifyUserList();

    }

    /**
     * Builds a new list each time: root first if present, then all admins, then all users, each
     * set in its own unspecified order. For example, root R, admins {A} and users {U1, U2} give
     * [R, A, U1 and U2 in set order]. The listener gets an ArrayList copy.
     */
    private void notifyUserList() {
        CopyOnWriteArrayList<BRTMUserModel> temp = new CopyOnWriteArrayList<>();
        if (rootUser != null) {
            temp.add(rootUser);
        }
        temp.addAll(adminList);
        temp.addAll(userList);
        allUserList = temp;
        if (getLPSDKContext().getUserListener() != null) {
            getLPSDKContext().getUserListener().onUserListUpdate(new ArrayList<>(allUserList));
        }
}

    private void removeUserFromLocal(BRTMUserModel user) {
        // A root user is removed by clearing the slot; any other user is removed from both sets,
        // whichever one holds it.
        if (user.getRole() == BRTMConstants.BRTMUserRole.Root) {
            rootUser = null;
        } else {
            adminList.remove(user);
            userList.remove(user);
        }
        notifyUserList();
    }

    //******************************** 功能业务 ******************************

    @Override
    public void loadMoreUser() {
        // This only sends the request; the users are added when the response arrives on the
        // user-more stream.
        getLPSDKContext().getRoomServer().requestUserMore(SIZE_PER_PAGE);
    }

    @Override
    public List<IUserModel> getOnlineUser() {
        return allUserList == null ? new ArrayList<>() : new ArrayList<>(allUserList);
    }

    @Override
    public IUserModel getRootUser() {
        return rootUser;
    }

    @Override
    public List<IUserModel> getBlockedUserList() {
        return null;
    }

    @Override
    public BRTMError requestKickOutUser(final String userId) {
        // The target is looked up by public number. If it is not held locally, an error is
        // returned; otherwise a logout command goes from the current user to the target's private
        // id, and null means the request was sent.
        final BRTMUserModel u = searchUserByUserId(userId, false);
        if (u == null) {
            return new BRTMError(BRTMError.CODE_ERROR_DATA_NOT_EXIST,
                    getLPSDKContext().getContext().getString(R.string.brtm_not_local_data));
        }
        getLPSDKContext().getRoomServer().sendBRTMCommandReq("logout", new JsonPrimitive(
                        ""), getLPSDKContext()
                        .getCurrentUser().userId,
                u.userId);
        return null;
    }

    @Override
    public boolean getUserAuthAtIndex(String userId, int index) throws BRTMError {
        // The index is checked against the configured number of permission bits before decoding,
        // and an invalid index is thrown as an error rather than returned.
        if (!BRTMUserAuthUtil.checkIndexValid(index, getLPSDKContext().getPartnerConfig().userAuth64bitsSize)) {
            throw new BRTMError(BRTMError.CODE_ERROR_INVALID_PARAMS,
                    getLPSDKContext().getContext().getString(R.string.brtm_index_is_invalid));
        }
        int[] result = null;
        // Matches by public number within the list only, so unlike searchUserByUserId it does not
        // check the current user first. If the decoded bits at the index equal 1, the result is
        // true.
        for (BRTMUserModel item : allUserList) {
            if (TextUtils.equals(item.getNumber(), userId)) {
                result = BRTMUserAuthUtil
                        .decodeAuthOrigin2Bits(item.authOrigin, getLPSDKContext().getPartnerConfig().userAuth64bitsSize);
                break;
            }
        }
        if (result == null) {
            throw new BRTMError(BRTMError.CODE_ERROR_DATA_NOT_EXIST,
                    getLPSDKContext().getContext().getString(R.string.brtm_not_local_data));
        }
        return result[index] == 1;
    }

    @Override
    public BRTMError setUserAuthWithIndex(String userId, int index, boolean authEnabled) {

        if (!BRTMUserAuthUtil.checkIndexValid(index, getLPSDKContext().getPartnerConfig().userAuth64bitsSize)) {
            return new BRTMError(BRTMError.CODE_ERROR_INVALID_PARAMS,
                    getLPSDKContext().getContext().getString(R.string.brtm_index_is_invalid));
        }
        // A user held locally gets the update sent straight away. Otherwise the previous search
        // subscription is disposed and a new one made before the search request, so the reply is
        // not missed. null is returned although the update happens later, and only the first
        // search result gets the bit set.
        BRTMUserModel u = searchUserByUserId(userId, false);
        if (u != null) {
            sendAuthWithIndex(u, index, authEnabled);
            return null;
        }
        // 在dispose掉耗时操作，保证每个订阅只能被订阅一次
        BRTMRxUtils.dispose(searchUser4Auth);
        searchUser4Auth = getLPSDKContext().getRoomServer().getObservableOfUserSearch()
                          .filter(resUserSearchModel -> resUserSearchModel.seq == BRTMConstants.BRTMUserSearchSeq.SearchAuthUser)
                          .observeOn(AndroidSchedulers.mainThread())
                          .subscribe(resUserSearchModel -> {
                              if (BRTMUtils.isEmptyList(resUserSearchModel.result)) {
                                  return;
                              }
                              addUser2Local(resUserSearchModel.result.get(0));
                              sendAuthWithIndex(resUserSearchModel.result.get(0), index, authEnabled);
                          });
        compositeDisposable.add(searchUser4Auth);

        getLPSDKContext().getRoomServer().requestUserSearch(userId,
                BRTMConstants.BRTMUserSearchType.Number, BRTMConstants.BRTMUserSearchSeq.SearchAuthUser);
        return null;
    }

    @Override
    public void searchUserByUserId(String userId) {
        // A local hit is answered at once with a one-element list; a miss starts a server search
        // whose reply reaches the listener through the ExternalCall handler.
        BRTMUserModel u = searchUserByUserId(userId, false);
        if (u == null) {
            getLPSDKContext().getRoomServer().requestUserSearch(
                    userId, BRTMConstants.BRTMUserSearchType.Number,
                    BRTMConstants.BRTMUserSearchSeq.ExternalCall);
            return;
        }
        if (getLPSDKContext().getUserListener() != null) {
            ArrayList<IUserModel> temp = new ArrayList<>();
            temp.add(u);
            getLPSDKContext().getUserListener().onSearchUserResult(temp);
        }
    }


    //******************************** 工具方法 ******************************

    private void sendAuthWithIndex(BRTMUserModel u, int index, boolean published) {
        // Decodes the current bits, sets the one at index, encodes them again and sends them under
        // "auth" for this room and the user's number. For example, bits [0, 1, 0] with index 2 set
        // to true are sent as [0, 1, 1]. The local authOrigin is left as it was.
        int[] userAuthArr = BRTMUserAuthUtil.decodeAuthOrigin2Bits(u.authOrigin,
                getLPSDKContext().getPartnerConfig().userAuth64bitsSize);
        userAuthArr[index] = (published ? 1 : 0);
        String userAuth = BRTMUserAuthUtil.encodeBits2AuthString(userAuthArr,
                getLPSDKContext().getPartnerConfig().userAuth64bitsSize);
        HashMap<String, Object> hashMap = new HashMap<>(1);
        hashMap.put("auth", userAuth);
        getLPSDKContext().getRoomServer().requestUserUpdate(getLPSDKContext().getRoomInfo().roomId,
                u.getNumber(), hashMap);
    }

    /**
     * The flag picks the key: true compares private userIds and false compares public numbers. The
     * current user is checked first and returned from the context even if not in the list; an
     * empty id returns null.
     */
    public BRTMUserModel searchUserByUserId(String userId, boolean needSearchByPrivateUserId) {
        if (TextUtils.isEmpty(userId)) {
            return null;
        }
        String targetUserId = needSearchByPrivateUserId ? getLPSDKContext().getCurrentUser().userId : getLPSDKContext().getCurrentUser().number;
        if (userId.equals(targetUserId)) {
            return getLPSDKContext().getCurrentUser();
        }
        // A linear scan of the current snapshot that returns the first match.
        for (BRTMUserModel item : allUserList) {
            if (TextUtils.equals(userId, needSearchByPrivateUserId ? item.getUserId() : item.getNumber())) {
                return item;
            }
        }
        return null;
    }
}
