/*
 * Binds a flat list of ProjectBean rows, picking one of the project layouts by item type and
 * handing the field binding to a single lazily created ProjectAdapterHelper. Types 2 to 5 share
 * the live layout.
 */
package com.draveno.main.adapter;

import android.view.View;

import com.draveno.common.adapter.base.BaseMutiRecyclerAdapter;
import com.draveno.common.adapter.base.BaseReclyViewHolder;
import com.draveno.common.utils.ResourceUtil;
import com.draveno.detail.adapter.ProjectAdapterHelper;
import com.draveno.inside.bean.ProjectBean;
import com.draveno.main.R;

import java.util.List;

public class ProjectListAdapter extends BaseMutiRecyclerAdapter<ProjectBean, BaseReclyViewHolder> {

    public ProjectListAdapter(List<ProjectBean> data) {
        super(data);
        addItemType(1, R.layout.item_shader_relcy_project_course);
        addItemType(2, R.layout.item_shader_relcy_project_live);
        addItemType(5, R.layout.item_shader_relcy_project_live);
        addItemType(3, R.layout.item_shader_relcy_project_live);
        addItemType(4, R.layout.item_shader_relcy_project_live);
        addItemType(0, R.layout.item_shader_recly_project_content);
        addItemType(1005, R.layout.item_shader_relcy_project_packge);
    }

    @Override
    protected void convert(BaseReclyViewHolder helper, ProjectBean item) {
        View item_v = helper.getView(R.id.item);
        // The white rounded background is applied only when the row has none, so a recycled row
        // keeps the one it got on its first bind.
        if (item_v != null && item_v.getBackground() == null) {
            item_v.setBackground(ResourceUtil.getDrawable(R.drawable.press_raidius_5_color_white, false));
        }


        // Created on the first bind and reused for every later row.
        if (mProjectAdapterHelper == null) {
            mProjectAdapterHelper = new ProjectAdapterHelper();
        }
        mProjectAdapterHelper.convert(helper, item);
    }

    private ProjectAdapterHelper mProjectAdapterHelper;

}
