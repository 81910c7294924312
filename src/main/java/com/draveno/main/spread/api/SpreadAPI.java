package com.draveno.main.spread.api;

import com.alibaba.fastjson.JSONObject;
import com.draveno.common.server.MapBuilder;
import com.draveno.common.server.RequestFactory;
import com.draveno.main.spread.bean.AdvertBean;

import io.reactivex.Observable;

import java.util.List;

/**
 * Adverts and the agent (promoter) binding prompt.
 */
public class SpreadAPI {

    public static Observable<List<AdvertBean>> getPopList() {
        return RequestFactory.getRequestManager().get("Home.GetPop",
                MapBuilder.factory().build(), AdvertBean.class, false);
    }

    /**
     * Replies {ispop, ismust}: whether to prompt for an agent, and whether the prompt may be
     * dismissed.
     */
    public static Observable<JSONObject> checkAgent(int isreg) {
        return RequestFactory.getRequestManager().valueGet("Agent.Check",
                MapBuilder.factory().put("isreg", isreg).build(), JSONObject.class, false);
    }
}
