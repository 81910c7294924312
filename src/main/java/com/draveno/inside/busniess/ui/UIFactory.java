package com.draveno.inside.busniess.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.draveno.common.utils.ListUtil;
import com.draveno.common.utils.ResourceUtil;
import com.draveno.inside.R;

import java.util.List;

/**
 * Shared formatting of prices, counts, tags and the follow button.
 */
public class UIFactory {

    public static CharSequence createPrice(String price) {
        return "¥" + (TextUtils.isEmpty(price) ? "0" : price);
    }

    /**
     * A paid project's price in red, a free one's in the app's colour.
     */
    public static int getPriceViewColor(int paytype) {
        return ResourceUtil.getColor(paytype == 1 ? R.color.red : R.color.global);
    }

    public static CharSequence appendUnit(String price) {
        return (TextUtils.isEmpty(price) ? "0" : price) + "元";
    }

    /**
     * Shows the count, or hides the view when there is none.
     */
    public static void setTextCount(TextView textView, int count) {
        textView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        textView.setText(String.valueOf(count));
    }

    /**
     * Shows the lecturer's identity at index, or hides the tag when there is none.
     */
    public static void setTeacherTag(TextView textView, List<String> identitys, int index) {
        String tag = ListUtil.safeGetData(identitys, index);
        textView.setVisibility(TextUtils.isEmpty(tag) ? View.GONE : View.VISIBLE);
        textView.setText(tag);
    }

    /**
     * isFollow 1 shows "已关注" in the selected state, anything else "+ 关注".
     */
    public static void setFollowTextView(TextView textView, int isFollow) {
        boolean followed = isFollow == 1;
        textView.setSelected(followed);
        textView.setText(followed ? R.string.tabs_followed : R.string.tabs_follow);
    }
}
