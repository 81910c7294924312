/*
 * Lays out ProjectBean rows with one layout per item type and passes field binding to a
 * ProjectAdapterHelper. The only change it makes is the price color: red when the bean's ifBuy()
 * is true, and the text color otherwise. Each bound row also gets a fresh white, gray-bordered
 * background.
 */
package com.draveno.homework.exam.adapter;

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

public class ExamProjectAdaptaer extends ViewGroupLayoutMutiBaseAdapter<ProjectBean> {

    private int mRedColor;
    private int mBlackColor;
    private Drawable mItemDrawable;

    public ExamProjectAdaptaer(List<ProjectBean> data) {
        super(data);
        // Both colors are resolved once, from the application context, when the adapter is built.
        mRedColor = ResourceUtil.getColor(CommonAppContext.sInstance, R.color.red);
        mBlackColor = ResourceUtil.getColor(CommonAppContext.sInstance, R.color.textColor);

        // Types 2, 3, 4 and 5 share the live layout; types 0 and 1005 use layouts from the detail
        // module's R.
        addItemType(1, com.draveno.homework.R.layout.item_relcy_project_course);
        addItemType(2, com.draveno.homework.R.layout.item_relcy_project_live);
        addItemType(5, com.draveno.homework.R.layout.item_relcy_project_live);
        addItemType(0, R.layout.item_relcy_project_content);
        addItemType(1005, R.layout.item_relcy_project_packge);
        addItemType(3, R.layout.item_relcy_project_live);
        addItemType(4, R.layout.item_relcy_project_live);
        // Each item gets its own copy of this drawable as background.
        mItemDrawable = ResourceUtil.getDrawable(com.draveno.homework.R.drawable.bound_color_white_bolder_gray_radius_5, true);
    }

    @Override
    public void convert(BaseReclyViewHolder holder, ProjectBean item) {
        View view = holder.getView(R.id.item);
        if (view != null) {
            // mItemDrawable is never attached to a view itself; it only serves as the template for
            // each row's background.
            view.setBackground(mItemDrawable.getConstantState().newDrawable());
        }
        // Created on the first bind and reused for every later row, so the color override is fixed
        // from then on.
        if (mProjectAdapterHelper == null) mProjectAdapterHelper = new ProjectAdapterHelper() {
            @Override
            public int getPriceTextViewColor(ProjectBean projectBean) {
                if (projectBean.ifBuy()) {
                    return mRedColor;
                }
                return mBlackColor;
            }
        };
        mProjectAdapterHelper.convert(holder, item);
    }

    ProjectAdapterHelper mProjectAdapterHelper;
}
