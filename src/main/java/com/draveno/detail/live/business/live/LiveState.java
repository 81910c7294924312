/*
 * Mutable holder whose public role field callers read and write directly.
 */
package com.draveno.detail.live.business.live;

/**
 * 本地直播状态：当前角色（0 表示还没有设置）
 */
public class LiveState {
    public int role;
}
