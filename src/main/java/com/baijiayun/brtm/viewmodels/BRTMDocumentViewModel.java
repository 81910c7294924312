/*
 * Keeps a local copy of the room's documents and the shown page in step with room server messages,
 * and tells the document listener of each change. The constructor subscribes to each document
 * stream on the main thread; a full doc list must arrive before add, delete and whiteboard
 * messages, since those edit it in place. Uploading runs in steps: uploadDocument sends the file,
 * requestDocumentTransferProgress polls its transcoding, and requestTransferredDocument builds the
 * document and asks the room to add it, answering its callback when the matching doc_add comes
 * back.
 */
package com.baijiayun.brtm.viewmodels;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.baijiahulian.common.networkv2.BJProgressCallback;
import com.baijiahulian.common.networkv2.HttpException;
import com.baijiayun.brtm.context.BRTMConstants;
import com.baijiayun.brtm.context.BRTMError;
import com.baijiayun.brtm.context.IBRTMSDKContext;
import com.baijiayun.brtm.listener.IBRTMDocumentListener;
import com.baijiayun.brtm.listener.IBRTMResponseCallback;
import com.baijiayun.brtm.models.BRTMUploadDocModel;
import com.baijiayun.brtm.models.doc.BRTMDocModel;
import com.baijiayun.brtm.models.doc.BRTMDocTranslateProgressModel;
import com.baijiayun.brtm.models.doc.BRTMDocumentImageModel;
import com.baijiayun.brtm.models.doc.BRTMDocumentModel;
import com.baijiayun.brtm.models.response.BRTMResRoomDocAllModel;
import com.baijiayun.brtm.network.BRTMRoomServer;
import com.baijiayun.brtm.network.BRTMWebServer;
import com.baijiayun.brtm.util.BRTMJsonUtils;
import com.baijiayun.brtm.util.BRTMUtils;
import com.google.gson.JsonObject;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The room's documents: the list and the shown page as the room server reports them, the
 * whiteboard's look, and uploading a file until it is a document of the room.
 */
public class BRTMDocumentViewModel extends BRTMBaseViewModel {
    /**
     * The last full doc list from the server, edited in place by later messages; null until the
     * first one arrives.
     */
    private BRTMResRoomDocAllModel docAllRes;
    private String whiteboardBackgroundUrl;
    /**
     * Stays 0 until set; it is only stored and handed back here.
     */
    private float whiteboardAspectRation;
    private ImageView.ScaleType whiteboardScaleType = ImageView.ScaleType.FIT_CENTER;
    /** Transcoded files waiting for their doc_add, by document number. */
    private final Map<String, IBRTMResponseCallback<BRTMDocumentModel>> pendingAdds = new HashMap<>();

    public BRTMDocumentViewModel(IBRTMSDKContext context) {
        super(context);
        BRTMRoomServer room = context.getRoomServer();
        // A full list replaces the cached one outright, so earlier local edits are dropped.
        compositeDisposable.add(room.getObservableOfDocAll().observeOn(AndroidSchedulers.mainThread()).subscribe(model -> {
            docAllRes = model;
            if (listener() != null) {
                listener().onAllDocumentsReceived(model);
            }
        }));
        compositeDisposable.add(room.getObservableOfDocAdd().observeOn(AndroidSchedulers.mainThread()).subscribe(model -> {
            // Needs docAllRes set by an earlier full list.
            docAllRes.docList.add(model.doc);
            // Removing the entry means each waiting callback fires once; adds made by other
            // members find no entry and only reach the listener.
            IBRTMResponseCallback<BRTMDocumentModel> callback = pendingAdds.remove(model.doc.number);
            if (callback != null) {
                callback.onResponse(model.doc);
            }
            if (listener() != null) {
                listener().onDocumentAdded(model);
            }
        }));
        compositeDisposable.add(room.getObservableOfDocDel().observeOn(AndroidSchedulers.mainThread()).subscribe(model -> {
            // getDocument returns null for an unknown id, and removing null leaves the list as it
            // was.
            docAllRes.docList.remove(getDocument(model.docId));
            if (listener() != null) {
                listener().onDocumentDeleted(model);
            }
        }));
        compositeDisposable.add(room.getObservableOfWhiteboardAdd().observeOn(AndroidSchedulers.mainThread()).subscribe(model -> {
            // Needs the whiteboard document to be in the cached list.
            BRTMDocumentModel.BRTMDocPageInfoModel info = getDocument(BRTMConstants.WHITEBOARD_DOC_ID).pageInfoModel;
            // The array is grown by one and the new page id goes last: ids 0,3 plus page 5 give
            // 0,3,5.
            int[] ids = new int[info.pageIds.length + 1];
            System.arraycopy(info.pageIds, 0, ids, 0, info.pageIds.length);
            ids[info.pageIds.length] = model.pageId;
            info.pageIds = ids;
            if (listener() != null) {
                listener().onWhiteboardPageAdded();
            }
        }));
        compositeDisposable.add(room.getObservableOfWhiteboardDel().observeOn(AndroidSchedulers.mainThread()).subscribe(model -> {
            BRTMDocumentModel.BRTMDocPageInfoModel info = getDocument(BRTMConstants.WHITEBOARD_DOC_ID).pageInfoModel;
            List<Integer> ids = new ArrayList<>();
            // Every copy of the deleted page id is dropped: 0,3,5 minus page 3 gives 0,5.
            for (int id : info.pageIds) {
                if (id != model.pageId) {
                    ids.add(id);
                }
            }
            info.pageIds = new int[ids.size()];
            for (int i = 0; i < ids.size(); i++) {
                info.pageIds[i] = ids.get(i);
            }
            if (listener() != null) {
                listener().onWhiteboardPageDeleted();
            }
        }));
        compositeDisposable.add(room.getObservableOfPageChange().observeOn(AndroidSchedulers.mainThread()).subscribe(model -> {
            // Decided before the cached ids are overwritten; before the first full list nothing is
            // stored and the listener is not told.
            boolean otherDocument = docAllRes != null && !TextUtils.equals(docAllRes.docId, model.docId);
            if (docAllRes != null) {
                docAllRes.docId = model.docId;
                docAllRes.page = model.page;
                docAllRes.pageId = model.pageId;
            }
            if (otherDocument && listener() != null) {
                listener().onDocumentListChanged(model.docId);
            }
        }));
        compositeDisposable.add(room.getObservableOfRTMAbilitiesChange().observeOn(AndroidSchedulers.mainThread()).subscribe(model -> {
            // A value of 1 enables; any other value disables.
            applyDocumentEnable(model.rtmAbilities == 1, model.userId);
        }));
    }

    /**
     * Read on each use so a listener set later is honoured; it may be null, hence the checks at
     * each call.
     */
    private IBRTMDocumentListener listener() {
        return getLPSDKContext().getDocumentListener();
    }

    /** Opens or closes the room's documents to this member and tells the others. */
    public void setDocumentServiceEnable(boolean enable) {
        // Applied locally first, then sent so the room learns of the change.
        applyDocumentEnable(enable, getLPSDKContext().getCurrentUser().userId);
        getLPSDKContext().getRoomServer().requestRTMAbilitiesChange(enable ? 1 : 0);
    }

    /**
     * Enabling also asks for a fresh full doc list, which arrives through the doc-all
     * subscription.
     */
    private void applyDocumentEnable(boolean enable, String userId) {
        getLPSDKContext().getRoomServer().setDocumentEnable(enable);
        if (enable) {
            getLPSDKContext().getRoomServer().requestDocAllReq();
        }
        if (listener() != null) {
            listener().onDocumentServiceEnable(enable, userId);
        }
    }

    public BRTMResRoomDocAllModel getDocAllRes() {
        // Returns a deep copy made by a JSON round trip, so callers cannot edit the cache; with no
        // list yet the text null parses back to null.
        return BRTMJsonUtils.parseString(BRTMJsonUtils.toString(docAllRes), BRTMResRoomDocAllModel.class);
    }

    /**
     * Linear search by id; null when there is no list or no match.
     */
    public BRTMDocumentModel getDocument(String docId) {
        if (docAllRes != null && docAllRes.docList != null) {
            for (BRTMDocumentModel doc : docAllRes.docList) {
                if (TextUtils.equals(doc.id, docId)) {
                    return doc;
                }
            }
        }
        return null;
    }

    /** The pages of a document: one per whiteboard page id, or one per page of a file. */
    public List<BRTMDocModel> getDocumentList(String docId) {
        List<BRTMDocModel> pages = new ArrayList<>();
        BRTMDocumentModel doc = getDocument(docId);
        if (doc == null || doc.pageInfoModel == null) {
            return pages;
        }
        boolean whiteboard = BRTMConstants.WHITEBOARD_DOC_ID.equals(docId);
        // The whiteboard has one page per page id; a file has totalPages pages.
        int count = whiteboard ? doc.pageInfoModel.pageIds.length : doc.pageInfoModel.totalPages;
        for (int i = 0; i < count; i++) {
            BRTMDocModel page = new BRTMDocModel();
            page.docId = docId;
            page.index = i;
            page.pageId = whiteboard ? doc.pageInfoModel.pageIds[i] : 0;
            // For whiteboard pages the page number is the page id, for file pages the index: page
            // ids 0,3,5 give pages 0,3,5 at indexes 0,1,2.
            page.page = whiteboard ? page.pageId : i;
            if (whiteboard) {
                // A background set by setWhiteboardBackgroundImageUrl wins over the document's own
                // URL, and either one may be redirected by getTransFormUrl.
                page.url = BRTMUtils.getTransFormUrl(whiteboardBackgroundUrl != null ? whiteboardBackgroundUrl : doc.pageInfoModel.url);
            } else {
                // A page without an entry in pageList falls back to the document's URL, which is
                // not redirected.
                page.url = doc.pageList != null && i < doc.pageList.length ? doc.pageList[i].url : doc.pageInfoModel.url;
            }
            pages.add(page);
        }
        return pages;
    }

    public void deleteDocument(String docId) {
        // Only the request; the cached list changes when the doc_del message comes back.
        getLPSDKContext().getRoomServer().requestDocDelete(docId);
    }

    public void setLaserBitmap(Bitmap bitmap) {
        // Stored in a static field, so it applies to every instance.
        BRTMConstants.LASER_BITMAP = bitmap;
    }

    public void setWhiteboardBackgroundImageUrl(String url) {
        whiteboardBackgroundUrl = url;
    }

    public void setWhiteboardAspectRation(float ratio) {
        whiteboardAspectRation = ratio;
    }

    public float getWhiteboardAspectRation() {
        return whiteboardAspectRation;
    }

    public void setWhiteboardScaleType(ImageView.ScaleType scaleType) {
        whiteboardScaleType = scaleType;
    }

    public ImageView.ScaleType getWhiteboardScaleType() {
        return whiteboardScaleType;
    }

    public Observable<String> getObservableOfJSCommandNotifier() {
        return getLPSDKContext().getRoomServer().getObservableOfJSCommandNotifier();
    }

    public void sendJsCommand(String json) {
        // The text is parsed to a JSON object first; text that is not an object throws here.
        getLPSDKContext().getRoomServer().sendRequest(BRTMJsonUtils.toJsonObject(json));
    }

    private BRTMWebServer web() {
        return getLPSDKContext().getBrtmWebServer();
    }

    private String roomId() {
        return getLPSDKContext().getRoomInfo().roomId;
    }

    private static BRTMError error(Throwable t) {
        // Other errors become a network failure carrying their message.
        return t instanceof BRTMError ? (BRTMError) t : new BRTMError(BRTMError.CODE_ERROR_NETWORK_FAILURE, t.getMessage());
    }

    /** Uploads a file; the callback gets the web server's answer, whose data holds the file id. */
    public BRTMError uploadDocument(String path, boolean isAnimPPT, BJProgressCallback callback) {
        File file = new File(path);
        // A missing path or a directory fails at once, and the callback is not called.
        if (!file.isFile()) {
            return new BRTMError(BRTMError.CODE_ERROR_FILE_NOT_EXIST, path);
        }
        String name = file.getName().toLowerCase();
        // Lowercased first, so Slide.JPG counts as an image; other types such as gif do not.
        boolean isImg = name.endsWith(".png") || name.endsWith(".jpg") || name.endsWith(".jpeg");
        compositeDisposable.add(web().requestUploadDocumentWithProgress(getLPSDKContext().getRoomToken(), path, isAnimPPT, isImg)
                .subscribe(response -> {
                    // Progress is reported once, as complete, just before the answer.
                    callback.onProgress(file.length(), file.length());
                    callback.onResponse(response);
                }, t -> callback.onFailure(t instanceof HttpException ? (HttpException) t : new HttpException(t))));
        // Null means the upload started; its outcome reaches the callback.
        return null;
    }

    public void requestDocumentTransferProgress(String fid, IBRTMResponseCallback<BRTMDocTranslateProgressModel> callback) {
        // The answer's data is read as a JsonObject and parsed into the progress model.
        compositeDisposable.add(web().requestTransferProgress(roomId(), getLPSDKContext().getRoomToken(), fid)
                .subscribe(result -> callback.onResponse(BRTMJsonUtils.parseJsonObject((JsonObject) result.data, BRTMDocTranslateProgressModel.class)),
                        t -> callback.onFailure(error(t))));
    }

    /** Fetches a transcoded file's pages and adds it to the room; the callback gets it once added. */
    public void requestTransferredDocument(BRTMUploadDocModel upload, IBRTMResponseCallback<BRTMDocumentModel> callback) {
        compositeDisposable.add(web().requestDocumentImages(roomId(), getLPSDKContext().getRoomToken(), String.valueOf(upload.fileId))
                .subscribe(result -> {
                    BRTMDocumentImageModel image = BRTMJsonUtils.parseJsonObject((JsonObject) result.data, BRTMDocumentImageModel.class);
                    BRTMDocumentModel doc = new BRTMDocumentModel();
                    // The file id becomes the document number that the doc_add answer is matched
                    // on.
                    doc.number = image.fileId;
                    doc.name = image.name;
                    doc.ext = upload.ext;
                    doc.pptUrl = image.pptHtmlUrl;
                    doc.remarkInfo = image.remarkInfo;
                    doc.pageInfoModel = new BRTMDocumentModel.BRTMDocPageInfoModel();
                    doc.pageInfoModel.width = image.width;
                    doc.pageInfoModel.height = image.height;
                    doc.pageInfoModel.totalPages = image.totalPages;
                    doc.pageInfoModel.url = image.url;
                    doc.pageInfoModel.urlPrefix = image.urlPrefix;
                    doc.pageInfoModel.isDoc = image.isDoc;
                    doc.pageList = new BRTMDocumentModel.PageListItem[image.totalPages];
                    for (int i = 0; i < image.totalPages; i++) {
                        doc.pageList[i] = new BRTMDocumentModel.PageListItem();
                        // Page URLs are built from the prefix and 1-based numbers: prefix P with 3
                        // pages gives P_1.png to P_3.png.
                        doc.pageList[i].url = image.urlPrefix + "_" + (i + 1) + ".png";
                        doc.pageList[i].width = image.width;
                        doc.pageList[i].height = image.height;
                    }
                    // Registered before the request so the doc_add answer finds it; a second
                    // request for the same file replaces the first callback, which then never
                    // fires.
                    pendingAdds.put(doc.number, callback);
                    getLPSDKContext().getRoomServer().requestDocAdd(doc);
                }, t -> callback.onFailure(error(t))));
    }

    /**
     * Clearing the waiting callbacks after disposing means they are never called.
     */
    @Override
    public void destroy() {
        super.destroy();
        pendingAdds.clear();
    }
}
