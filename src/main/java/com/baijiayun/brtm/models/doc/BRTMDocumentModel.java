/*
 * Gson model of one room document: identity, size, extension, PPT URL, page id, page info, a list
 * of page images and extra view state in BRTMDocExtraModel. Two nested classes hold the page info
 * and each page-list entry, and equality rests on the document number alone.
 */
package com.baijiayun.brtm.models.doc;

import com.baijiayun.brtm.models.BRTMDataModel;
import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class BRTMDocumentModel extends BRTMDataModel {

    @SerializedName("id")
    public String id;
    @SerializedName("number")
    public String number;
    @SerializedName("name")
    public String name;
    @SerializedName("size")
    public long size;
    @SerializedName("remark_info")
    public Map<String, String> remarkInfo;
    @SerializedName("ext")
    public String ext;  //  扩展名字
    @SerializedName("ppt_url")
    public String pptUrl;
    @SerializedName("page_id")
    public int pageId;
    @SerializedName("page_info")
    public BRTMDocPageInfoModel pageInfoModel;
    @SerializedName("page_list")
    public PageListItem[] pageList;
    @SerializedName("extra")
    public BRTMDocExtraModel extraModel;

    public BRTMDocumentModel() {

    }

    /**
     * Two models are equal when the other's number equals this one's; id and every other field are
     * ignored, and the other model's number must be non-null or this throws NullPointerException.
     */
    @Override
    public boolean equals(Object obj) {
        return (obj instanceof BRTMDocumentModel) && ((BRTMDocumentModel) obj).number.equals(this.number);
    }

    /**
     * Page info keeps width and height as floats, unlike the int sizes in PageListItem and
     * BRTMDocumentImageModel.
     */
    public static class BRTMDocPageInfoModel extends BRTMDataModel {
        @SerializedName("height")
        public float height;
        @SerializedName("width")
        public float width;
        @SerializedName("is_doc")
        public boolean isDoc;
        @SerializedName("is_h5_doc")
        public boolean isH5Doc;
        @SerializedName("page_ids")
        public int[] pageIds;
        @SerializedName("total_pages")
        public int totalPages;
        @SerializedName("url")
        public String url;
        @SerializedName("url_prefix")
        public String urlPrefix;

    }

    /**
     * Entries carry no annotations, so Gson's default naming reads url, width and height from keys
     * of the same names.
     */
    public static class PageListItem {
        public String url;
        public int width;
        public int height;
    }
}
