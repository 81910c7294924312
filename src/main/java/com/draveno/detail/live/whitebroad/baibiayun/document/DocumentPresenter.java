/*
 * Uploads documents through a queue and follows each one through transcoding. Each model passed in
 * joins the queue, and startQueue begins every model still at status 0. An upload response stores
 * the returned file info. Images then go straight to fetching the transcoded document, while other
 * files are polled every 5000 ms for transcode progress. Queue membership is the shared signal:
 * cancel, destroy and final outcomes remove the model, and later callbacks and timer ticks check
 * contains before going on. Each step is written to the model's status, and the view is told to
 * refresh its list.
 */
package com.draveno.detail.live.whitebroad.baibiayun.document;

import com.baijiahulian.common.networkv2.BJProgressCallback;
import com.baijiahulian.common.networkv2.BJResponse;
import com.baijiahulian.common.networkv2.HttpException;
import com.baijiayun.brtm.BRTMLogger;
import com.baijiayun.brtm.IBRTMRoom;
import com.baijiayun.brtm.context.BRTMError;
import com.baijiayun.brtm.listener.IBRTMResponseCallback;
import com.baijiayun.brtm.models.BRTMUploadDocModel;
import com.baijiayun.brtm.models.doc.BRTMDocTranslateProgressModel;
import com.baijiayun.brtm.models.doc.BRTMDocumentModel;
import com.baijiayun.brtm.models.response.BRTMShortResult;
import com.baijiayun.brtm.util.BRTMJsonUtils;
import com.google.gson.JsonObject;
import com.draveno.detail.live.whitebroad.baibiayun.model.DocumentUploadModel;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.LinkedBlockingQueue;

public class DocumentPresenter implements DocumentContract.Presenter {

    private IBRTMRoom brtmRoom;
    private DocumentContract.View view;

    /**
     * Models stay here until transcoding finishes or fails, they are cancelled, their upload is
     * refused at start, or destroy clears the queue.
     */
    private LinkedBlockingQueue<DocumentUploadModel> uploadingQueue;

    public DocumentPresenter(IBRTMRoom brtmRoom, DocumentContract.View view) {
        this.brtmRoom = brtmRoom;
        this.view = view;
        uploadingQueue = new LinkedBlockingQueue<>();
    }

    @Override
    public void uploadDocument(DocumentUploadModel model) {
        // The queue is unbounded, so add never blocks. startQueue then begins only models not yet
        // started.
        uploadingQueue.add(model);
        startQueue();
    }

    @Override
    public void cancelUploadDocument(DocumentUploadModel model) {
        // Removal uses equals. The view is told of the cancel even if the model was not queued.
        uploadingQueue.remove(model);
        view.cancelUploadDocument(model);
    }

    @Override
    public void destroy() {
        // Clearing the queue makes running poll timers cancel themselves on their next tick, since
        // the model is no longer contained.
        brtmRoom = null;
        view = null;
        uploadingQueue.clear();
    }

    private void startQueue() {
        // The LinkedBlockingQueue iterator is weakly consistent, so removing a model inside the
        // loop does not throw.
        for (DocumentUploadModel model : uploadingQueue) {
            // Only models at status 0 start, so repeated calls do not upload a model twice.
            if (model.status == 0) {
                model.status = 1;
                // A non-null BRTMError means the upload did not start. Null means the callbacks
                // below will report the outcome.
                BRTMError brtmError = brtmRoom.getDocumentManager().uploadDocument(model.filePath, model.isAnimPPT, new BJProgressCallback() {
                    @Override
                    public void onFailure(HttpException e) {
                        // The model stays in the queue with status 6, so later scans never retry
                        // it. After destroy there is no view to tell.
                        model.status = 6;
                        if (view != null) {
                            view.notifyDocumentList();
                        }
                    }

                    @Override
                    public void onResponse(BJResponse response) {
                        try {
                            //上传成功
                            BRTMShortResult brtmShortResult = BRTMJsonUtils.parseString(response.getResponse().body().string(), BRTMShortResult.class);
                            // The response data must be a JSON object. Any parse failure lands in
                            // the catch below, which marks the upload failed and shows a toast.
                            model.uploadModel = BRTMJsonUtils.parseJsonObject((JsonObject) brtmShortResult.data, BRTMUploadDocModel.class);
                            // Status 3 is set once the upload response is parsed, before
                            // transcoding is checked.
                            model.status = 3;
                            BRTMLogger.d("TRANSFER " + "上传成功 " + model.fileName);
                            view.notifyDocumentList();
                            // An upload cancelled before its response has left the queue and is
                            // not taken further.
                            if (!uploadingQueue.contains(model)) {
                                return;
                            }

                            // Images skip progress polling: they move to status 4 and the
                            // transcoded document is fetched at once.
                            if (model.isImg) {
                                model.status = 4;
                                requestTransferredDocument(model);
                            } else {
                                // The file id from the parsed upload result is the key for
                                // progress polling.
                                String fid = String.valueOf(model.uploadModel.fileId);
                                Timer timer = new Timer();
                                BRTMLogger.d("开始轮询 " + model.fileName + ", timer " + timer.toString());
                                // The first tick runs at once and then every 5000 ms on the
                                // Timer's own thread, until the timer is cancelled.
                                timer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        if (!uploadingQueue.contains(model)) {
                                            timer.cancel();
                                            return;
                                        }
                                        //                        自己轮询
                                        brtmRoom.getDocumentManager().requestDocumentTransferProgress(fid, new IBRTMResponseCallback<BRTMDocTranslateProgressModel>() {
                                            @Override
                                            public void onResponse(BRTMDocTranslateProgressModel progressModel) {
                                                BRTMLogger.d("转码进度 " + model.fileName + ", " + progressModel.progress);
                                                // Negative progress ends polling as a failure, and
                                                // 100 or more moves on to fetching the document. A
                                                // value such as 42 does neither, so the next tick
                                                // polls again.
                                                if (progressModel.progress < 0) {
                                                    model.status = 6;
                                                    timer.cancel();
                                                    if (view != null) {
                                                        view.notifyDocumentList();
                                                    }
                                                }
                                                if (progressModel.progress >= 100) {
                                                    model.status = 4;
                                                    timer.cancel();
                                                    requestTransferredDocument(model);
                                                }
                                            }

                                            // A failed poll is ignored, and the timer simply asks
                                            // again on the next tick.
                                            @Override
                                            public void onFailure(BRTMError brtmError) {

                                            }
                                        });
                                    }
                                }, 0, 5000);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            model.status = 6;
                            if (view != null) {
                                view.notifyDocumentList();
                                view.showToast(e.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onProgress(long progress, long max) {
                        // Example: 512 of 2048 bytes gives 100f * 512 / 2048 = 25.0. If max is 0,
                        // the float division gives Infinity, or NaN when progress is also 0.
                        model.uploadPercentage = 100f * progress / max;
                        BRTMLogger.d("上传进度 " + model.uploadPercentage);
                    }
                });

                // When the upload is refused at start, the model leaves the queue, the view is
                // told it was cancelled, and the code and message are shown in a toast.
                if (brtmError != null) {
                    model.status = 6;
                    uploadingQueue.remove(model);
                    view.cancelUploadDocument(model);
                    view.showToast(brtmError.getCode() + ", " + brtmError.getMessage());
                } else {
                    model.status = 1;
                    BRTMLogger.d("UPLOADING " + model.fileName);
                }
                // The list is refreshed after each model is started or refused.
                view.notifyDocumentList();
            }
        }
    }

    /**
     * 请求已经转码成功的文档
     */
    private void requestTransferredDocument(DocumentUploadModel model) {
        // Last step for both images and polled files. Both outcomes remove the model from the
        // queue, which also stops any timer still checking it.
        brtmRoom.getDocumentManager().requestTransferredDocument(model.uploadModel, new IBRTMResponseCallback<BRTMDocumentModel>() {
            @Override
            public void onResponse(BRTMDocumentModel documentModel) {
                BRTMLogger.e("requestTransferredDocument success " + documentModel.name);
                //转码成功
                uploadingQueue.remove(model);
                model.status = 5;
                view.notifyDocumentList();
                view.uploadDocumentSuccess(documentModel);
            }

            @Override
            public void onFailure(BRTMError brtmError) {
                BRTMLogger.e("addDocument " + model.fileName + " onFailure " + brtmError.getMessage());
                uploadingQueue.remove(model);
                model.status = 6;
                view.notifyDocumentList();
                view.uploadDocumentFailed(model, brtmError);
            }
        });
    }


}
