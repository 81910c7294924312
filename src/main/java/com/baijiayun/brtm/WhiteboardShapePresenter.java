/*
 * Applies live whiteboard shape events from the shape view model to a WhiteboardView. Each of six
 * streams is observed on the main thread after subscribeEvents, and events are dropped unless
 * their doc id and page match the whiteboard's. Before matching, an "s_" message type gets "s_"
 * put in front of the model's doc id. While the canvas width is 0, raw models are handed to the
 * whiteboard. Otherwise they are first converted with the canvas size and offset. Laser events are
 * shown under a fixed id and removed by one shared three-second timer. release ends every
 * subscription and the timer.
 */
package com.baijiayun.brtm;

import android.text.TextUtils;

import com.baijiayun.brtm.context.BRTMConstants;
import com.baijiayun.brtm.models.BRTMShapeModel;
import com.baijiayun.brtm.models.shape.BRTMResRoomShapeDelModel;
import com.baijiayun.brtm.models.shape.BRTMResRoomShapeMultipleModel;
import com.baijiayun.brtm.models.shape.BRTMResRoomShapeSingleModel;
import com.baijiayun.brtm.ppt.shape.DoodleShape;
import com.baijiayun.brtm.ppt.shape.Shape;
import com.baijiayun.brtm.util.BRTMRxUtils;
import com.baijiayun.brtm.util.BRTMShapeConverter;
import com.baijiayun.brtm.util.BRTMUtils;
import com.baijiayun.brtm.viewmodels.BRTMShapeViewModel;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class WhiteboardShapePresenter {

    /**
     * Holds all six stream subscriptions so release can end them together.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    private WhiteboardView whiteboard;
    private BRTMShapeViewModel shapeViewModel;
    private BRTMSDKContextImpl sdkContext;
    /**
     * The single pending laser-removal timer; each new laser event replaces it.
     */
    private Disposable laserTimeout;
    /**
     * Gates only the laser stream, through acceptsLaser; other shape events apply regardless.
     */
    private boolean enabled = true;

    public WhiteboardShapePresenter(BRTMSDKContextImpl sdkContext, WhiteboardView whiteboard) {
        this.sdkContext = sdkContext;
        this.whiteboard = whiteboard;
        shapeViewModel = sdkContext.getShapeVM();
    }

    private void addShape(BRTMResRoomShapeSingleModel shapeModel) throws Exception {
        // Mutates the model in place. Example: doc id "12" on an "s_" type becomes "s_12" and then
        // matches a whiteboard whose doc id is "s_12".
        if (shapeModel.getMessageType().startsWith("s_")) {
            shapeModel.docId = "s_" + shapeModel.docId;
        }
        if (!matchesPage(shapeModel.docId, shapeModel.page)) return;

        // canvas not measured yet: hand over the raw model
        if (whiteboard.getCanvasWidth() == 0) {
            whiteboard.addShapeModel(shapeModel.shape);
        } else {
            // Maps model coordinates onto the measured canvas size and offset; a null result is
            // dropped.
            Shape shape = BRTMShapeConverter.getShapeFromModel(
                    shapeModel.shape,
                    whiteboard.getCanvasWidth(),
                    whiteboard.getCanvasHeight(),
                    whiteboard.getCanvasOffsetX(),
                    whiteboard.getCanvasOffsetY());
            if (shape != null) {
                whiteboard.addShape(shape);
            }
        }
    }

    private void showLaser(BRTMResRoomShapeSingleModel shapeModel) throws Exception {
        if (shapeModel.getMessageType().startsWith("s_")) {
            shapeModel.docId = "s_" + shapeModel.docId;
        }

        // The sender's own laser is not drawn. Doc and page were already checked by acceptsLaser
        // in the stream filter.
        if (sdkContext.getCurrentUser().getUserId().equals(shapeModel.userId)) {
            return;
        }

        // The fixed id makes each laser event replace the same shape through updateShapes, and
        // lets clearLaserShape find it.
        shapeModel.shape.id = "laser";
        shapeModel.shape.number = "laser_shape";
        // Restarting the timer keeps the pointer visible while events arrive less than 3 seconds
        // apart; it disappears 3 seconds after the last one.
        BRTMRxUtils.dispose(laserTimeout);
        // remove the laser pointer after 3 seconds
        laserTimeout = Observable.timer(
                3L,
                TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::clearLaserShape);

        List<Shape> shapes = new ArrayList<>();
        // Unlike addShape, there is no unmeasured-canvas branch; conversion uses whatever canvas
        // size is current.
        Shape shape = BRTMShapeConverter.getShapeFromModel(shapeModel.shape,
                whiteboard.getCanvasWidth(),
                whiteboard.getCanvasHeight(),
                whiteboard.getCanvasOffsetX(),
                whiteboard.getCanvasOffsetY());
        if (shape != null) {
            shapes.add(shape);
            whiteboard.updateShapes(shapes);
        }
    }

    private void appendShape(BRTMResRoomShapeSingleModel shapeModel) throws Exception {
        if (shapeModel.getMessageType().startsWith("s_")) {
            shapeModel.docId = "s_" + shapeModel.docId;
        }
        if (!matchesPage(shapeModel.docId, shapeModel.page)) return;

        if (whiteboard.getCanvasWidth() == 0) {
            whiteboard.appendShapeModel(shapeModel.shape);
        } else {
            Shape shape = BRTMShapeConverter.getShapeFromModel(shapeModel.shape,
                    whiteboard.getCanvasWidth(),
                    whiteboard.getCanvasHeight(),
                    whiteboard.getCanvasOffsetX(),
                    whiteboard.getCanvasOffsetY());
            if (shape != null) {
                // Appended shapes are cast to DoodleShape, and the model's smooth flag is passed
                // along.
                whiteboard.appendDoodleShape((DoodleShape) shape, shapeModel.shape.smooth);
            }
        }
    }

    /**
     * Call once after construction. The laser filter runs before observeOn, so acceptsLaser reads
     * the whiteboard on the emitting thread.
     */
    public void subscribeEvents() {
        disposables.add(shapeViewModel.getObservableOfShapeAdd()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::addShape));

        disposables.add(shapeViewModel.getObservableOfShapeDelete()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::deleteShapes));

        disposables.add(shapeViewModel.getObservableOfShapeAllRes()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::loadAllShapes));

        disposables.add(shapeViewModel.getObservableOfShapeUpdate()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::updateShapes));

        disposables.add(shapeViewModel.getObservableOfShapeLaser()
                .filter(this::acceptsLaser)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showLaser));

        disposables.add(shapeViewModel.getObservableOfShapeAppend()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::appendShape));
    }

    private void deleteShapes(BRTMResRoomShapeDelModel shapeModel) throws Exception {
        if (shapeModel.getMessageType().startsWith("s_")) {
            shapeModel.docId = "s_" + shapeModel.docId;
        }
        if (!matchesPage(shapeModel.docId, shapeModel.page)) return;

        // A null or empty shape id clears every shape on the matched page.
        if (TextUtils.isEmpty(shapeModel.shapeId)) {
            whiteboard.clearShapes();
            return;
        }

        String ids = shapeModel.shapeId;
        // Example: "a,,b" removes "a" and "b", and the empty piece is skipped. A single id without
        // a comma is removed directly.
        if (ids.contains(",")) {
            for (String id : ids.split(",")) {
                if (!TextUtils.isEmpty(id)) {
                    whiteboard.removeShape(id);
                }
            }
        } else {
            whiteboard.removeShape(ids);
        }
    }

    private void loadAllShapes(BRTMResRoomShapeMultipleModel allShape) throws Exception {
        if (allShape.getMessageType().startsWith("s_")) {
            allShape.docId = "s_" + allShape.docId;
        }

        if (!matchesPage(allShape.docId, allShape.page)) {
            return;
        }

        List<Shape> shapes = new ArrayList<>();
        if (whiteboard.getCanvasWidth() == 0) {
            // Unmeasured canvas: both lists go to the whiteboard as raw models, null lists
            // included.
            whiteboard.updateShapeModels(allShape.shapeList);
            whiteboard.appendShapeModels(allShape.shapeAppendList);
        } else {
            if (allShape.shapeList != null) {
                for (BRTMShapeModel shapeModel : allShape.shapeList) {
                    Shape shape = BRTMShapeConverter.getShapeFromModel(shapeModel,
                            whiteboard.getCanvasWidth(),
                            whiteboard.getCanvasHeight(),
                            whiteboard.getCanvasOffsetX(),
                            whiteboard.getCanvasOffsetY());
                    if (shape != null) {
                        shapes.add(shape);
                    }
                }
                // Plain shapes are added in one batch. Append-list shapes below are appended one
                // by one in list order.
                whiteboard.addShapes(shapes);
            }

            if (allShape.shapeAppendList != null) {
                for (BRTMShapeModel shapeModel : allShape.shapeAppendList) {
                    Shape shape = BRTMShapeConverter.getShapeFromModel(shapeModel,
                            whiteboard.getCanvasWidth(),
                            whiteboard.getCanvasHeight(),
                            whiteboard.getCanvasOffsetX(),
                            whiteboard.getCanvasOffsetY());
                    if (shape != null) {
                        whiteboard.appendDoodleShape((DoodleShape) shape, shapeModel.smooth);
                    }
                }
            }
        }
    }

    /**
     * The timer's tick value is ignored; this only removes the shape with the fixed "laser" id.
     */
    private void clearLaserShape(Long l) throws Exception {
        whiteboard.removeShape("laser");
    }

    private boolean matchesPage(String docId, int page) {
        // Both the doc id, with any "s_" prefix already applied, and the page number must match.
        return whiteboard.getDocId().equals(docId) && whiteboard.getPage() == page;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Drops references and ends all event subscriptions and the laser timer. The presenter cannot
     * be subscribed again afterwards, since a disposed CompositeDisposable disposes anything added
     * to it.
     */
    public void release() {
        sdkContext = null;
        whiteboard = null;
        shapeViewModel = null;
        disposables.dispose();
        // The laser timer is not in the composite, so it is ended on its own. This keeps a pending
        // tick from reaching clearLaserShape.
        BRTMRxUtils.dispose(laserTimeout);
    }

    private void updateShapes(BRTMResRoomShapeMultipleModel allShape) throws Exception {
        // own updates are only applied for a single text shape
        if(allShape.userId.equals(sdkContext.getCurrentUser().getUserId())) {
            if(allShape.shapeList == null) {
                return;
            } else {
                if(allShape.shapeList.size() != 1) {
                    return;
                } else if(allShape.shapeList.get(0).name != BRTMConstants.ShapeType.Text) {
                    return;
                }
            }
        }

        if (allShape.getMessageType().startsWith("s_")) {
            allShape.docId = "s_" + allShape.docId;
        }

        if (!matchesPage(allShape.docId, allShape.page)) {
            return;
        }

        // A null or empty list changes nothing on either canvas path.
        if (BRTMUtils.isEmptyList(allShape.shapeList)) {
            return;
        }

        if (whiteboard.getCanvasWidth() == 0) {
            whiteboard.updateShapeModels(allShape.shapeList);
        } else {
            List<Shape> shapes = new ArrayList<>();
            for (BRTMShapeModel shapeModel : allShape.shapeList) {
                Shape shape = BRTMShapeConverter.getShapeFromModel(shapeModel,
                        whiteboard.getCanvasWidth(),
                        whiteboard.getCanvasHeight(),
                        whiteboard.getCanvasOffsetX(),
                        whiteboard.getCanvasOffsetY());
                if (shape != null) {
                    shapes.add(shape);
                }
            }
            // Converted shapes replace existing ones in a single updateShapes call.
            whiteboard.updateShapes(shapes);
        }
    }

    /**
     * Compares the doc id with the "s_" prefix of an "s_" message type, as showLaser adds it.
     */
    private boolean acceptsLaser(BRTMResRoomShapeSingleModel shapeModel) throws Exception {
        // Builds the prefixed id in a local variable, so the model is not changed until showLaser
        // adds the same prefix. When enabled is false, every laser event is dropped.
        String docId = shapeModel.getMessageType().startsWith("s_") ? "s_" + shapeModel.docId : shapeModel.docId;
        return enabled
                && TextUtils.equals(docId, whiteboard.getDocId())
                && shapeModel.page == whiteboard.getPage();
    }
}
