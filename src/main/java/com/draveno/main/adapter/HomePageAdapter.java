/*
 * Binds a sectioned home-page list in which each SectionProjectBean is a header, an empty
 * placeholder or a project row, chosen by its item type. Project rows get edge shadows and a
 * background from the bean's backgroudDrawableId. They are then filled by one lazily created
 * ProjectAdapterHelper that all rows share. Headers show a title and an optional more link with a
 * right arrow.
 */
package com.draveno.main.adapter;

import android.view.View;

import com.draveno.common.adapter.base.BaseMutiRecyclerAdapter;
import com.draveno.common.adapter.base.BaseReclyViewHolder;
import com.draveno.common.custom.DrawableTextView;
import com.draveno.common.custom.ShadowContainer;
import com.draveno.common.utils.L;
import com.draveno.common.utils.ResourceUtil;
import com.draveno.common.utils.ViewUtil;
import com.draveno.detail.adapter.ProjectAdapterHelper;
import com.draveno.main.R;
import com.draveno.main.bean.SectionProjectBean;

import java.util.List;

/**
 * 主页
 */
public class HomePageAdapter extends BaseMutiRecyclerAdapter<SectionProjectBean, BaseReclyViewHolder> {

    public HomePageAdapter(List<SectionProjectBean> data) {
        super(data);
        // Types 1001 and 1002 are the header and empty rows, and 0 to 5 and 1005 are project rows,
        // with types 2 to 5 sharing the live layout.
        addItemType(1001, R.layout.item_recly_head_home_page);
        addItemType(1002, R.layout.item_shader_relcy_project_empty);
        addItemType(1, R.layout.item_shader_relcy_project_course);
        addItemType(2, R.layout.item_shader_relcy_project_live);
        addItemType(5, R.layout.item_shader_relcy_project_live);
        addItemType(4, R.layout.item_shader_relcy_project_live);
        addItemType(3, R.layout.item_shader_relcy_project_live);
        addItemType(0, R.layout.item_shader_recly_project_content);
        addItemType(1005, R.layout.item_shader_relcy_project_packge);
    }

    @Override
    protected void convert(BaseReclyViewHolder helper, SectionProjectBean item) {
        int type = item.getItemType();
        switch (type) {
            case 1001:
                convertHead(helper, item);
                break;
            case 1002:
                convertEmpty(helper, item);
                break;
            default:
                //装饰
                ShadowContainer view = helper.getView(R.id.container);
                // The background id tells where the row sits in its group: a top-border background
                // hides the bottom shadow, a bottom-border one hides the top, a left-right one
                // hides both, and any other shows both.
                if (view != null) {
                    int backgroundId = item.backgroudDrawableId;
                    if (backgroundId == R.drawable.press_bg_top_border_press) {
                        view.setHideBottom(true);
                        view.setHideTop(false);
                    } else if (backgroundId == R.drawable.press_bg_bottom_border_press) {
                        view.setHideBottom(false);
                        view.setHideTop(true);
                    } else if (backgroundId == R.drawable.press_left_right_border_press) {
                        view.setHideBottom(true);
                        view.setHideTop(true);
                    } else {
                        view.setHideBottom(false);
                        view.setHideTop(false);
                    }
                }
                //背景
                View view_item = helper.getView(R.id.item);
                // The view's Integer tag records the drawable id last applied, so a recycled view
                // whose tag already matches and that still has a background skips loading the
                // drawable again; a missing tag reads as 0.
                int tag_id = getIntTag(view_item);
                int backgroudDrawableId = item.backgroudDrawableId;
                if (view_item != null && (tag_id != backgroudDrawableId || view_item.getBackground() == null)) {
                    view_item.setTag(backgroudDrawableId);
                    view_item.setBackground(ResourceUtil.getDrawable(backgroudDrawableId, false));
                }
                // One helper instance serves every project row and is created when the first
                // project row is bound.
                if (mProjectAdapterHelper == null) {
                    mProjectAdapterHelper = new ProjectAdapterHelper();
                }
                mProjectAdapterHelper.convert(helper, item.t);
                break;
        }
    }

    private ProjectAdapterHelper mProjectAdapterHelper;

    private void convertEmpty(BaseReclyViewHolder helper, SectionProjectBean item) {
        L.e("item====" + item);
    }

    private int getIntTag(View view) {
        Object obj = view.getTag();
        if (obj != null && obj instanceof Integer) {
            return (int) obj;
        }
        return 0;
    }


    private void convertHead(BaseReclyViewHolder helper, SectionProjectBean item) {
        helper.setText(R.id.tv_head_title, item.header);
        DrawableTextView view = helper.getView(R.id.tv_more);
        if (view != null) {
            // The arrow is set only while the view has none, so a recycled header keeps the
            // drawable it got on its first bind.
            if (view.getRightDrawable() == null) {
                view.setRightDrawable(ResourceUtil.getDrawable(R.mipmap.icon_arrow_right, true));
                view.setObj(R.mipmap.icon_arrow_right);
            }

        }
        // INVISIBLE rather than GONE keeps the more link's space in the layout when it is hidden.
        if (item.isClick()) {
            ViewUtil.setVisibility(view, View.VISIBLE);
        } else {
            ViewUtil.setVisibility(view, View.INVISIBLE);
        }
    }
}
