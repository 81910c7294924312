package com.baijiayun.brtm;

/** What a document shows: the whiteboard, static page images, or an animated PPT page. */
public enum BRTMDocumentType {
    WHITEBOARD, STATIC, ANIMATED
}
