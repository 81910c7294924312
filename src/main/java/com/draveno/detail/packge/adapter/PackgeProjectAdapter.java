/*
 * Binds package project items into a linear view-group list. The constructor maps item type values
 * to layouts and resolves the two price colors. convert gives each item a fresh background copy,
 * then hands the rest of the binding to a ProjectAdapterHelper. That helper is created on first
 * use and reused for every later item.
 */
package com.draveno.detail.packge.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.draveno.common.CommonAppContext;
import com.draveno.common.adapter.base.BaseReclyViewHolder;
import com.draveno.common.utils.ResourceUtil;
import com.draveno.detail.R;
import com.draveno.detail.adapter.ProjectAdapterHelper;
import com.draveno.inside.bean.ProjectBean;
import com.draveno.inside.widet.linear.ViewGroupLayoutMutiBaseAdapter;

import java.util.List;

/**
 * 套餐项目列表
 */

public class PackgeProjectAdapter extends ViewGroupLayoutMutiBaseAdapter<ProjectBean> {
    ProjectAdapterHelper mProjectAdapterHelper;
    private int mRedColor;
    private int mBlackColor;
    /**
     * Each item gets its own copy as background, since a drawable keeps one size and one view.
     */
    private Drawable mItemDrawable = ResourceUtil.getDrawable(R.drawable.bound_color_white_bolder_gray_radius_5, true);

    public PackgeProjectAdapter(List<ProjectBean> data) {
        super(data);
        mRedColor = ResourceUtil.getColor(CommonAppContext.sInstance, R.color.red);
        mBlackColor = ResourceUtil.getColor(CommonAppContext.sInstance, R.color.textColor);
        // Type 1 uses the course layout, types 2 to 5 share the live layout, and type 0 uses the
        // content layout.
        addItemType(1, R.layout.item_relcy_project_course);
        addItemType(2, R.layout.item_relcy_project_live);
        addItemType(5, R.layout.item_relcy_project_live);
        addItemType(4, R.layout.item_relcy_project_live);
        addItemType(3, R.layout.item_relcy_project_live);
        addItemType(0, R.layout.item_relcy_project_content);

    }

    @Override
    public void convert(BaseReclyViewHolder holder, ProjectBean mInfoClass) {
        View item = holder.getView(R.id.item);
        // Only items whose layout contains a view with the id item get the background.
        if (item != null) {
            item.setBackground(mItemDrawable.getConstantState().newDrawable());
        }
        if (mProjectAdapterHelper == null) {
            mProjectAdapterHelper = new ProjectAdapterHelper() {
                @Override
                public int getPriceTextViewColor(ProjectBean item) {
                    if (item.ifBuy()) {
                        return mRedColor;
                    } else {
                        return mBlackColor;
                    }
                }
            };
        }
        mProjectAdapterHelper.convert(holder, mInfoClass);
    }
}
