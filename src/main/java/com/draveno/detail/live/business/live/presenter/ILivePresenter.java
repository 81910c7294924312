package com.draveno.detail.live.business.live.presenter;

import com.draveno.detail.live.business.live.IRemoteUserStateChangeListner;
import com.draveno.detail.live.business.live.LiveState;

/**
 * Playback and room contract for the live screen. The two player presenters here implement only
 * the surface and playback methods; the room, mute and role methods are left empty.
 */
public interface ILivePresenter {

    /**
     * 加入房间
     */
    void joinRoom(String roomId);

    /**
     * 离开房间
     */
    void leaveRoom();

    /**
     * 是否关闭视频
     * @param mute
     */
    void muteVideo(boolean mute);

    /**
     * 是否 静音
     * @param mute
     */
    void muteAudio(boolean mute);


    /**
     * 设置远端画面设置显示模式
     * @param userId
     * @param visible
     */
    void setSufaceVisible(String userId, boolean visible);


    /**
     * 设置远端用户声音是否可听
     * @param userId
     * @param visible
     */
    void setUserAudioVisible(String userId, boolean visible);


    /**
     * 增加远端画面，
     */
    void addSuface(int pos);


    /**
     * Only：主播和连麦观众处理相关的边界事件，包括：关握麦，中断退出
     *
     * @param userId
     * @param open
     */
    void updateSuface(String userId, boolean open);

    /**
     * Overload without an open flag. Both player presenters leave it empty.
     */
    void updateSuface(String userId);

    /**
     * Only: 连麦观众处理加减载画面事件
     *
     * @param pos
     */
    void removeSuface(int pos);



    /**
     * 更换角色，角色切换的时
     *
     * @param role 0 表示切换为观众模式，1 表示切换为主播模式
     */
    void changeRole(int role);


    /**
     * Only : 为了介绍主播切换Camera
     */
    default void switchCamera() {
    }


    /**
     * Only :更换角色，角色切换的时
     */
    default void changeRole() {
    }


    /**
     * 本地销毁
     */
    void destroy();


    /**
     * 设置远端视频流状态变化回调
     * @param stateChangeListner
     */
    void setRemoteUserStateChangeListner(IRemoteUserStateChangeListner stateChangeListner);

    /**
     * Both player presenters return null here, so callers must handle a null state.
     */
    LiveState getLiveState();

}
