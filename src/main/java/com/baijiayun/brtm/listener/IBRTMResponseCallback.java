package com.baijiayun.brtm.listener;

import com.baijiayun.brtm.context.BRTMError;

/** The answer to one request. */
public interface IBRTMResponseCallback<T> {
    void onResponse(T result);

    void onFailure(BRTMError error);
}
