package com.draveno.main.view;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.draveno.common.utils.WordUtil;
import com.draveno.main.R;

/**
 * Counts down on a get-code button after a code was sent: the button is disabled and shows the
 * seconds left, then offers a new code again.
 */
public class CodeCountDownTimer extends CountDownTimer {
    private final TextView mBtnGetCode;

    public CodeCountDownTimer(TextView btnGetCode) {
        super(60000, 1000);
        mBtnGetCode = btnGetCode;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        mBtnGetCode.setEnabled(false);
        mBtnGetCode.setText(WordUtil.getString(R.string.login_code_countdown, (int) Math.ceil(millisUntilFinished / 1000.0)));
    }

    @Override
    public void onFinish() {
        mBtnGetCode.setEnabled(true);
        mBtnGetCode.setText(R.string.login_get_code);
    }
}
