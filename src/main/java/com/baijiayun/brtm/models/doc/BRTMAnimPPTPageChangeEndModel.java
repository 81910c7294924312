/*
 * Gson target for a page-change-end notice on an animated PPT: document id, page, step, slide
 * size, whether a previous or next page and step exist, and flags for a step change and relative
 * paging.
 */
package com.baijiayun.brtm.models.doc;

import com.google.gson.annotations.SerializedName;

public class BRTMAnimPPTPageChangeEndModel {
    @SerializedName("doc_id")
    public String docId;
    @SerializedName("has_next_page")
    public boolean hasNextPage;
    @SerializedName("has_prev_page")
    public boolean hasPrevPage;
    @SerializedName("has_next_step")
    public boolean hasNextStep;
    @SerializedName("has_prev_step")
    public boolean hasPrevStep;
    // PPT信息
    public int page;
    /**
     * page, step, width and height carry no annotation, so Gson's default naming reads them from
     * keys equal to the field names.
     */
    public int step;
    public int width;
    public int height;
    @SerializedName("is_step_change")
    public boolean isStepChange;
    @SerializedName("use_relative_page")
    public boolean useRelativePage;

    @Override
    public String toString() {
        // Output starts with the label LPAnimPPTPageChangeEndModel, so logs show that text for
        // this type, and fields print in a different order from their declaration.
        return "LPAnimPPTPageChangeEndModel{" +
                "docId='" + docId + '\'' +
                ", page=" + page +
                ", step=" + step +
                ", width=" + width +
                ", height=" + height +
                ", hasPrevPage=" + hasPrevPage +
                ", hasNextPage=" + hasNextPage +
                ", hasPrevStep=" + hasPrevStep +
                ", hasNextStep=" + hasNextStep +
                ", isStepChange=" + isStepChange +
                ", useRelativePage=" + useRelativePage +
                '}';
    }
}
