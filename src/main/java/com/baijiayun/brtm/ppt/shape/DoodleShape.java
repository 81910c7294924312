package com.baijiayun.brtm.ppt.shape;

import com.baijiayun.brtm.models.BRTMShapeModel;

/** A free-hand line, drawn point to point; appends add points to it. */
public class DoodleShape extends Shape {
    public DoodleShape(BRTMShapeModel model, float[] points) {
        super(model, points);
    }
}
