/*
 * Runs a timer that ticks once a second on the main thread. Callers set the mode, total, prefix
 * and listeners, then call start. Each tick derives the seconds from elapsedRealtime since the
 * start, formats them with the prefix and notifies the listeners. A countdown stops after calling
 * compelete at zero, and clear stops either kind of timer.
 */
package com.draveno.common.business;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 计时器：状态 1 为倒计时，其余为正计时；每秒在主线程回调一次格式化后的时间
 */
public class TimeModel {
    private static final int STATE_COUNT_DOWN = 1;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<TimeListner> mListners = new ArrayList<>();
    private String mBeforeString = "";
    private int mTotalUseTime;//总时长，秒
    private int mState;
    private int mParserMode;
    private long mStartTime;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            // Derived from the start time rather than counted tick by tick, so late ticks add no
            // drift; 30.4 s elapsed gives 30.
            long used = (SystemClock.elapsedRealtime() - mStartTime) / 1000;
            // A countdown is clamped at 0: with a total of 90 and 30 seconds used it shows 60
            // ("01:00"), and with 95 used it shows 0.
            long second = mState == STATE_COUNT_DOWN ? Math.max(mTotalUseTime - used, 0) : used;
            String text = mBeforeString + parse(second);
            // Iterating over a copy lets a listener call clear or add listeners during the
            // callback without breaking the loop.
            for (TimeListner listner : new ArrayList<>(mListners)) {
                listner.time(text);
                if (mState == STATE_COUNT_DOWN) {
                    listner.remainTime(second);
                }
            }
            if (mState == STATE_COUNT_DOWN && second <= 0) {
                for (TimeListner listner : new ArrayList<>(mListners)) {
                    listner.compelete();
                }
                // Returning without reposting ends the countdown; counting up goes on until clear.
                return;
            }
            mHandler.postDelayed(this, 1000);
        }
    };

    public void setBeforeString(String beforeString) {
        mBeforeString = beforeString == null ? "" : beforeString;
    }

    /**
     * @param totalUseTime 秒
     */
    public void setTotalUseTime(int totalUseTime) {
        mTotalUseTime = totalUseTime;
    }

    public void setState(int state) {
        mState = state;
    }

    /**
     * 时间格式：5 为 时:分:秒，其余为 分:秒
     */
    public void setParserMode(int parserMode) {
        mParserMode = parserMode;
    }

    public void addTimeListner(TimeListner listner) {
        mListners.add(listner);
    }

    /**
     * 从头开始计时，已经在计时则重新开始
     */
    public void start() {
        mHandler.removeCallbacks(mTick);
        mStartTime = SystemClock.elapsedRealtime();
        // The first tick runs at once on the caller's thread; later ticks run on the main looper.
        mTick.run();
    }

    /**
     * 停止计时并移除监听
     */
    public void clear() {
        mHandler.removeCallbacks(mTick);
        mListners.clear();
    }

    private String parse(long second) {
        if (mParserMode == 5) {
            // 3725 s gives "01:02:05"; in the minutes mode the minutes do not wrap, so 3725 gives
            // "62:05".
            return String.format(Locale.US, "%02d:%02d:%02d", second / 3600, second / 60 % 60, second % 60);
        }
        return String.format(Locale.US, "%02d:%02d", second / 60, second % 60);
    }

    public interface TimeListner {
        void time(String timeText);

        void remainTime(long second);

        void compelete();
    }
}
