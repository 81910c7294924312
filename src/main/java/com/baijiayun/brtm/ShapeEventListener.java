package com.baijiayun.brtm;

import com.baijiayun.brtm.models.BRTMWhiteboardViewInfo;
import com.baijiayun.brtm.ppt.shape.Shape;

import java.util.List;

/**
 * The adapter hands this listener to each page view as it binds. Clearing it on destroy only keeps
 * it from pages bound later; views already bound keep their reference.
 */
public interface ShapeEventListener {

    /**
     * 发送新增图形
     * @param shape 图形
     * @param userInfo 白板视图信息
     */
    void sendShape(Shape shape, BRTMWhiteboardViewInfo userInfo);

    /**
     * 追加图形
     * @param shape 图形
     * @param userInfo 白板视图信息
     * @param appendStatus 追加状态
     */
    void sendShapeAppend(Shape shape, BRTMWhiteboardViewInfo userInfo, int appendStatus);

    /**
     * 激光笔更新
     * @param shape 图形
     * @param userInfo 白板视图信息
     */
    void laserShapeUpdate(Shape shape, BRTMWhiteboardViewInfo userInfo);

    /**
     * 擦除图形
     * @param shape 图形
     */
    void eraseShape(Shape shape, String docId, int page);

    /**
     * 更新图形
     * @param userInfo 白板视图信息
     */
    void shapeUpdate(List<Shape> shapes, BRTMWhiteboardViewInfo userInfo);
}
