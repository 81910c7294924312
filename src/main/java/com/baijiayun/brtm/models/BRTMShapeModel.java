package com.baijiayun.brtm.models;

import com.baijiayun.brtm.context.BRTMConstants;

/**
 * A shape as the room keeps it: its points as x,y pairs in page fractions (0 to 1), so every
 * member draws it at the same place whatever their view's size.
 */
public class BRTMShapeModel extends BRTMDataModel {
    public String id;
    public String number;
    public BRTMConstants.ShapeType name;
    public float[] points;
    public int color;
    public float width;
    public String text;
    public float fontSize;
    public Boolean fontItalic;
    public String fontWeight;
    public boolean smooth;
}
