package com.draveno.homework.exam.widet;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import androidx.appcompat.widget.AppCompatCheckBox;

/**
 * A check box that reports only the user's own toggles; setChecked from code stays silent, so an
 * adapter can restore states while binding without answering for the user.
 */
public class NormalCheckBox extends AppCompatCheckBox {
    private OnNewCheckedListner mOnNewCheckedListner;

    public NormalCheckBox(Context context) {
        super(context);
    }

    public NormalCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnNewCheckedListner(OnNewCheckedListner listner) {
        mOnNewCheckedListner = listner;
    }

    @Override
    public void toggle() {
        super.toggle();
        if (mOnNewCheckedListner != null) {
            mOnNewCheckedListner.onCheckedChanged(this, isChecked());
        }
    }

    public interface OnNewCheckedListner {
        void onCheckedChanged(CompoundButton buttonView, boolean isChecked);
    }
}
