package com.draveno.homework.exam.view.proxy.question.item;

import com.draveno.common.proxy.RxViewProxy;
import com.draveno.homework.exam.bean.ExamQuestionBean;

/**
 * The answer area of one question: shows the bean's options or input for its exam state and hands
 * a finished answer to the question page through OnCommitListner.
 */
public abstract class BaseItemQuestionViewProxy extends RxViewProxy {
    protected ExamQuestionBean mData;
    private OnCommitListner mOnCommitListner;

    public void setData(ExamQuestionBean data) {
        mData = data;
    }

    /**
     * Shows the answer area for the bean's exam state.
     */
    public abstract void observerAnswerd();

    protected void commitAnswer() {
        if (mOnCommitListner != null) {
            mOnCommitListner.commit();
        }
    }

    public void setOnCommitListner(OnCommitListner listner) {
        mOnCommitListner = listner;
    }

    public interface OnCommitListner {
        void commit();
    }
}
