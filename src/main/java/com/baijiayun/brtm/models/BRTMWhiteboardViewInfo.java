package com.baijiayun.brtm.models;

/** The page a shape was drawn on. */
public class BRTMWhiteboardViewInfo {
    public String docId;
    public int page;

    public BRTMWhiteboardViewInfo(String docId, int page) {
        this.docId = docId;
        this.page = page;
    }
}
