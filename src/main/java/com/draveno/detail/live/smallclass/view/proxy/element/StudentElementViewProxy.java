/*
 * A member tile for a student; it only supplies the student tile layout to the base element proxy.
 */
package com.draveno.detail.live.smallclass.view.proxy.element;

import com.draveno.detail.R;

/**
 * 学员的视频格
 */
public class StudentElementViewProxy extends BaseElementViewProxy {
    @Override
    public int getLayoutId() {
        return R.layout.view_element_student;
    }
}
