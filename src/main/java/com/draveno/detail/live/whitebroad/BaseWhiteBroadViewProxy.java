/*
 * Abstract view proxy whose subclasses supply three hooks: joining the board from a JSON object,
 * switching local editing on or off, and setting one user's edit permission.
 */
package com.draveno.detail.live.whitebroad;

import com.alibaba.fastjson.JSONObject;
import com.draveno.common.proxy.RxViewProxy;

/**
 * 课堂白板：用进房数据加入白板房间，老师授权后可编辑
 */
public abstract class BaseWhiteBroadViewProxy extends RxViewProxy {
    public abstract void canEditBoard(boolean canEdit);

    public abstract void joinData(JSONObject obj);

    public abstract void setPermisson(String uid, boolean canEdit);
}
