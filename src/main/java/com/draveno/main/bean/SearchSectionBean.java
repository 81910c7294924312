package com.draveno.main.bean;

import com.chad.library.adapter.base.entity.SectionMultiEntity;
import com.draveno.inside.bean.ProjectBean;

/**
 * A row of the search results: a heading (with or without "more"), a teacher or a project.
 */
public class SearchSectionBean extends SectionMultiEntity<Object> {
    public boolean isNeedMore;

    public SearchSectionBean(boolean isHeader, boolean isNeedMore, String header) {
        super(isHeader, header);
        this.isNeedMore = isNeedMore;
    }

    public SearchSectionBean(Object t) {
        super(t);
    }

    /**
     * 1001 a heading, 100 a teacher, else the project's type.
     */
    @Override
    public int getItemType() {
        if (isHeader) {
            return 1001;
        }
        return t instanceof ProjectBean ? ((ProjectBean) t).getProjectType() : 100;
    }
}
