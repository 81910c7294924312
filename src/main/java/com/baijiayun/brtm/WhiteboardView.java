/*
 * Draws one page's image with its shapes on top and turns touches into new, moved or erased
 * shapes. Shapes are held in an insertion-ordered, synchronized map keyed by id, with coordinates
 * stored as fractions of the view's width and height; they are converted to pixels at draw time,
 * so any size works. The room's shape changes come in through the add, update, append and remove
 * methods, called by the presenter created in setSdkContext. The user's own changes are applied
 * here first and then passed to the ShapeEventListener with the doc id and page number. reset
 * releases the presenter, clears all shape state and marks the page loading again.
 */
package com.baijiayun.brtm;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import com.baijiayun.brtm.context.BRTMConstants;
import com.baijiayun.brtm.models.BRTMShapeModel;
import com.baijiayun.brtm.models.BRTMWhiteboardViewInfo;
import com.baijiayun.brtm.ppt.photoview.IOnTapListener;
import com.baijiayun.brtm.ppt.shape.DoodleShape;
import com.baijiayun.brtm.ppt.shape.Shape;
import com.baijiayun.brtm.util.BRTMShapeConverter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * One page: its image with the page's shapes over it. It keeps the shapes as models (points in
 * page fractions) and draws them at its size. Touches draw, move or erase shapes by the operate
 * mode and shape type, and each change goes to the ShapeEventListener; the room's changes come in
 * through a WhiteboardShapePresenter.
 */
public class WhiteboardView extends AppCompatImageView {
    /**
     * Measured in page fractions. A shape spanning x 0.40 to 0.50 is hit anywhere from x 0.37 to
     * 0.53.
     */
    private static final float HIT_SLOP = 0.03f;

    /**
     * Insertion order is drawing order, and hit walks it backwards to find the topmost shape.
     * drawShapes and hit copy the values under the map's lock before iterating.
     */
    private final Map<String, BRTMShapeModel> shapes = Collections.synchronizedMap(new LinkedHashMap<>());
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector gestures;
    private WhiteboardShapePresenter presenter;
    private ShapeEventListener shapeEventListener;
    private IOnTapListener tapListener;
    private BRTMConstants.ShapeOperateMode operateMode = BRTMConstants.ShapeOperateMode.Normal;
    private BRTMConstants.ShapeType shapeType;
    private String docId;
    private int index;
    private int pageId;
    private int paintColor = Color.RED;
    private float textSize = 0.02f;
    private boolean textBold;
    private boolean textItalic;
    private float strokeWidth = 4f;
    private boolean shapesVisible;
    /**
     * Starts true, so touches are ignored until setLoading(false) is called; reset sets it back to
     * true.
     */
    private boolean loading = true;
    private boolean laserEnabled = true;
    /**
     * The shape being drawn in the current ShapeMode gesture; null between gestures.
     */
    private BRTMShapeModel drawing;
    /**
     * The text shape being typed. It is created by the first sendText and cleared by
     * sendTextComplete.
     */
    private BRTMShapeModel text;
    /**
     * Where the next text shape is placed: the page centre by default, or the point of the last
     * Text-mode touch.
     */
    private float[] textPoint = {0.5f, 0.5f};
    private String selectedId;
    /**
     * The previous touch position in fractions; select moves a shape by the difference from it.
     */
    private float lastX;
    private float lastY;
    /**
     * True once the selected shape has been dragged since the last down, so an update is sent only
     * for a real move.
     */
    private boolean moved;

    public WhiteboardView(Context context) {
        super(context);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on down lets the detector receive the rest of the gesture, which
                // it needs to recognize taps and double taps.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (tapListener != null) {
                    tapListener.onSingleTapConfirmed();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // A double tap on a shape reports that shape; anywhere else it is reported as a
                // plain double tap.
                BRTMShapeModel hit = hit(fx(e), fy(e));
                if (tapListener != null && hit != null) {
                    tapListener.onDoubleTapOnShape(toShape(hit));
                } else if (tapListener != null) {
                    tapListener.onDoubleTapConfirmed();
                }
                return true;
            }
        });
    }

    public void setSdkContext(BRTMSDKContextImpl sdkContext) {
        // Only the first non-null context creates a presenter; later calls do nothing until reset
        // clears it.
        if (presenter == null && sdkContext != null) {
            presenter = new WhiteboardShapePresenter(sdkContext, this);
            // The presenter starts with the current laser setting, even if it was changed before
            // this call.
            presenter.setEnabled(laserEnabled);
            presenter.subscribeEvents();
        }
    }

    public void reset() {
        if (presenter != null) {
            // Releasing the presenter stops the old page's events; the next setSdkContext creates
            // a new one.
            presenter.release();
            presenter = null;
        }
        shapes.clear();
        drawing = null;
        text = null;
        selectedId = null;
        loading = true;
        setImageBitmap(null);
    }

    public void setPageInfo(String docId, int index, int pageId) {
        this.docId = docId;
        this.index = index;
        this.pageId = pageId;
    }

    public String getDocId() {
        return docId;
    }

    /** The page as shape messages name it: the page id on the whiteboard, else the index. */
    public int getPage() {
        // For example, a whiteboard page with id 7 at index 2 gives 7, while page 2 of a static
        // document gives 2.
        return BRTMConstants.WHITEBOARD_DOC_ID.equals(docId) ? pageId : index;
    }

    public void setShapeOperateMode(BRTMConstants.ShapeOperateMode mode) {
        operateMode = mode;
        // Switching modes drops the selection so a shape is not dragged under the new mode.
        selectedId = null;
    }

    public void setShapeEventListener(ShapeEventListener listener) {
        shapeEventListener = listener;
    }

    public void setOnTapListener(IOnTapListener listener) {
        tapListener = listener;
    }

    public void setPaintColor(int color) {
        paintColor = color;
    }

    public void setPaintTextSize(float size) {
        textSize = size;
    }

    public void setPaintTextStyle(boolean bold, boolean italic) {
        textBold = bold;
        textItalic = italic;
    }

    public void setShapeStrokeWidth(float width) {
        strokeWidth = width;
    }

    public void setShapeType(BRTMConstants.ShapeType type) {
        shapeType = type;
    }

    /** Marks the selected shape's bounds. */
    public void setShapesVisible(boolean visible) {
        shapesVisible = visible;
        invalidate();
    }

    /** Pages are shown whole; there is no zoom to switch. */
    public void setZoomable(boolean zoomable) {
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public void setContentSize(int width, int height, int offsetX, int offsetY) {
        // The arguments are not stored; shapes are drawn in fractions of the view size, so a
        // redraw is enough.
        invalidate();
    }

    public void enableLaserShape(boolean enabled) {
        laserEnabled = enabled;
        if (presenter != null) {
            presenter.setEnabled(enabled);
        }
    }

    public String getSelectedShapeId() {
        return selectedId;
    }

    public float getCanvasWidth() {
        return getWidth();
    }

    public float getCanvasHeight() {
        return getHeight();
    }

    public float getCanvasOffsetX() {
        return 0;
    }

    public float getCanvasOffsetY() {
        return 0;
    }

    // ---- the room's shapes ----

    public void addShapeModel(BRTMShapeModel model) {
        // Putting an id that already exists replaces the model but keeps its original position in
        // the map, so updates do not change stacking order.
        shapes.put(model.id, model);
        invalidate();
    }

    public void addShape(Shape shape) {
        addShapeModel(shape.model);
    }

    public void addShapes(List<Shape> list) {
        for (Shape shape : list) {
            addShapeModel(shape.model);
        }
    }

    public void updateShapes(List<Shape> list) {
        // Updates are plain puts by id, replacing each shape's model whole.
        addShapes(list);
    }

    public void updateShapeModels(List<BRTMShapeModel> models) {
        for (int i = 0; models != null && i < models.size(); i++) {
            addShapeModel(models.get(i));
        }
    }

    /** Adds an append's points to the shape of the same id. */
    public void appendShapeModel(BRTMShapeModel model) {
        BRTMShapeModel old = shapes.get(model.id);
        // If there is no existing shape, or it has no points, the appended part becomes the shape
        // itself.
        if (old == null || old.points == null) {
            addShapeModel(model);
            return;
        }
        // Concatenates the points. For example, [0.1, 0.1, 0.2, 0.2] followed by an append of
        // [0.3, 0.3] gives six floats in order.
        float[] points = Arrays.copyOf(old.points, old.points.length + model.points.length);
        System.arraycopy(model.points, 0, points, old.points.length, model.points.length);
        old.points = points;
        invalidate();
    }

    public void appendShapeModels(List<BRTMShapeModel> models) {
        for (int i = 0; models != null && i < models.size(); i++) {
            appendShapeModel(models.get(i));
        }
    }

    public void appendDoodleShape(DoodleShape shape, boolean smooth) {
        appendShapeModel(shape.model);
    }

    public void clearShapes() {
        shapes.clear();
        invalidate();
    }

    public void removeShape(String id) {
        shapes.remove(id);
        invalidate();
    }

    // ---- text ----

    public void sendText(String content, String uid) {
        // The first call creates the shape at textPoint using the style in effect at that moment;
        // later calls only replace the text, so style changes made mid-typing do not reach this
        // shape.
        if (text == null) {
            text = newModel(BRTMConstants.ShapeType.Text, textPoint[0], textPoint[1]);
            text.number = uid;
            text.fontSize = textSize;
            text.fontWeight = textBold ? "bold" : "normal";
            text.fontItalic = textItalic;
        }
        text.text = content;
        // Re-putting the same id redraws the shape in place.
        addShapeModel(text);
    }

    public void sendTextComplete() {
        // Only the finished text is sent to the listener; the states in between are shown only on
        // this view.
        if (text != null && shapeEventListener != null) {
            shapeEventListener.sendShape(toShape(text), info());
        }
        // Cleared so the next sendText starts a new shape.
        text = null;
    }

    public Bitmap getShapeScreenshot() {
        // Each side is at least one pixel because Bitmap.createBitmap rejects a zero size. Only
        // the shapes are drawn, not the page image.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, getWidth()), Math.max(1, getHeight()), Bitmap.Config.ARGB_8888);
        drawShapes(new Canvas(bitmap));
        return bitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawShapes(canvas);
    }

    private void drawShapes(Canvas canvas) {
        List<BRTMShapeModel> models;
        synchronized (shapes) {
            // The values are copied under the lock and drawn outside it, so the lock is not held
            // during drawing.
            models = new ArrayList<>(shapes.values());
        }
        for (BRTMShapeModel model : models) {
            // Each model is converted to pixels at the current view size on every draw.
            Shape shape = toShape(model);
            if (shape != null) {
                shape.draw(canvas, paint);
            }
        }
        // The selection box is drawn only while shapesVisible is on and the selected id still
        // names a shape; its fractional bounds are scaled to pixels.
        BRTMShapeModel selected = selectedId == null ? null : shapes.get(selectedId);
        if (shapesVisible && selected != null) {
            float[] b = bounds(selected);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawRect(b[0] * getWidth(), b[1] * getHeight(), b[2] * getWidth(), b[3] * getHeight(), paint);
        }
    }

    // ---- touches ----

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves the touch to parent views. This happens while loading, before
        // layout (a zero size would divide by zero in fx and fy) and in DocumentTouchMode.
        if (loading || getWidth() == 0 || getHeight() == 0 || operateMode == BRTMConstants.ShapeOperateMode.DocumentTouchMode) {
            return false;
        }
        if (operateMode == BRTMConstants.ShapeOperateMode.Normal) {
            // In Normal mode touches only produce taps; nothing is drawn.
            return gestures.onTouchEvent(event);
        }
        float x = fx(event);
        float y = fy(event);
        switch (operateMode) {
            case ShapeMode:
                draw(event.getActionMasked(), x, y);
                break;
            case SelectMode:
                select(event.getActionMasked(), x, y);
                break;
            case EraserMode:
                BRTMShapeModel hit = hit(x, y);
                // Erases on down and on each move, so dragging removes every shape it passes over;
                // up is ignored. A shape is removed locally before it is reported.
                if (hit != null && event.getActionMasked() != MotionEvent.ACTION_UP) {
                    removeShape(hit.id);
                    if (shapeEventListener != null) {
                        shapeEventListener.eraseShape(toShape(hit), docId, getPage());
                    }
                }
                break;
            default:
                break;
        }
        return true;
    }

    private void draw(int action, float x, float y) {
        if (shapeType == null) {
            return;
        }
        // In Text mode a touch only records the position; sendText creates the shape later.
        if (shapeType == BRTMConstants.ShapeType.Text) {
            // A tap places the text and asks the app for its editor.
            textPoint = new float[]{x, y};
            if (action == MotionEvent.ACTION_UP && tapListener != null) {
                tapListener.onSingleTapConfirmed();
            }
            return;
        }
        if (shapeType == BRTMConstants.ShapeType.Point) {
            // A laser point is never stored. Each down or move sends a new model at the finger's
            // position, so the listener sees it follow the finger.
            if (laserEnabled && shapeEventListener != null && action != MotionEvent.ACTION_UP) {
                shapeEventListener.laserShapeUpdate(toShape(newModel(shapeType, x, y)), info());
            }
            return;
        }
        // Doodles grow point by point; every other shape is defined by a start point and an end
        // point.
        boolean doodle = shapeType == BRTMConstants.ShapeType.Doodle || shapeType == BRTMConstants.ShapeType.MarkerDoodle;
        if (action == MotionEvent.ACTION_DOWN) {
            drawing = newModel(shapeType, x, y);
            if (!doodle) {
                // Start and end both begin at the touch point, making four floats that move
                // updates.
                drawing.points = new float[]{x, y, x, y};
            }
            addShapeModel(drawing);
            // A doodle is sent at down and then extended by appends; other shapes are sent once,
            // at up.
            if (doodle && shapeEventListener != null) {
                shapeEventListener.sendShape(toShape(drawing), info());
            }
        } else if (drawing != null && action == MotionEvent.ACTION_MOVE) {
            if (doodle) {
                BRTMShapeModel part = newModel(shapeType, x, y);
                // The part shares the doodle's id so the append merges into it, both here and
                // where it is received.
                part.id = drawing.id;
                appendShapeModel(part);
                if (shapeEventListener != null) {
                    shapeEventListener.sendShapeAppend(toShape(part), info(), 0);
                }
            } else {
                // Only the end point follows the finger; the start stays at the down position.
                drawing.points[2] = x;
                drawing.points[3] = y;
                invalidate();
            }
        } else if (drawing != null && action == MotionEvent.ACTION_UP) {
            if (!doodle && shapeEventListener != null) {
                shapeEventListener.sendShape(toShape(drawing), info());
            }
            drawing = null;
        }
    }

    private void select(int action, float x, float y) {
        if (action == MotionEvent.ACTION_DOWN) {
            BRTMShapeModel hit = hit(x, y);
            selectedId = hit == null ? null : hit.id;
            moved = false;
        } else if (selectedId != null && action == MotionEvent.ACTION_MOVE) {
            BRTMShapeModel model = shapes.get(selectedId);
            // Every point moves by the change since the last event. For example, going from (0.2,
            // 0.3) to (0.25, 0.3) adds 0.05 to each x.
            for (int i = 0; model != null && i + 1 < model.points.length; i += 2) {
                model.points[i] += x - lastX;
                model.points[i + 1] += y - lastY;
            }
            moved = true;
            invalidate();
        } else if (selectedId != null && action == MotionEvent.ACTION_UP && moved && shapeEventListener != null) {
            // Sent once at up, and only if the shape actually moved.
            shapeEventListener.shapeUpdate(Collections.singletonList(toShape(shapes.get(selectedId))), info());
        }
        // Recorded for every action, including down, so the first move's change is measured from
        // the down point.
        lastX = x;
        lastY = y;
    }

    private BRTMShapeModel newModel(BRTMConstants.ShapeType type, float x, float y) {
        BRTMShapeModel model = new BRTMShapeModel();
        // A random UUID, so shapes created locally do not collide by id in the map.
        model.id = UUID.randomUUID().toString();
        model.name = type;
        model.points = new float[]{x, y};
        model.color = paintColor;
        model.width = strokeWidth;
        return model;
    }

    private BRTMWhiteboardViewInfo info() {
        return new BRTMWhiteboardViewInfo(docId, getPage());
    }

    private Shape toShape(BRTMShapeModel model) {
        return BRTMShapeConverter.getShapeFromModel(model, getCanvasWidth(), getCanvasHeight(), getCanvasOffsetX(), getCanvasOffsetY());
    }

    private float fx(MotionEvent event) {
        // Turns pixels into a fraction; for example, x 540 on a width of 1080 gives 0.5.
        return event.getX() / getWidth();
    }

    private float fy(MotionEvent event) {
        return event.getY() / getHeight();
    }

    private static float[] bounds(BRTMShapeModel model) {
        // The bounds start inverted. A shape without points keeps them, so hit never matches it.
        float[] b = {Float.MAX_VALUE, Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE};
        for (int i = 0; model.points != null && i + 1 < model.points.length; i += 2) {
            b[0] = Math.min(b[0], model.points[i]);
            b[1] = Math.min(b[1], model.points[i + 1]);
            b[2] = Math.max(b[2], model.points[i]);
            b[3] = Math.max(b[3], model.points[i + 1]);
        }
        return b;
    }

    /** The topmost shape at a point, within a small slop. */
    private BRTMShapeModel hit(float x, float y) {
        List<BRTMShapeModel> models;
        synchronized (shapes) {
            models = new ArrayList<>(shapes.values());
        }
        // Walks from the last inserted shape backwards, so the one drawn on top wins.
        for (int i = models.size() - 1; i >= 0; i--) {
            float[] b = bounds(models.get(i));
            if (x >= b[0] - HIT_SLOP && x <= b[2] + HIT_SLOP && y >= b[1] - HIT_SLOP && y <= b[3] + HIT_SLOP) {
                return models.get(i);
            }
        }
        return null;
    }
}
