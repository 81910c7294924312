/*
 * An ImageView that acts as a check box by swapping between on and off drawables; a tap flips the
 * state and reports the new value.
 */
package com.draveno.common.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.draveno.common.R;

/**
 * A check box drawn as an image: a tap toggles it and tells the listener; setChecked does not.
 */
public class CheckImageView extends ImageView {

    public interface OnCheckClickListner {
        void onCheckClick(CheckImageView view, boolean checked);
    }

    private boolean mChecked;
    private OnCheckClickListner mCheckClickListner;

    public CheckImageView(Context context) {
        this(context, null);
    }

    public CheckImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Sets the off image, so the view starts unchecked.
        setChecked(false);
        // A setOnClickListener call from outside would replace this toggling.
        setOnClickListener(v -> {
            setChecked(!mChecked);
            if (mCheckClickListner != null) {
                // The listener receives the state after the flip.
                mCheckClickListner.onCheckClick(this, mChecked);
            }
        });
    }

    public void setChecked(boolean checked) {
        mChecked = checked;
        setImageResource(checked ? R.drawable.cw_check_on : R.drawable.cw_check_off);
    }

    public void setCheckClickListner(OnCheckClickListner listner) {
        mCheckClickListner = listner;
    }
}
