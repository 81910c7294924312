/*
 * Callbacks the whiteboard pages use to reach their host: showing popups and the chat badge,
 * closing a fragment, reporting document service state or a kick-out, handing out the room, and
 * adding or removing broadcast receivers.
 */
package com.draveno.detail.live.whitebroad.baibiayun.router;

import android.widget.PopupWindow;

import com.baijiayun.brtm.IBRTMRoom;
import com.baijiayun.brtm.context.BRTMError;
import com.draveno.detail.live.whitebroad.baibiayun.document.BaseRouterFragment;

/**
 * 白板页面与宿主之间的桥：取房间、登记广播接收者、通知宿主
 */
public interface IRouterBridge {
    void showChatRedPoint();

    void showQuitTipPopupWindow();

    void showPopupWindowInFullScreen(PopupWindow window);

    void onCloseFragment(BaseRouterFragment fragment);

    void onDocumentServiceEnable(boolean success, String msg);

    void onKickOut(BRTMError reason);

    IBRTMRoom getBRTMRoom();

    void registerRouterReceiver(IRouterReceiver receiver);

    void unRegisterRouterReceiver(IRouterReceiver receiver);
}
