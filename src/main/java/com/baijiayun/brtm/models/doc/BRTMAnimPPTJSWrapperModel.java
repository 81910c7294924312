package com.baijiayun.brtm.models.doc;

import com.google.gson.JsonObject;

/** A message between the animated-PPT page and the SDK: {"name": ..., "data": {...}}. */
public class BRTMAnimPPTJSWrapperModel {
    public String name;
    public JsonObject data;
}
