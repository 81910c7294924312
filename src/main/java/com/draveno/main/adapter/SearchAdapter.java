/*
 * Shows search results as a sectioned list of SearchSectionBean items: headers, lecturer rows of
 * type 100, and project rows of types 0 to 5 and 1005. Binding and clicks both switch on the same
 * item type. Project rows are filled by a lazily created ProjectAdapterHelper, and lecturer rows
 * by avatar and name. A click opens a project through IntentInsHelper, a lecturer's home page, or,
 * from a header marked isNeedMore, the related-teacher list for the key id given to setKeyId. The
 * stored Context starts each of these screens.
 */
package com.draveno.main.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.draveno.common.adapter.base.BaseMutiRecyclerAdapter;
import com.draveno.common.adapter.base.BaseReclyViewHolder;
import com.draveno.common.custom.DrawableTextView;
import com.draveno.common.utils.L;
import com.draveno.common.utils.ResourceUtil;
import com.draveno.common.utils.WordUtil;
import com.draveno.detail.adapter.ProjectAdapterHelper;
import com.draveno.detail.business.IntentInsHelper;
import com.draveno.inside.bean.LecturerBean;
import com.draveno.inside.bean.ProjectBean;
import com.draveno.main.R;
import com.draveno.main.bean.SearchSectionBean;
import com.draveno.main.view.activity.RelevantTeacherActivity;
import com.draveno.main.view.activity.TeacherHomeActivity;

import java.util.List;

public class SearchAdapter extends BaseMutiRecyclerAdapter<SearchSectionBean, BaseReclyViewHolder> {
    private Context mContext;
    private String mKeyId;
    private Drawable mItemDrawable;
    private ProjectAdapterHelper mProjectAdapterHelper;


    public SearchAdapter(List<SearchSectionBean> data, Context context) {
        super(data);
        mContext = context;
        addItemType(1001, R.layout.item_recly_head_home_page);
        // Headers reuse the home-page header layout, type 100 is the lecturer row, and project
        // types 2 to 5 share the live layout.
        addItemType(100, R.layout.item_recly_search_teacher);
        addItemType(1, R.layout.item_relcy_project_course);
        addItemType(2, R.layout.item_relcy_project_live);
        addItemType(5, R.layout.item_relcy_project_live);
        addItemType(3, R.layout.item_relcy_project_live);
        addItemType(4, R.layout.item_relcy_project_live);
        addItemType(0, R.layout.item_relcy_project_content);
        addItemType(1005, R.layout.item_relcy_project_packge);
        // Loaded once per adapter and kept as the template for project-row backgrounds.
        mItemDrawable = ResourceUtil.getDrawable(R.drawable.bound_color_white_bolder_gray_radius_5, false);
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Dispatch follows the same type groups as convert, and any other type does
                // nothing on click.
                SearchSectionBean item = getItem(position);
                int type = item.getItemType();
                L.e("itemType==" + type);
                switch (type) {
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 1005:
                        clickProject(item);
                        break;
                    case 100:
                        clickLecture(item);
                        break;
                    case 1001:
                        clickHead(item);
                        break;
                }
            }
        });
    }

    /**
     * Used only when a header with isNeedMore is clicked; until this is called, the
     * related-teacher screen is passed null.
     */
    public void setKeyId(String keyId) {
        mKeyId = keyId;
    }

    private void clickLecture(SearchSectionBean item) {
        Object obj = item.t;
        // The instanceof check means a lecturer row whose payload is missing or of another type is
        // ignored on click.
        if (obj != null && obj instanceof LecturerBean) {
            LecturerBean data = ((LecturerBean) obj);
            TeacherHomeActivity.forward(mContext, data.getId());

        }
    }

    private void clickProject(SearchSectionBean item) {
        Object obj = item.t;
        if (obj != null && obj instanceof ProjectBean) {
            IntentInsHelper.forward(mContext, new Intent(), (ProjectBean) obj);

        }
    }


    private void clickHead(SearchSectionBean item) {
        // Headers without isNeedMore do nothing when clicked, which matches convertHead hiding
        // their more link.
        if (item.isNeedMore) {
            RelevantTeacherActivity.forward(mContext, mKeyId);
        }
    }


    @Override
    protected void convert(BaseReclyViewHolder helper, SearchSectionBean item) {
        int type = item.getItemType();
        switch (type) {
            //内容
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 1005:
                // Each project row gets its own copy of the drawable built in the constructor.
                View item_view = helper.getView(R.id.item);
                if (item_view != null) {
                    item_view.setBackground(mItemDrawable.getConstantState().newDrawable());
                }
                if (mProjectAdapterHelper == null) {
                    mProjectAdapterHelper = new ProjectAdapterHelper();
                }
                // Unlike clickProject, this casts without an instanceof check, so every
                // project-type item must carry a ProjectBean.
                mProjectAdapterHelper.convert(helper, (ProjectBean) item.t);
                break;
            //讲师
            case 100:
                convertLecture(helper, item);
                break;
            case 1001:
                convertHead(helper, item);
                break;
        }
    }

    private void convertHead(BaseReclyViewHolder helper, SearchSectionBean item) {
        if (item.isNeedMore) {
            DrawableTextView view = helper.getView(R.id.tv_more);
            if (view != null) {
                // The arrow is attached once, so recycled header views keep the drawable from
                // their first bind.
                if (view.getRightDrawable() == null) {
                    view.setRightDrawable(ResourceUtil.getDrawable(R.mipmap.icon_arrow_right, false));
                }
            }
            helper.setVisible(R.id.tv_more, true);
        } else {
            helper.setVisible(R.id.tv_more, false);
        }
        // The text is set on every bind, whether or not the link is visible, so a recycled view
        // always shows the look-more string.
        helper.setText(R.id.tv_more, WordUtil.getString(R.string.look_more));
        helper.setText(R.id.tv_head_title, item.header);
    }

    private void convertLecture(BaseReclyViewHolder helper, SearchSectionBean item) {
        // Like the project path, this casts item.t directly, so type-100 items must hold a
        // LecturerBean.
        LecturerBean data = (LecturerBean) item.t;
        helper.setImageUrl(data.getAvatar(), R.id.img_avator);
        helper.setText(R.id.tv_name, data.getUserNiceName());
    }
}
