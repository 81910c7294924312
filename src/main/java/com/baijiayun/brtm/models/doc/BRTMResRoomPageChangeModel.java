/*
 * Page-change message for a room document that compares by value; covert builds one from a
 * BRTMDocModel, and equals and hashCode both use document id, page, step and page id.
 */
package com.baijiayun.brtm.models.doc;

import android.os.Build;

import com.baijiayun.brtm.models.response.BRTMResRoomModel;
import com.baijiayun.brtm.util.BRTMUtils;
import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public class BRTMResRoomPageChangeModel extends BRTMResRoomModel {
    @SerializedName("doc_id")
    public String docId;
    @SerializedName("page")
    public int page;
    @SerializedName("step")
    public int step;
    @SerializedName("page_id")
    public int pageId;

    /**
     * Copies docId, and copies index into page; pageId is copied only when docId is "0", so docId
     * "0", index 3, pageId 12 gives page 3 and pageId 12, while docId "5" leaves pageId 0. step is
     * not set and stays 0, and a null docId throws NullPointerException.
     */
    public static BRTMResRoomPageChangeModel covert(BRTMDocModel model) {
        BRTMResRoomPageChangeModel pageChangeModel = new BRTMResRoomPageChangeModel();
        pageChangeModel.docId = model.docId;
        pageChangeModel.page = model.index;
        if (pageChangeModel.docId.equals("0")) {
            pageChangeModel.pageId = model.pageId;
        }
        return pageChangeModel;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        BRTMResRoomPageChangeModel that = (BRTMResRoomPageChangeModel) o;

        return page == that.page &&
                step == that.step &&
                pageId == that.pageId &&
                BRTMUtils.equals(docId, that.docId);
    }

    @Override
    public int hashCode() {
        // java.util.Objects exists from API 19 (KITKAT); older devices sum the docId hash with the
        // three ints, which needs a non-null docId.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return Objects.hash(docId, page, step, pageId);
        } else {
            return docId.hashCode() + page + step + pageId;
        }
    }
}
