/*
 * Process-wide singleton holding the download list as JSON objects, reloaded from a JSON array
 * string saved in SpUtil.
 */
package com.draveno.detail.business.download;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.draveno.common.utils.SpUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程下载: the course downloads, kept across starts in SpUtil "download_list".
 */
public class DownLoadModel {
    private static final DownLoadModel sInstance = new DownLoadModel();
    private Context mContext;
    private List<JSONObject> mDownloadList = new ArrayList<>();

    public static DownLoadModel getInstance() {
        return sInstance;
    }

    public void setContext(Context context) {
        // Keeps only the application context, so the singleton does not hold onto an Activity.
        mContext = context.getApplicationContext();
    }

    /**
     * Reads back the saved downloads.
     */
    public void restoreAll() {
        String saved = SpUtil.getInstance().getStringValue("download_list");
        // A null or empty saved value yields a new empty list without parsing. Otherwise the whole
        // in-memory list is replaced by the parsed array.
        mDownloadList = TextUtils.isEmpty(saved) ? new ArrayList<JSONObject>() : JSON.parseArray(saved, JSONObject.class);
    }
}
