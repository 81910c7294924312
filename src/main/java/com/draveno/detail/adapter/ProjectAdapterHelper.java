/*
 * Binds a project row: cover image from the thumb URL, title text, and price text coloured by the
 * project's pay type.
 */
package com.draveno.detail.adapter;

import android.widget.TextView;

import com.draveno.common.adapter.base.BaseReclyViewHolder;
import com.draveno.detail.R;
import com.draveno.inside.bean.ProjectBean;
import com.draveno.inside.busniess.ui.UIFactory;

/**
 * 项目列表行：封面、标题、价格
 */
public class ProjectAdapterHelper {

    public void convert(BaseReclyViewHolder holder, ProjectBean bean) {
        holder.setImageUrl(bean.getThumb(), R.id.img_thumb);
        holder.setText(R.id.tv_title, bean.getTitle());
        TextView price = holder.getView(R.id.tv_price);
        price.setText(bean.getHandlePrice());
        price.setTextColor(getPriceTextViewColor(bean));
    }

    /**
     * The colour comes from UIFactory, keyed only by the bean's pay type. Being public, it can be
     * used apart from convert.
     */
    public int getPriceTextViewColor(ProjectBean bean) {
        return UIFactory.getPriceViewColor(bean.getPaytype());
    }
}
