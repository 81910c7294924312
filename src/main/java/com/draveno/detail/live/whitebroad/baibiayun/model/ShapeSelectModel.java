/*
 * Plain holder pairing a menu icon drawable with the SDK shape type it stands for; both fields are
 * public and mutable.
 */
package com.draveno.detail.live.whitebroad.baibiayun.model;

import android.graphics.drawable.Drawable;

import com.baijiayun.brtm.context.BRTMConstants;

/**
 * 形状菜单的一项：图标和形状
 */
public class ShapeSelectModel {
    public Drawable drawable;
    public BRTMConstants.ShapeType shapeType;

    public ShapeSelectModel(Drawable drawable, BRTMConstants.ShapeType shapeType) {
        this.drawable = drawable;
        this.shapeType = shapeType;
    }
}
