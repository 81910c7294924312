package com.baijiayun.brtm.models;

import com.google.gson.JsonObject;

/** A socket message kept as its raw JSON. */
public class BRTMJsonModel extends BRTMDataModel {
    public JsonObject data;
}
