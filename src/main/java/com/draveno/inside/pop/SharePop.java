/*
 * Builds a bottom popup of share buttons when it is created. It starts from four platform types,
 * lets the listener edit that list, then adds one equal-width label per entry. A tap dismisses the
 * popup and reports the entry's type string. The title and list edits only take effect if set
 * before the popup is created.
 */
package com.draveno.inside.pop;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draveno.common.mob.MobBean;
import com.draveno.inside.R;
import com.lxj.xpopup.core.BottomPopupView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Share panel along the bottom: one button per platform; the caller may change the list before it
 * shows, and hears the platform that was chosen.
 */
public class SharePop extends BottomPopupView {
    /**
     * TYPES and NAMES are parallel: a type's label is NAMES at the type's index in TYPES, so both
     * arrays must keep the same order and length.
     */
    private static final String[] TYPES = {"wx", "wxpyq", "qq", "qzone"};
    private static final String[] NAMES = {"微信", "朋友圈", "QQ", "QQ空间"};
    private ActionListener mActionListener;
    private String mTitleTip;

    public SharePop(Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_share;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        ((TextView) findViewById(R.id.tv_title)).setText(mTitleTip);
        List<MobBean> list = new ArrayList<>();
        for (String type : TYPES) {
            list.add(new MobBean(type));
        }
        if (mActionListener != null) {
            // Called before any view is made, so removing or reordering entries here decides which
            // buttons appear and in what order.
            mActionListener.modify(list);
        }
        LinearLayout items = findViewById(R.id.vp_items);
        for (MobBean bean : list) {
            TextView item = new TextView(getContext());
            item.setText(NAMES[Arrays.asList(TYPES).indexOf(bean.getType())]);
            item.setGravity(Gravity.CENTER);
            item.setPadding(0, 40, 0, 40);
            item.setOnClickListener(v -> {
                // The popup closes before the listener hears the choice.
                dismiss();
                if (mActionListener != null) {
                    mActionListener.onItemClick(bean.getType());
                }
            });
            // Width 0 with weight 1 gives every button an equal share of the row.
            items.addView(item, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public void setTitleTip(String titleTip) {
        mTitleTip = titleTip;
    }

    public void setActionListener(ActionListener actionListener) {
        mActionListener = actionListener;
    }

    public interface ActionListener {
        void onItemClick(String type);

        void modify(List<MobBean> list);
    }
}
