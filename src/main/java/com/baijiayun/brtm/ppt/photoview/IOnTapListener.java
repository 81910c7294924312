package com.baijiayun.brtm.ppt.photoview;

import com.baijiayun.brtm.ppt.shape.Shape;

/** Told of taps on a page. */
public interface IOnTapListener {
    void onSingleTapConfirmed();

    void onDoubleTapConfirmed();

    void onDoubleTapOnShape(Shape shape);
}
