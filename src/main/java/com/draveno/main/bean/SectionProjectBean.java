package com.draveno.main.bean;

import com.chad.library.adapter.base.entity.SectionMultiEntity;
import com.draveno.inside.bean.ProjectBean;

/**
 * A row of the home page: a section's heading, its empty row, or one of its projects drawn with
 * the background that joins it to the rows beside it.
 */
public class SectionProjectBean extends SectionMultiEntity<ProjectBean> {
    public int backgroudDrawableId;

    public SectionProjectBean(String header) {
        super(true, header);
    }

    public SectionProjectBean(ProjectBean t, int backgroudDrawableId) {
        super(t);
        this.backgroudDrawableId = backgroudDrawableId;
    }

    /**
     * Headings have no "more" page.
     */
    public boolean isClick() {
        return false;
    }

    /**
     * 1001 a heading, 1002 a section without projects, else the project's type.
     */
    @Override
    public int getItemType() {
        if (isHeader) {
            return 1001;
        }
        return t == null ? 1002 : t.getProjectType();
    }
}
