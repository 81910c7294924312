/*
 * Lists lecturers by inflating one item_tutor row per bean into the content view, in list order,
 * with a tag on main lecturers.
 */
package com.draveno.detail.view.proxy;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draveno.common.proxy.RxViewProxy;
import com.draveno.detail.R;
import com.draveno.inside.bean.LecturerBean;

import java.util.List;

/**
 * 讲师和辅导老师，主讲排在前面并标出
 */
public class TutorItemViewProxy extends RxViewProxy {

    @Override
    public int getLayoutId() {
        return R.layout.view_tutor;
    }

    public void setLecturerBeanToUI(List<LecturerBean> list) {
        // Clears earlier rows so repeated calls replace the list instead of adding to it; needs
        // the content view to exist.
        mContentView.removeAllViews();
        for (LecturerBean bean : list) {
            View item = LayoutInflater.from(getActivity()).inflate(R.layout.item_tutor, mContentView, false);
            ((TextView) item.findViewById(R.id.tv_name)).setText(bean.getUserNiceName());
            // The tag shows only when getIsMainLecturer is 1; any other value hides it.
            item.findViewById(R.id.tv_tag).setVisibility(bean.getIsMainLecturer() == 1 ? View.VISIBLE : View.GONE);
            mContentView.addView(item);
        }
    }
}
