/*
 * Fill-in-the-blank answer rows: convert binds each option to a numbered EditText whose text is
 * written straight into the option's name. After each edit the listener is told whether every
 * option now has a name. setEdit locks or unlocks all inputs by binding the rows again.
 */
package com.draveno.homework.exam.adapter;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.draveno.common.adapter.base.BaseReclyViewHolder;
import com.draveno.detail.live.test.bean.QuestionOption;
import com.draveno.homework.R;
import com.draveno.inside.widet.linear.ViewGroupLayoutBaseAdapter;

import java.util.List;

/**
 * One numbered input per blank; what is typed becomes the option's name, and the listener hears
 * whether every blank is filled.
 */
public class ExamFullBlankAdapter extends ViewGroupLayoutBaseAdapter<QuestionOption> {
    private boolean mEdit = true;
    private OnEditTextListner mOnEditTextListner;

    public ExamFullBlankAdapter(List<QuestionOption> data) {
        super(data);
    }

    @Override
    public int getLayoutId(QuestionOption item) {
        return R.layout.item_exam_full_blank;
    }

    @Override
    public void convert(@NonNull BaseReclyViewHolder holder, QuestionOption item) {
        // Numbers start at 1, so the third row shows "3.".
        holder.setText(R.id.tv_title, (holder.getObjectPosition() + 1) + ".");
        EditText editText = holder.getView(R.id.et_answer);
        // Rows are reused, so the watcher from the previous bind is kept in the tag and removed
        // first; otherwise it would keep writing into the previous option.
        Object old = editText.getTag();
        if (old instanceof TextWatcher) {
            editText.removeTextChangedListener((TextWatcher) old);
        }
        // setText runs after the old watcher is removed and before the new one is added, so
        // filling the row triggers neither a write-back nor a completion callback.
        editText.setText(item.getName());
        editText.setEnabled(mEdit);
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The option object itself is updated, so the typed answers are read from the data
                // list.
                item.setName(s.toString());
                if (mOnEditTextListner != null) {
                    mOnEditTextListner.isCompelete(isCompelete());
                }
            }
        };
        editText.setTag(watcher);
        editText.addTextChangedListener(watcher);
    }

    private boolean isCompelete() {
        // An empty or null name counts as unfilled; an empty list counts as complete.
        for (QuestionOption option : mData) {
            if (TextUtils.isEmpty(option.getName())) {
                return false;
            }
        }
        return true;
    }

    public void setEdit(boolean edit) {
        mEdit = edit;
        // Binding the rows again applies the flag to every row's EditText.
        notifyDataChanged();
    }

    public void setOnEditTextListner(OnEditTextListner listner) {
        mOnEditTextListner = listner;
    }

    public interface OnEditTextListner {
        void isCompelete(boolean complete);
    }
}
