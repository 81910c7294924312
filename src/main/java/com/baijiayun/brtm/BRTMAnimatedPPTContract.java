package com.baijiayun.brtm;

import com.baijiayun.brtm.ppt.listener.BRTMAnimPPTListener;

/** The animated-PPT page and the presenter that bridges it to the room. */
public interface BRTMAnimatedPPTContract {

    interface Presenter {
        void destroy();

        void onJSCallBack(String data);

        void setDocId(String docId);

        void setListener(BRTMAnimPPTListener listener);

        void setPageChangeInSync(boolean inSync);

        void subscribe();
    }

    interface View {
        void callJS(String json);

        void onClassRoomConnect();
    }
}
