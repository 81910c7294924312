/*
 * Gson target for extra document view state: a scroll offset held as text, x and y as floats,
 * visibility as an int, page, step and a fullscreen flag.
 */
package com.baijiayun.brtm.models.doc;

import com.baijiayun.brtm.models.BRTMDataModel;
import com.google.gson.annotations.SerializedName;

public class BRTMDocExtraModel extends BRTMDataModel {

    @SerializedName("scroll_top")
    public String scrollTop;
    @SerializedName("x")
    public float x;
    @SerializedName("y")
    public float y;
    @SerializedName("visible")
    public int visible;
    @SerializedName("page")
    public int page;
    @SerializedName("step")
    public int step;
    @SerializedName("fullscreen")
    public boolean fullscreen;
}
