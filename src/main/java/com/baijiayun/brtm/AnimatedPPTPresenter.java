/*
 * Connects the room's document messages with the animated-slide script running in the view. The
 * constructor takes the room's cached doc list from the document view model and subscribes to its
 * command stream. handleMessage then updates the cached doc list and the user-active reply on the
 * main thread, and forwards page and doc events to the script wrapped as "rs_receive".
 * onJSCallBack handles calls coming back from the script. It answers server, login, user-active
 * and doc-list requests from this cached state, sends other room commands through the view model,
 * and reports page events to the listener. destroy drops the view, context and listener and ends
 * the subscription.
 */
package com.baijiayun.brtm;

import android.text.TextUtils;

import com.baijiayun.brtm.models.doc.BRTMAnimPPTJSWrapperModel;
import com.baijiayun.brtm.models.doc.BRTMAnimPPTPageChangeEndModel;
import com.baijiayun.brtm.models.doc.BRTMDocumentModel;
import com.baijiayun.brtm.models.response.BRTMResRoomDocAllModel;
import com.baijiayun.brtm.ppt.listener.BRTMAnimPPTListener;
import com.baijiayun.brtm.util.BRTMJsonUtils;
import com.baijiayun.brtm.util.BRTMRxUtils;
import com.baijiayun.brtm.viewmodels.BRTMDocumentViewModel;
import com.google.gson.JsonObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import org.json.JSONObject;

import java.util.Arrays;

public class AnimatedPPTPresenter implements BRTMAnimatedPPTContract.Presenter {

    private BRTMAnimatedPPTContract.View view;

    private BRTMSDKContextImpl sdkContext;
    private BRTMDocumentViewModel documentViewModel;
    /**
     * Answers the script's doc_all_req. It is replaced from the view model on every forwarded
     * message, so a copy parsed at doc_all_res lasts only until the next forward.
     */
    private BRTMResRoomDocAllModel docAllResponse;
    private BRTMAnimPPTListener listener;
    private Disposable subscription;
    private String docId;
    /**
     * When false, page_change_trigger requests from the script are dropped and not sent to the
     * room.
     */
    private boolean pageChangeInSync = true;
    /**
     * Raw text of the latest user_active_res, or null until one arrives; returned unchanged for
     * user_active_req.
     */
    private String userActiveResponse;

    public AnimatedPPTPresenter(BRTMAnimatedPPTContract.View view, BRTMSDKContextImpl sdkContext) {
        this.view = view;
        this.sdkContext = sdkContext;
        documentViewModel = sdkContext.getDocumentVM();
        docAllResponse = documentViewModel.getDocAllRes();
        subscribe();
    }

    /**
     * Routes one room message by message_type, and unknown types are ignored. Anything thrown
     * here, such as a missing field, skips this message only; subscribe() catches it.
     */
    private void handleMessage(String message) throws Exception {
        JsonObject object = BRTMJsonUtils.toJsonObject(message);
        String type = object.get("message_type").getAsString();

        switch (type) {
            case "page_change":
                if(isDocIdMatch(object.get("doc_id").getAsString())) {
                    forwardToJs(message);
                }
                break;
            case  "doc_all_res":
                // keep this for js request
                docAllResponse = BRTMJsonUtils.parseString(message, BRTMResRoomDocAllModel.class);
                break;
            case "user_active_res":
                userActiveResponse = message;
                break;
            case  "page_add":
                // keep page add info for js request
                for(BRTMDocumentModel docModel: docAllResponse.docList) {
                    if(!"0".equals(docModel.id)) {
                        break;
                    }
                    BRTMDocumentModel.BRTMDocPageInfoModel pi = docModel.pageInfoModel;
                    if(pi.pageIds != null) {
                        int[] newArr = new int[pi.pageIds.length + 1];
                        System.arraycopy(pi.pageIds, 0, newArr, 0, pi.pageIds.length);
                        newArr[newArr.length - 1] = object.get("page_id").getAsInt();
                        docModel.pageInfoModel.pageIds = newArr;
                    } else {
                        pi.pageIds = new int[]{object.get("page_id").getAsInt()};
                    }
                }
                // Forwarded even when no doc entry was updated.
                forwardToJs(message);
                break;
            case "page_del":
                // keep page delete info for js request
                int pageId = object.get("page_id").getAsInt();
                for(BRTMDocumentModel docModel : docAllResponse.docList) {
                    if(!"0".equals(docModel.id)) {
                        break;
                    }
                    int[] pageIds = docModel.pageInfoModel.pageIds;
                    if(pageIds == null || pageIds.length < 1) {
                        continue;
                    }
                    int len = pageIds.length;
                    // The copy skips entries equal to pageId; for example, {1,2,3} with page_id 2
                    // becomes {1,3}, and a page_id not in the list leaves it whole.
                    int[] temp = new int[len];
                    int count = 0;
                    for(int i = 0; i < len; i ++) {
                        if(pageIds[i] != pageId) {
                            temp[count++] = pageIds[i];
                        }
                    }
                    docModel.pageInfoModel.pageIds = Arrays.copyOf(temp, count);
                }
                forwardToJs(message);
                break;
            case "doc_add":
            case "doc_del":
                docAllResponse = documentViewModel.getDocAllRes();
                // Only an empty-string docId forwards these; a null docId does not, unlike
                // isDocIdMatch, which treats both alike.
                if ("".equals(docId)) {
                    forwardToJs(message);
                }
                break;
        }
    }

    /**
     * A null or empty current doc id matches every doc, so all page_change messages pass.
     */
    private boolean isDocIdMatch(String docId) {
        return TextUtils.isEmpty(this.docId) || this.docId.equals(docId);
    }

    /**
     * The script receives {"name":"rs_receive","data":<message>}. Any failure is swallowed, and a
     * null view (after destroy) skips the call.
     */
    private void forwardToJs(String message) {
        BRTMAnimPPTJSWrapperModel jsWrapperModel = new BRTMAnimPPTJSWrapperModel();
        try {
            jsWrapperModel.name = "rs_receive";
            jsWrapperModel.data = BRTMJsonUtils.toJsonObject(message);
            // Refreshes the cached doc list so the next doc_all_req sees the view model's current
            // state.
            docAllResponse = documentViewModel.getDocAllRes();
            if(view != null) {
                view.callJS(BRTMJsonUtils.toString(jsWrapperModel));
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void destroy() {
        // The document view model reference is kept; only the stream subscription is ended.
        this.sdkContext = null;
        this.view = null;
        this.listener = null;
        BRTMRxUtils.dispose(subscription);
    }

    @Override
    public void onJSCallBack(String data) {
        BRTMLogger.e("onJSCallBack " + data);
        try {
            JSONObject obj = new JSONObject(data);
            String name = obj.getString("name");
            if ("log".equals(name)) {
                // A "log" call is taken as the sign that the script is connected; it returns
                // before the wrapper is parsed.
                view.onClassRoomConnect();
                return;
            }
            BRTMAnimPPTJSWrapperModel jsWrapperModel = BRTMJsonUtils.parseString(data, BRTMAnimPPTJSWrapperModel.class);
            BRTMAnimPPTJSWrapperModel jsCommand;
            String messageType;
            int useRelativePage = 0;
            if (jsWrapperModel.data.get("use_relative_page") != null) {
                useRelativePage = jsWrapperModel.data.get("use_relative_page").getAsInt();
            }
            switch (jsWrapperModel.name) {
                case "ms_send":
                    // Only server_info_req is answered; other ms_send types are ignored.
                    messageType = jsWrapperModel.data.get("message_type").getAsString();
                    if ("server_info_req".equals(messageType)) {
                        jsCommand = new BRTMAnimPPTJSWrapperModel();
                        jsCommand.name = "ms_receive";
                        jsCommand.data = BRTMJsonUtils.toJsonObject(sdkContext.getMasterServerInfo());
                        view.callJS(BRTMJsonUtils.toString(jsCommand));
                    }
                    break;
                case "rs_send":
                    messageType = jsWrapperModel.data.get("message_type").getAsString();
                    if ("login_req".equals(messageType)) {
                        jsCommand = new BRTMAnimPPTJSWrapperModel();
                        jsCommand.name = "rs_receive";
                        jsCommand.data = BRTMJsonUtils.toJsonObject(sdkContext.getRoomLoginModel());
                        view.callJS(BRTMJsonUtils.toString(jsCommand));
                    } else if("user_active_req".equals(messageType)) {
                        jsCommand = new BRTMAnimPPTJSWrapperModel();
                        jsCommand.name = "rs_receive";
                        jsCommand.data = BRTMJsonUtils.toJsonObject(userActiveResponse);
                        view.callJS(BRTMJsonUtils.toString(jsCommand));
                    } else if("doc_all_req".equals(messageType)) {
                        jsCommand = new BRTMAnimPPTJSWrapperModel();
                        jsCommand.name = "rs_receive";
                        jsCommand.data = BRTMJsonUtils.toJsonObject(docAllResponse);
                        view.callJS(BRTMJsonUtils.toString(jsCommand));
                    } else {
                        if ("page_change_trigger".equals(messageType) && !pageChangeInSync) {
                            return;
                        }
                        // Only the inner data object is sent to the room, not the name wrapper.
                        documentViewModel.sendJsCommand(jsWrapperModel.data.toString());
                    }
                    break;
                case "page_change_start":
                    if (listener != null) {
                        listener.onPageChangeStarted(jsWrapperModel.data.get("is_step_change").getAsBoolean());
                    }
                    break;
                case "page_change_end":
                    if (listener != null) {
                        BRTMAnimPPTPageChangeEndModel pageChangeEndModel = BRTMJsonUtils.parseJsonObject(jsWrapperModel.data, BRTMAnimPPTPageChangeEndModel.class);
                        listener.onPageChangeEnd(pageChangeEndModel);
                    }
                    break;
                case "size_change":
                    if (listener != null) {
                        listener.onPageSizeChanged(jsWrapperModel.data.get("width").getAsInt(), jsWrapperModel.data.get("height").getAsInt());
                    }
                    break;
                case "max_page_change":
                    if (listener != null) {
                        // This value is read from the raw org.json object, not from the Gson
                        // wrapper.
                        listener.onMaxPageChanged(obj.getJSONObject("data").getInt("max_page"));
                    }
                    break;
                case "page_count_change":
                    if (listener != null) {
                        listener.onPageCountChanged(jsWrapperModel.data.get("doc_id").getAsString(), jsWrapperModel.data.get("page_count").getAsInt());
                    }
                    break;
            }
        } catch (Exception ignore) {
        }
    }

    @Override
    public void setDocId(String docId) {
        this.docId = docId;
        BRTMLogger.d("setDocId " + docId);
        // Resets the position only on a real doc change, so the script's doc_all_req starts a new
        // doc at page 0.
        if(!docAllResponse.docId.equals(docId)) {
            docAllResponse.docId = docId;
            docAllResponse.page = 0;
            docAllResponse.pageId = 0;
        }
    }

    @Override
    public void setListener(BRTMAnimPPTListener listener) {
        this.listener = listener;
    }

    @Override
    public void setPageChangeInSync(boolean inSync) {
        this.pageChangeInSync = inSync;
    }

    @Override
    public void subscribe() {
        // Each message is handled on the main thread. A failure in one message is swallowed, so
        // the stream keeps delivering.
        this.subscription = documentViewModel.getObservableOfJSCommandNotifier()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(json -> {
                    try {
                        handleMessage(json);
                    } catch (Exception ignore) {
                    }
                });
    }
}
