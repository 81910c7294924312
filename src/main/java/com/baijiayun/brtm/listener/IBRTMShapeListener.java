package com.baijiayun.brtm.listener;

/** Held by the session for shape events. */
public interface IBRTMShapeListener {
}
