/*
 * Connects whiteboard drawing to the room server both ways: the getters hand out the server's
 * shape streams for pages to draw from, and the ShapeEventListener methods turn a page's local
 * drawing into add, append, laser, update and delete requests. Each outgoing message carries the
 * document id and page from the view info or arguments, with the shape's own model as its body.
 */
package com.baijiayun.brtm.viewmodels;

import com.baijiayun.brtm.ShapeEventListener;
import com.baijiayun.brtm.context.BRTMConstants;
import com.baijiayun.brtm.context.IBRTMSDKContext;
import com.baijiayun.brtm.models.BRTMWhiteboardViewInfo;
import com.baijiayun.brtm.models.shape.BRTMResRoomShapeDelModel;
import com.baijiayun.brtm.models.shape.BRTMResRoomShapeMultipleModel;
import com.baijiayun.brtm.models.shape.BRTMResRoomShapeSingleModel;
import com.baijiayun.brtm.network.BRTMRoomServer;
import com.baijiayun.brtm.ppt.shape.Shape;

import io.reactivex.Flowable;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

/** The room's shapes: the streams a page draws from, and what a page's drawing sends. */
public class BRTMShapeViewModel extends BRTMBaseViewModel implements ShapeEventListener {

    public BRTMShapeViewModel(IBRTMSDKContext context) {
        super(context);
    }

    private BRTMRoomServer room() {
        return getLPSDKContext().getRoomServer();
    }

    /**
     * These Flowable streams, like the full-page answer below, are passed straight through from
     * the room server.
     */
    public Flowable<BRTMResRoomShapeSingleModel> getObservableOfShapeAdd() {
        return room().getObservableOfShapeAdd();
    }

    public Flowable<BRTMResRoomShapeSingleModel> getObservableOfShapeAppend() {
        return room().getObservableOfShapeAppend();
    }

    public Flowable<BRTMResRoomShapeSingleModel> getObservableOfShapeLaser() {
        return room().getObservableOfShapeLaser();
    }

    public Flowable<BRTMResRoomShapeDelModel> getObservableOfShapeDelete() {
        return room().getObservableOfShapeDel();
    }

    public Flowable<BRTMResRoomShapeMultipleModel> getObservableOfShapeUpdate() {
        return room().getObservableOfShapeUpdate();
    }

    /**
     * Answers to requestPageAllShape arrive here.
     */
    public Observable<BRTMResRoomShapeMultipleModel> getObservableOfShapeAllRes() {
        return room().getObservableOfShapeAll();
    }

    public void eraseShape(BRTMResRoomShapeDelModel model) {
        room().requestShapeDel(model);
    }

    public void eraseAllShapes(BRTMResRoomShapeDelModel model) {
        // The model is changed in place, so the caller's object loses its shape id.
        model.shapeId = "";
        room().requestShapeDel(model);
    }

    public void requestPageAllShape(String docId, int page) {
        room().requestShapeAll(docId, page);
    }

    /**
     * The message holds the shape's own model object, not a copy.
     */
    private BRTMResRoomShapeSingleModel single(Shape shape, BRTMWhiteboardViewInfo info) {
        BRTMResRoomShapeSingleModel model = new BRTMResRoomShapeSingleModel();
        model.docId = info.docId;
        model.page = info.page;
        model.shape = shape.model;
        return model;
    }

    @Override
    public void sendShape(Shape shape, BRTMWhiteboardViewInfo info) {
        // The flag is 1 only for Doodle shapes; MarkerDoodle and all others send 0.
        room().requestShapeAdd(single(shape, info), shape.model.name == BRTMConstants.ShapeType.Doodle ? 1 : 0);
    }

    @Override
    public void sendShapeAppend(Shape shape, BRTMWhiteboardViewInfo info, int appendStatus) {
        room().requestShapeAppendAdd(single(shape, info));
    }

    @Override
    public void laserShapeUpdate(Shape shape, BRTMWhiteboardViewInfo info) {
        room().requestShapeLaserUpdate(single(shape, info));
    }

    @Override
    public void eraseShape(Shape shape, String docId, int page) {
        // Builds a one-shape delete message from the shape id and sends it through the model
        // overload.
        BRTMResRoomShapeDelModel model = new BRTMResRoomShapeDelModel();
        model.docId = docId;
        model.page = page;
        model.shapeId = shape.id;
        eraseShape(model);
    }

    @Override
    public void shapeUpdate(List<Shape> shapes, BRTMWhiteboardViewInfo info) {
        // All shapes go in one message for one page; an empty list still sends a request with an
        // empty shape list.
        BRTMResRoomShapeMultipleModel model = new BRTMResRoomShapeMultipleModel();
        model.docId = info.docId;
        model.page = info.page;
        model.shapeList = new ArrayList<>();
        for (Shape shape : shapes) {
            model.shapeList.add(shape.model);
        }
        room().requestShapeUpdate(model);
    }
}
