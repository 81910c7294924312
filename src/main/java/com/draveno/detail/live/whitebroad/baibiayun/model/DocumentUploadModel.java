/*
 * Holds one courseware entry built in one of two ways: from a local path, which derives the file
 * name and an image flag, or from a room document model, which is marked finished.
 */
package com.draveno.detail.live.whitebroad.baibiayun.model;

import com.baijiayun.brtm.models.doc.BRTMDocumentModel;
import com.baijiayun.brtm.models.BRTMUploadDocModel;

import java.io.File;

/**
 * 课件列表的一项：本地待上传的文件，或房间里已有的课件。
 * status：0 待上传，1 上传中，3 已上传，4 已转码，5 完成，6 失败
 */
public class DocumentUploadModel {
    public String fileName;
    public String docId;
    public String filePath;
    public int status;
    public boolean isAnimPPT;
    public boolean isImg;
    public BRTMUploadDocModel uploadModel;
    public float uploadPercentage;

    public DocumentUploadModel(String filePath) {
        this.filePath = filePath;
        fileName = new File(filePath).getName();
        // matches() needs the whole lowercased name to fit, so "Slide.JPEG" is an image while
        // "a.png.txt" is not.
        isImg = fileName.toLowerCase().matches(".*\\.(png|jpe?g|gif|bmp|webp)");
    }

    public DocumentUploadModel(BRTMDocumentModel model) {
        fileName = model.name;
        docId = model.id;
        status = 5;
    }
}
