/*
 * Sends the client's HTTP calls to two servers: room entry goes to the RTM endpoint, and the
 * document calls (images, remarks, conversion progress, upload) go to an app API base. A static
 * factory builds one network client with 30-second timeouts and wraps it in an Rx request manager
 * shared by every call. setBjyEndPoint must run before any document call, because those URLs are
 * built from that field. Short-result replies pass through a filter that turns a non-zero error
 * number into an error signal, and most calls run on the IO scheduler and deliver on the Android
 * main thread.
 */
package com.baijiayun.brtm.network;

import android.content.Context;

import com.baijiahulian.common.networkv2.BJNetworkClient;
import com.baijiahulian.common.networkv2.BJRequestBody;
import com.baijiahulian.common.networkv2.BJResponse;
import com.baijiayun.brtm.BRTMLogger;
import com.baijiayun.brtm.BRTMRoom;
import com.baijiayun.brtm.context.BRTMError;
import com.baijiayun.brtm.models.BRTMConfig;
import com.baijiayun.brtm.models.response.BRTMRemarkInfoModel;
import com.baijiayun.brtm.models.response.BRTMShortResult;
import com.baijiayun.brtm.network.request.BJRxNetRequestManager;
import com.baijiayun.brtm.util.BRTMJsonUtils;
import com.baijiayun.brtm.util.BRTMUtils;
import com.google.gson.JsonObject;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

public class BRTMWebServer {
    /**
     * Only this errNo counts as success; any other value becomes a BRTMError carrying the server's
     * number and message.
     */
    private static final int CODE_SUCCESS = 0;
    public BJRxNetRequestManager mRxNetRequestManager;
    private Context context;
    private String rtmEndPoint;
    /**
     * Stays unset until setBjyEndPoint is called, so every document request depends on that call
     * coming first.
     */
    private String bjyEndPoint;

    private BRTMWebServer(Context context, BJNetworkClient bjNetworkClient, String rtmEndPoint) {
        this.context = context;
        this.rtmEndPoint = rtmEndPoint;
        this.mRxNetRequestManager = new BJRxNetRequestManager(bjNetworkClient, new BRTMJsonUtils.LPShortResultTypeAdapter());
    }

    // Returns the error described by the response, or null when the request succeeded.
    private RuntimeException analyticsResponse(BRTMShortResult response) {
        // A missing reply becomes an exception rather than null, so the filter treats an empty
        // body as a failure, not a success.
        if (response == null) {
            return new NullPointerException("response is null.");
        } else if (response.errNo != CODE_SUCCESS){
            return new BRTMError(response.errNo, response.message);
        }
        return null;
    }

    private Map<String, String> getHeader(){
        Map<String, String> hashMap = new HashMap<>();
        // A fresh map is built for each request, carrying the platform's default HTTP agent string
        // as User-Agent.
        hashMap.put("User-Agent", System.getProperty("http.agent"));
        return hashMap;
    }

    public static BRTMWebServer getNewInstance(Context context, String rtmEndPoint) {
        final BJNetworkClient bjNetworkClient = new BJNetworkClient.Builder()
                .setCacheDir(context.getCacheDir())
                .setEnableHttp2x(false)
                .setEnableLog(BRTMLogger.enableLog)
                .setBodyLogMaxSize(10000L)
                .setConnectTimeoutAtSeconds(30)
                .setReadTimeoutAtSeconds(30)
                .setWriteTimeoutAtSeconds(30)
                .setUnCheckCertificate(false)
                .build();

        return new BRTMWebServer(context, bjNetworkClient, rtmEndPoint);
    }

    private Observable<BRTMShortResult> rxDoPostRequest(String url, BJRequestBody requestBody) {
        return mRxNetRequestManager.rx_newPostCall(BRTMUtils.getTransFormUrl(url), requestBody, getHeader(), BRTMShortResult.class)
                .filter(result -> {
                    RuntimeException exception = analyticsResponse(result);
                    if (exception != null) {
                        // Throwing inside the filter makes the Observable emit onError with this
                        // exception. The predicate never returns false, so it only validates and
                        // drops nothing.
                        throw exception;
                    } else {
                        return true;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    private Observable<BJResponse> rxDoPostRequestFull(String url, BJRequestBody requestBody) {
        return mRxNetRequestManager.rx_newPostCall(url, requestBody, getHeader(), BJResponse.class);
    }

    public void setBjyEndPoint(String bjyEndPoint){
        this.bjyEndPoint = bjyEndPoint.concat("appapi/");
    }

    public Observable<JsonObject> getObservableOfEnterRoom(BRTMConfig config){
        JsonObject params = new JsonObject();
        params.addProperty("sig", config.sig);
        params.addProperty("platform", "Android");
        params.addProperty("version", "0.1.2");
        // Boxed so the role is sent as a JSON number, not a string.
        params.addProperty("user_role", Integer.valueOf(config.userInfo.userRole.getRole()));
        params.addProperty("user_name", config.userInfo.userName);
        params.addProperty("user_avatar", config.userInfo.userAvatar);
        params.addProperty("user_id", config.userInfo.getUserId());
        params.addProperty("app_id", BRTMRoom.sAppId);
        params.addProperty("room_id", config.roomId);
        params.addProperty("network", BRTMUtils.getNetworkType(context).getType());
        String url = rtmEndPoint + "/vrm/api/rmc/room/enter";
        // Sent as a JSON body, unlike the form-encoded document calls.
        RequestBody requestBody = RequestBody.create(BJRequestBody.MEDIA_TYPE_JSON, params.toString());
        BJRequestBody bjRequestBody = new BJRequestBody(requestBody);
        // Unlike the document calls, the URL skips getTransFormUrl and the reply skips the errNo
        // filter, so callers get the raw JsonObject and must check errors themselves.
        return mRxNetRequestManager.rx_newPostCall(url, bjRequestBody, getHeader(), JsonObject.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<BRTMShortResult> requestDocumentImages(String roomId, String token, String fids){
        Map<String, String> params = new HashMap<>();
        params.put("room_id", roomId);
        params.put("token", token);
        params.put("fids", fids);
        String url = bjyEndPoint + "doc/getImage";
        return rxDoPostRequest(url, BJRequestBody.createWithFormEncode(params));
    }

    public Observable<BRTMRemarkInfoModel> requestDocumentRemark(String fid, String roomId,
                                                                 String token){
        Map<String, String> params = new HashMap<>();
        params.put("fid", fid);
        params.put("room_id", roomId);
        params.put("token", token);
        String url = bjyEndPoint + "doc/getPPTRemark";

        // The cast assumes data is a JSON object; any other type throws and arrives as onError.
        // The map follows observeOn, so the parsing runs on the main thread.
        return rxDoPostRequest(url, BJRequestBody.createWithFormEncode(params))
                .map(result -> BRTMJsonUtils.parseJsonObject((JsonObject) result.data, BRTMRemarkInfoModel.class));
    }

    public Observable<BRTMShortResult> requestTransferProgress(String roomId, String token, String fids){
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("fids", fids);
        params.put("room_id", roomId);
        String url = bjyEndPoint + "doc/getProgress";
        return rxDoPostRequest(url, BJRequestBody.createWithFormEncode(params));
    }

    public Observable<BJResponse> requestUploadDocumentWithProgress(String token, String filePath,
                                                                    boolean isAnimate, boolean isImg){
        File file = new File(filePath);
        HashMap<String, String> params = new HashMap<>();
        params.put("token", token);
        // The animation flag is only sent for non-image files; isAnimate is ignored when isImg is
        // true.
        if (!isImg && isAnimate) {
            params.put("ppt_animation", "1");
        }
        // The file travels in the multipart field "Filedata", typed as an image or as a generic
        // stream.
        BJRequestBody requestBody = BJRequestBody.createWithMultiForm(params, "Filedata", file,
                isImg ? BJRequestBody.MEDIA_TYPE_IMAGE : BJRequestBody.MEDIA_TYPE_STREAM);
        String url = bjyEndPoint + "doc/upload";
        // This overload yields a BJResponse with no errNo filter, so a server-side failure still
        // arrives through onNext.
        return mRxNetRequestManager.rx_newPostCall(BRTMUtils.getTransFormUrl(url), requestBody, getHeader())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
