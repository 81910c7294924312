package com.draveno.common.api;

import com.alibaba.fastjson.JSONObject;
import com.draveno.common.event.FollowEvent;
import com.draveno.common.server.MapBuilder;
import com.draveno.common.server.RequestFactory;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.Observable;

public class CommonAPI {

    /**
     * Toggles following toUid. Emits the new state the server returns (1 followed, 0 not) and
     * posts it as a FollowEvent, so other screens stay in step.
     */
    public static Observable<Integer> setAttention(String toUid, boolean showMsg) {
        return RequestFactory.getRequestManager()
                .valueGet("User.SetAttent", MapBuilder.factory().put("touid", toUid).build(), JSONObject.class, showMsg)
                .map(obj -> {
                    int attention = obj.getIntValue("isattent");
                    EventBus.getDefault().post(new FollowEvent(toUid, attention));
                    return attention;
                });
    }
}
