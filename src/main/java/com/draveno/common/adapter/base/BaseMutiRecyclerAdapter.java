package com.draveno.common.adapter.base;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * Multi-type list adapter; subclasses register a layout per item type with addItemType.
 */
public abstract class BaseMutiRecyclerAdapter<T extends MultiItemEntity, K extends BaseViewHolder> extends BaseMultiItemQuickAdapter<T, K> {

    public BaseMutiRecyclerAdapter(List<T> data) {
        super(data);
    }
}
