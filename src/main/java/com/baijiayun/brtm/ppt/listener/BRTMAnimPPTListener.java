/*
 * Callbacks for what the animated-PPT page reports: a page change starting (and whether it is a
 * single step), a page change ending, the page's size, the highest page, and a document's page
 * count.
 */
package com.baijiayun.brtm.ppt.listener;

import com.baijiayun.brtm.models.doc.BRTMAnimPPTPageChangeEndModel;

/** Told what the animated-PPT page reports. */
public interface BRTMAnimPPTListener {
    void onPageChangeStarted(boolean isStepChange);

    void onPageChangeEnd(BRTMAnimPPTPageChangeEndModel model);

    void onPageSizeChanged(int width, int height);

    void onMaxPageChanged(int maxPage);

    void onPageCountChanged(String docId, int count);
}
