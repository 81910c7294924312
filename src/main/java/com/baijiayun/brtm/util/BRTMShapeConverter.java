/*
 * Turns a shape model whose points are fractions of the page into a drawable shape whose points
 * are canvas pixels, choosing the doodle shape type for freehand strokes.
 */
package com.baijiayun.brtm.util;

import com.baijiayun.brtm.context.BRTMConstants;
import com.baijiayun.brtm.models.BRTMShapeModel;
import com.baijiayun.brtm.ppt.shape.DoodleShape;
import com.baijiayun.brtm.ppt.shape.Shape;

/** Places a shape's page-fraction points on a canvas of the given size and offset. */
public class BRTMShapeConverter {

    public static Shape getShapeFromModel(BRTMShapeModel model, float width, float height, float offsetX, float offsetY) {
        if (model == null || model.points == null || model.name == null) {
            return null;
        }
        float[] points = new float[model.points.length];
        // Points are x,y pairs: with width 800, height 600 and offset 10,20, the pair 0.5,0.25
        // becomes 410,170; an unpaired last value stays 0.
        for (int i = 0; i + 1 < points.length; i += 2) {
            points[i] = offsetX + model.points[i] * width;
            points[i + 1] = offsetY + model.points[i + 1] * height;
        }
        if (model.name == BRTMConstants.ShapeType.Doodle || model.name == BRTMConstants.ShapeType.MarkerDoodle) {
            return new DoodleShape(model, points);
        }
        return new Shape(model, points);
    }
}
