package com.baijiayun.brtm.models.response;

import com.google.gson.JsonElement;

/** The web server's answer: a code (0 is success), a message and the data. */
public class BRTMShortResult {
    public int errNo;
    public String message;
    public JsonElement data;
}
