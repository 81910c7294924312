/*
 * Draws one shape's model onto a canvas, using points that are already in view pixels. The paint
 * is set from the model's color and stroke width, with fill for "Solid" kinds. The first point
 * pair and the last point pair then frame rectangles, ovals and triangles, while text and points
 * use only the first pair and any other kind is drawn as a polyline.
 */
package com.baijiayun.brtm.ppt.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;

import com.baijiayun.brtm.models.BRTMShapeModel;

/** A shape ready to draw: its model and its points in view pixels. */
public class Shape {
    public final String id;
    public final BRTMShapeModel model;
    public final float[] points;

    public Shape(BRTMShapeModel model, float[] points) {
        this.id = model.id;
        this.model = model;
        this.points = points;
    }

    public void draw(Canvas canvas, Paint paint) {
        float[] p = points;
        paint.setColor(model.color);
        paint.setStrokeWidth(model.width);
        // Example: RectSolid ends with "Solid" and is filled, while Rect is stroked. Text switches
        // to fill further down whatever this sets.
        paint.setStyle(model.name != null && model.name.name().endsWith("Solid") ? Paint.Style.FILL : Paint.Style.STROKE);
        // Fewer than two floats means not even one point, so nothing is drawn, though the paint
        // has already been changed.
        if (p.length < 2) {
            return;
        }
        float x2 = p[p.length - 2];
        float y2 = p[p.length - 1];
        switch (model.name) {
            case Rect:
            case RectSolid:
                // Taking min and max makes a drag in any direction work. Example: start (100,80)
                // and end (20,30) give the rectangle 20,30 to 100,80.
                canvas.drawRect(Math.min(p[0], x2), Math.min(p[1], y2), Math.max(p[0], x2), Math.max(p[1], y2), paint);
                break;
            case Oval:
            case OvalSolid:
                canvas.drawOval(Math.min(p[0], x2), Math.min(p[1], y2), Math.max(p[0], x2), Math.max(p[1], y2), paint);
                break;
            case IsoscelesTriangle:
            case IsoscelesTriangleSolid:
            case RightTriangle:
            case RightTriangleSolid:
                Path path = new Path();
                // A right triangle puts its apex above the start x, while an isosceles one puts it
                // at the middle. Example: start x 0 and end x 100 give an apex at x 50.
                path.moveTo(model.name.name().startsWith("Right") ? p[0] : (p[0] + x2) / 2, p[1]);
                path.lineTo(x2, y2);
                path.lineTo(p[0], y2);
                path.close();
                canvas.drawPath(path, paint);
                break;
            case Text:
                paint.setStyle(Paint.Style.FILL);
                // `fontSize` is a fraction of the canvas height. Example: 0.05 on an 800-pixel
                // canvas gives 40-pixel text.
                paint.setTextSize(model.fontSize * canvas.getHeight());
                paint.setTypeface(Typeface.defaultFromStyle(("bold".equals(model.fontWeight) ? Typeface.BOLD : Typeface.NORMAL)
                        | (Boolean.TRUE.equals(model.fontItalic) ? Typeface.ITALIC : Typeface.NORMAL)));
                // Android's `drawText` takes y as the baseline, so the first point is where the
                // baseline of the text starts.
                canvas.drawText(model.text == null ? "" : model.text, p[0], p[1], paint);
                break;
            case Point:
                // The dot's radius is twice the stroke width, so a width of 3 draws a circle of
                // radius 6.
                canvas.drawCircle(p[0], p[1], model.width * 2, paint);
                break;
            default:
                // Joins each point to the next one. Example: six floats are three points and give
                // two segments, while a trailing odd float is ignored.
                for (int i = 2; i + 1 < p.length; i += 2) {
                    canvas.drawLine(p[i - 2], p[i - 1], p[i], p[i + 1], paint);
                }
        }
    }
}
