package com.baijiayun.brtm.context;

/** Told when a socket is lost for good. */
public interface IBRTMWSStatusListener {
    void onFailure();
}
