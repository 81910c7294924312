package com.baijiayun.brtm.models.doc;

/** A file's transcoding progress: 100 is done, below 0 failed. */
public class BRTMDocTranslateProgressModel {
    public int progress;
}
