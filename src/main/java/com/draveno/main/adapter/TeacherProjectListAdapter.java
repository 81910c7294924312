/*
 * Binds TeacherProjectBean entries into one teacher live-course layout, showing the title,
 * thumbnail, start time and a live-status label. The status text and its color both come from the
 * islive value.
 */
package com.draveno.main.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.draveno.common.adapter.base.BaseReclyViewHolder;
import com.draveno.common.adapter.base.BaseRecyclerAdapter;
import com.draveno.common.utils.ResourceUtil;
import com.draveno.inside.bean.TeacherProjectBean;
import com.draveno.main.R;

import java.util.List;

public class TeacherProjectListAdapter extends BaseRecyclerAdapter<TeacherProjectBean, BaseReclyViewHolder> {


    public TeacherProjectListAdapter(List<TeacherProjectBean> datas) {
        super(datas);
    }

    @Override
    protected void convert(@NonNull BaseReclyViewHolder helper, TeacherProjectBean item) {
        View view = helper.getView(R.id.item);
        // The background is set only when it is missing, so recycled rows keep the first one.
        if (view != null && view.getBackground() == null) {
            view.setBackground(ResourceUtil.getDrawable(R.drawable.press_raidius_5_color_white, false));
        }
        helper.setText(R.id.tv_title, item.getName());
        helper.setImageUrl(item.getThumb(), R.id.img_thumb);
        helper.setText(R.id.tv_lesson, item.getStarttime());
        String name;
        boolean isWaiting = false;
        // A value of 1 means waiting to go live and is the only highlighted case, 0 means the
        // start time has not been reached, and any other value, negative ones included, shows
        // ended.
        switch (item.getIslive()) {
            case 1:
                name = "等待开播";
                isWaiting = true;
                break;
            case 0:
                name = "未到开播时间";
                break;
            default:
                name = "已结束";
                break;

        }
        helper.setText(R.id.tv_name, name);
        TextView tv_name = helper.getView(R.id.tv_name);
        if (isWaiting) {
            // Opaque green as an ARGB literal marks the waiting state; every other state uses the
            // gray2 resource color, which also resets the color on recycled rows.
            tv_name.setTextColor(0xFF38DAA6);
        } else {
            tv_name.setTextColor(ResourceUtil.getColor(R.color.gray2));
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_teacher_live_project_course;
    }
}
