/*
 * Binds each QuestionOption to a row holding a NormalCheckBox, a result icon and a title, and
 * writes the user's choices back into the options' select flags. A tap on a row is passed on to
 * that row's check box. The box's check callback, onCheckedChanged, goes to the single-choice
 * handler (one tracked option and button) or to the multi-choice handler (a list of chosen
 * options), and then to the outer listener. convert picks one of three looks from the flags:
 * read-only when mEdit is false, graded when mShowAnswed is true, and editable otherwise.
 */
package com.draveno.homework.exam.adapter;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.draveno.common.adapter.base.BaseReclyViewHolder;
import com.draveno.common.utils.L;
import com.draveno.common.utils.ObjectUtil;
import com.draveno.common.utils.ResourceUtil;
import com.draveno.common.utils.ViewUtil;
import com.draveno.detail.live.test.bean.QuestionOption;
import com.draveno.homework.R;
import com.draveno.homework.exam.widet.NormalCheckBox;
import com.draveno.inside.widet.linear.ViewGroupLayoutBaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用的单选、多选选项适配器
 * 单选时只保留一个选中项，多选时记录所有选中项；
 * 显示答案时按对错展示结果图标和文字颜色。
 */
public abstract class ExamChooseAdapter extends ViewGroupLayoutBaseAdapter<QuestionOption> implements NormalCheckBox.OnNewCheckedListner {
    /**
     * When true, convert shows the grading and disables every box; setShowAnswed redraws all rows.
     */
    private boolean mShowAnswed; //是否显示答案
    /**
     * Defaults to true; when false, convert returns early with gray read-only styling, before any
     * answer display.
     */
    private boolean mEdit = true;//是否可设置答案。
    /**
     * Picks the handler used by onCheckedChanged, and turns on the first-bind preselection in
     * convert.
     */
    private boolean mIsSingleMode;//是否是单选
    /**
     * Read only while answers are shown: a right option the user missed gets the right icon
     * instead of a checked box.
     */
    private boolean mIsOnlySingleAnswer; //是否有且只有一个答案

    /**
     * The single-mode option whose select flag is set; the flag is cleared when another option
     * replaces it.
     */
    private QuestionOption mSelectOption;//单选式，的用户方案
    /**
     * The button checked last in single mode; used to uncheck it when another is checked, and to
     * stop it being unchecked.
     */
    private CompoundButton mSelectCompoundButton;//被选中的button

    /**
     * Created on the first multi-choice change, so it stays null until then and
     * getSelectOptionOptionList can return null.
     */
    private List<QuestionOption> mSelectOptionOptionList; //多选式的用户答案


    private OnExamCheckedListner mOnExamCheckedListner;

    public ExamChooseAdapter(List<QuestionOption> data) {
        super(data);
        // A tap anywhere on the row toggles its box through performClick; disabled boxes
        // (read-only or graded) are skipped.
        setOnItemClickListener(new OnItemClickListener<QuestionOption>() {
            @Override
            public void onItemClicked(ViewGroupLayoutBaseAdapter<QuestionOption> adapter, View view, QuestionOption data, int position) {
                View checkBox = view.findViewById(R.id.checkbox);
                if (checkBox != null && checkBox.isEnabled()) {
                    checkBox.performClick();
                }
            }
        });
    }


    /**
     * 公共的item视图的一些东西，比如，标题等。
     */
    public abstract void exportItemView(View view);

    @Override
    public int getLayoutId(QuestionOption item) {
        return R.layout.item_relcy_exam_single_choose;
    }

    @Override
    public void convert(@NonNull BaseReclyViewHolder holder, QuestionOption item) {
        L.e("本地内存地址==" + hashCode() + "&& item==" + item.getName());
        exportItemView(holder.getView(R.id.container));

        // The position stored as the box tag is how onCheckedChanged finds the option in mData
        // again.
        final int position = holder.getObjectPosition();
        NormalCheckBox checkBox = holder.getView(R.id.checkbox);
        checkBox.setTag(position);
        checkBox.setText(item.getName());
        checkBox.setOnNewCheckedListner(this);

        ImageView imgResult = holder.getView(R.id.img_result);
        TextView textView = holder.getView(R.id.tv_title);
        textView.setText(item.getTitle());
        boolean isSelectOption = item.isSelect(); //是用户所选择的选项
        boolean isRightOption = item.isRight(); //这是不是正确的答案。

        // After setData, the first single-mode row found already selected is registered as the
        // tracked button and option, so a later pick can uncheck it; clearing the flag limits this
        // to one row.
        if (mIsFirstInit && isSelectOption && mIsSingleMode) {//单选的第一次进来，防止已经选中的状态下，重新加进来已经选择的。
            singleCheckedChanged(position, checkBox, true);
            mIsFirstInit = false;
        }

        // Read-only: a selected option gets the gray1 background with white text, and the others
        // gray4 with normal text.
        if (!mEdit) {//如果不可设置答案
            ViewUtil.setVisibility(imgResult, View.INVISIBLE);
            ViewUtil.setVisibility(checkBox, View.VISIBLE);
            checkBox.setEnabled(false);
            checkBox.setBackground(isSelectOption ? ResourceUtil.getDrawable(R.drawable.round_gray1, true) : ResourceUtil.getDrawable(R.drawable.round_gray4, true));
            checkBox.setTextColor(ResourceUtil.getColor(isSelectOption ? R.color.white : R.color.textColor));
            return;
        }

        // Graded display splits on right/selected: right and picked gets the right icon and global
        // color; wrong and picked gets the error icon and red; right and missed depends on
        // mIsOnlySingleAnswer; wrong and missed gets a plain unchecked box.
        if (mShowAnswed) {//如果显示答案
            checkBox.setEnabled(!mShowAnswed);
            if (isRightOption && isSelectOption) {//对了
                imgResult.setImageDrawable(ResourceUtil.getDrawable(R.drawable.icon_option_right, true));
                ViewUtil.setVisibility(imgResult, View.VISIBLE);
                ViewUtil.setVisibility(checkBox, View.INVISIBLE);
                ViewUtil.setTextColor(textView, ResourceUtil.getColor(R.color.global));
            } else if (!isRightOption && isSelectOption) {//所选答案错误
                imgResult.setImageDrawable(ResourceUtil.getDrawable(R.drawable.icon_option_error, true));
                ViewUtil.setVisibility(imgResult, View.VISIBLE);
                ViewUtil.setVisibility(checkBox, View.INVISIBLE);
                ViewUtil.setTextColor(textView, ResourceUtil.getColor(R.color.red));

            } else if (isRightOption && !isSelectOption) {//对的 但是没选择
                if (mIsOnlySingleAnswer) {//如果有且只有一个答案，直接显示正确图标
                    imgResult.setImageDrawable(ResourceUtil.getDrawable(R.drawable.icon_option_right, true));
                    ViewUtil.setVisibility(imgResult, View.VISIBLE);
                    ViewUtil.setVisibility(checkBox, View.INVISIBLE);
                } else {
                    // With several right answers, a missed one is shown as a checked box, so the
                    // full answer set stays visible.
                    checkBox.setChecked(true);
                    ViewUtil.setVisibility(imgResult, View.INVISIBLE);
                    ViewUtil.setVisibility(checkBox, View.VISIBLE);
                }
                ViewUtil.setTextColor(textView, ResourceUtil.getColor(R.color.textColor));
            } else if (!isRightOption && !isSelectOption) {//错的没选择
                ViewUtil.setVisibility(imgResult, View.INVISIBLE);
                ViewUtil.setVisibility(checkBox, View.VISIBLE);
                checkBox.setChecked(false);
                ViewUtil.setTextColor(textView, ResourceUtil.getColor(R.color.textColor));
            }
        } else {
            // Editable: the box is enabled, and its checked state is restored from the option's
            // flag, which a reused row needs.
            checkBox.setEnabled(!mShowAnswed);
            ViewUtil.setVisibility(imgResult, View.INVISIBLE);
            ViewUtil.setVisibility(checkBox, View.VISIBLE);
            ViewUtil.setTextColor(textView, ResourceUtil.getColor(R.color.textColor));
            checkBox.setChecked(item.isSelect());
        }

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Integer position = ViewUtil.getTag(buttonView, Integer.class);
        // A box without an Integer tag was not bound by convert, so the event is ignored.
        if (position == null) return;

        if (mIsSingleMode) {
            singleCheckedChanged(position, buttonView, isChecked);
        } else {
            moreCheckedChanged(position, buttonView, isChecked);
        }
        // The outer listener runs after the internal state and flags are updated, so it sees the
        // new selection.
        if (mOnExamCheckedListner != null) {
            mOnExamCheckedListner.onCheckedChanged(position, buttonView, isChecked); //将事件传递给上层使用
        }
    }


    private void singleCheckedChanged(int position, CompoundButton buttonView, boolean isChecked) {
        // Unchecking the tracked button is undone, so single mode cannot end with nothing
        // selected. Example: B is checked and B is tapped again, so isChecked is false on the same
        // button and it is checked again.
        if (!isChecked && ObjectUtil.isSame(mSelectCompoundButton, buttonView)) {
            buttonView.setChecked(true);
        } else if (isChecked) {
            // mSelectCompoundButton is reassigned before last is unchecked, so any check callback
            // raised by that uncheck does not match the tracked button and is not reverted.
            CompoundButton last = mSelectCompoundButton;
            mSelectCompoundButton = buttonView;
            if (last != null && last != buttonView) {
                last.setChecked(false);
            }
            QuestionOption temp = mData.get(position);
            if (mSelectOption != null) {
                mSelectOption.setSelect(false); //取消上一个选项的选择状态
            }
            mSelectOption = temp;
            mSelectOption.setSelect(true);
        }
    }

    private void moreCheckedChanged(int position, CompoundButton buttonView, boolean isChecked) {
        if (mSelectOptionOptionList == null) {
            mSelectOptionOptionList = new ArrayList<>();
        }

        QuestionOption questionOption = mData.get(position);

        // The contains checks stop a repeated check event from adding the option twice or clearing
        // a flag it never set.
        if (isChecked && !mSelectOptionOptionList.contains(questionOption)) {
            mSelectOptionOptionList.add(questionOption);
            questionOption.setSelect(true);
        } else if (!isChecked && mSelectOptionOptionList.contains(questionOption)) {
            mSelectOptionOptionList.remove(questionOption);
            questionOption.setSelect(false);
        }
    }

    /**
     * 获得多选的用户答案
     */
    public List<QuestionOption> getSelectOptionOptionList() {
        return mSelectOptionOptionList;
    }

    /**
     * Must be set before the first bind, since the preselection step in convert reads it.
     */
    public void setSingleMode(boolean singleMode) {
        mIsSingleMode = singleMode;
    }

    public boolean isShowAnswed() {
        return mShowAnswed;
    }

    /**
     * Set by setData, and cleared once a preselected single-mode option has been registered.
     */
    private boolean mIsFirstInit;

    @Override
    public void setData(List<QuestionOption> data) {
        mIsFirstInit = true;
        super.setData(data);
    }

    public void setShowAnswed(boolean showAnswed) {
        mShowAnswed = showAnswed;
        // Redraws every row so that each one re-runs the graded or editable branch.
        notifyDataChanged();
    }

    public void setOnExamCheckedListner(OnExamCheckedListner aListner) {
        mOnExamCheckedListner = aListner;
    }

    public void setOnlySingleAnswer(boolean onlySingleAnswer) {
        mIsOnlySingleAnswer = onlySingleAnswer;
    }

    /**
     * 是否可设置答案
     */
    public void setEdit(boolean edit) {
        // Does not redraw by itself; it takes effect on the next bind.
        mEdit = edit;
    }

    /**
     * Gets the position, button and checked state after this adapter has updated its own selection
     * state.
     */
    public interface OnExamCheckedListner {
        public void onCheckedChanged(int position, CompoundButton buttonView, boolean isChecked);
    }

}
