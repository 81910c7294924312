/*
 * Gson target for a document's image form: sn, file id, name, total pages, pixel width and height,
 * URL and URL prefix, a remark map and the use_short_url, is_new_oss, is_doc and ppt_html_url
 * values. use_short_url arrives as text and is_new_oss as an int, not as booleans, while the width
 * and height here are ints.
 */
package com.baijiayun.brtm.models.doc;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class BRTMDocumentImageModel {

    @SerializedName("sn")
    public String sn;
    @SerializedName("fid")
    public String fileId;
    @SerializedName("width")
    public int width;
    @SerializedName("remark_info")
    public Map<String, String> remarkInfo;
    @SerializedName("name")
    public String name;
    @SerializedName("use_short_url")
    public String useShortUrl;
    @SerializedName("url_prefix")
    public String urlPrefix;
    @SerializedName("total_pages")
    public int totalPages;
    @SerializedName("height")
    public int height;
    @SerializedName("url")
    public String url;
    @SerializedName("is_new_oss")
    public int isNewOss;
    @SerializedName("is_doc")
    public boolean isDoc;
    @SerializedName("ppt_html_url")
    public String pptHtmlUrl;
}
