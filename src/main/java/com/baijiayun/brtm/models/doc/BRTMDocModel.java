package com.baijiayun.brtm.models.doc;

/** One page of a document as the pager shows it. */
public class BRTMDocModel {
    public String docId;
    /** The page's place in its document. */
    public int index;
    /** The whiteboard page's id (whiteboard only). */
    public int pageId;
    /** A number unique within the list: the page id on the whiteboard, else the index. */
    public int page;
    public String url;
}
