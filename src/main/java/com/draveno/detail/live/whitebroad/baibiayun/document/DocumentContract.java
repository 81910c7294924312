/*
 * Contract between the document upload presenter and its fragment view: the presenter takes
 * upload, cancel and destroy calls, and the view receives success, failure, cancel and
 * list-refresh calls.
 */
package com.draveno.detail.live.whitebroad.baibiayun.document;

import com.baijiayun.brtm.context.BRTMError;
import com.baijiayun.brtm.models.doc.BRTMDocumentModel;
import com.draveno.detail.live.whitebroad.baibiayun.model.DocumentUploadModel;

public interface DocumentContract {
    interface Presenter {
        void uploadDocument(DocumentUploadModel model);

        void cancelUploadDocument(DocumentUploadModel model);

        void destroy();
    }

    interface View extends IBaseFragmentView {
        /**
         * 文档上传，转码成功
         */
        void uploadDocumentSuccess(BRTMDocumentModel model);

        void cancelUploadDocument(DocumentUploadModel model);

        void notifyDocumentList();

        void uploadDocumentFailed(DocumentUploadModel model, BRTMError error);
    }
}
