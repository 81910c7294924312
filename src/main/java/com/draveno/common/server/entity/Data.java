/*
 * Holds one server reply: the numeric result code, a message and the payload list, whose element
 * type T the caller chooses. Replies that carry a single object are read through getInfo_0.
 */
package com.draveno.common.server.entity;

import java.util.List;

/**
 * 服务器返回的数据：code 为 0 表示成功，info 总是数组
 */
public class Data<T> {
    private int code;
    private String msg;
    private List<T> info;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<T> getInfo() {
        return info;
    }

    public void setInfo(List<T> info) {
        this.info = info;
    }

    /**
     * info 的第一个元素，没有时为 null
     */
    public T getInfo_0() {
        // Returns null both when the list is missing and when it is empty.
        return info == null || info.isEmpty() ? null : info.get(0);
    }
}
