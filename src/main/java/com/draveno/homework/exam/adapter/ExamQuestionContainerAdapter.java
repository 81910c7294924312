/*
 * Shows each ExamQuestionBean in one shared container layout and hands its rendering to an
 * ExamQuestionViewProxy chosen by item type: single choice for types 0 and 1, multiple choice for
 * 2 and 5, written answer for 3, and fill-in-blank for 4. One proxy is created per container view,
 * stored in mArrayMap, registered with the BaseProxyMannger, and reused when that container is
 * recycled for another question. Each bound question remembers its proxy, and getItemProxy uses
 * that to reach a proxy only while it still shows that question. onFirstConvert runs after the
 * first bind, and again after setData(int, …).
 */
package com.draveno.homework.exam.adapter;

import android.util.ArrayMap;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.draveno.common.adapter.base.BaseReclyViewHolder;
import com.draveno.common.proxy.BaseProxyMannger;
import com.draveno.homework.R;
import com.draveno.homework.exam.bean.ExamQuestionBean;
import com.draveno.homework.exam.view.proxy.question.ExamQuestionViewProxy;
import com.draveno.homework.exam.view.proxy.question.item.FullBlankViewProxy;
import com.draveno.homework.exam.view.proxy.question.item.MoreChooseViewProxy;
import com.draveno.homework.exam.view.proxy.question.item.SingleChooseViewProxy;
import com.draveno.homework.exam.view.proxy.question.item.WriteViewProxy;

import java.util.List;

public abstract class ExamQuestionContainerAdapter extends BaseMultiItemQuickAdapter<ExamQuestionBean, BaseReclyViewHolder> {
    /**
     * Keyed by container view, so a recycled holder reuses its existing proxy rather than building
     * a new one.
     */
    private ArrayMap<View, ExamQuestionViewProxy> mArrayMap;
    private BaseProxyMannger mBaseProxyMannger;
    /**
     * Only read when a proxy is created, so set it before the first bind; proxies made earlier
     * keep the value they got.
     */
    private ExamQuestionViewProxy.OnAnswerListner mOnAnswerListner;
    /**
     * Starts true, is cleared after the first convert, and is set again by setData(int, …).
     */
    private boolean mFirst = true;

    public ExamQuestionContainerAdapter(List<ExamQuestionBean> data, BaseProxyMannger baseProxyMannger) {
        super(data);
        addItemType(1, R.layout.item_exam_question_container);
        addItemType(0, R.layout.item_exam_question_container);
        addItemType(2, R.layout.item_exam_question_container);
        addItemType(3, R.layout.item_exam_question_container);
        addItemType(4, R.layout.item_exam_question_container);
        addItemType(5, R.layout.item_exam_question_container);
        mBaseProxyMannger = baseProxyMannger;
    }


    @Override
    protected void convert(@NonNull BaseReclyViewHolder holder, ExamQuestionBean item) {
        if (mArrayMap == null) {
            mArrayMap = new ArrayMap<>();
        }

        // There is no default branch: a view type outside 0–5 leaves the row unbound.
        switch (holder.getItemViewType()) {
            case 0:
                convertJudge(holder, item);
                break;
            case 1:
                convertSingleChoose(holder, item);
                break;
            case 2:
                convertMoreChoose(holder, item);
                break;
            case 3:
                convertWrite(holder, item);
                break;
            case 4:
                convertFullBlank(holder, item);
                break;
            case 5:
                convertMoreChoose(holder, item);
                break;
        }

        if (mFirst) {//首次convert后回调一次
            // Runs at the end of the convert call that bound a row while the flag was set, after
            // that row's proxy has its data.
            onFirstConvert();
            mFirst = false;
        }
    }

    /**
     * 第一次converrt，Item都被创建出来了
     */
    public abstract void onFirstConvert();

    //单选
    private void convertSingleChoose(BaseReclyViewHolder holder, ExamQuestionBean item) {
        ViewGroup root = holder.getView(R.id.container);
        ExamQuestionViewProxy proxy = mArrayMap.get(root);
        if (proxy == null) {
            proxy = new ExamQuestionViewProxy();
            proxy.setOnAnswerListner(mOnAnswerListner);
            mArrayMap.put(root, proxy);
            proxy.setBaseItemView(new SingleChooseViewProxy());
            // The proxy is also registered with the manager under its default tag, in addition to
            // being stored in the map.
            mBaseProxyMannger.addViewProxy(root, proxy, proxy.getDefaultTag());
        }
        // The item keeps the proxy last bound to it. After recycling, that proxy may already be
        // showing another item, which getItemProxy checks.
        item.setViewProxy(proxy);
        proxy.setData(item);
    }

    /**
     * True/false questions reuse the single-choice item view, the same as type 1.
     */
    private void convertJudge(BaseReclyViewHolder holder, ExamQuestionBean item) {
        ViewGroup root = holder.getView(R.id.container);
        ExamQuestionViewProxy proxy = mArrayMap.get(root);
        if (proxy == null) {
            proxy = new ExamQuestionViewProxy();
            proxy.setOnAnswerListner(mOnAnswerListner);
            mArrayMap.put(root, proxy);
            proxy.setBaseItemView(new SingleChooseViewProxy());
            mBaseProxyMannger.addViewProxy(root, proxy, proxy.getDefaultTag());
        }
        item.setViewProxy(proxy);
        proxy.setData(item);
    }

    private void convertMoreChoose(BaseReclyViewHolder holder, ExamQuestionBean item) {
        ViewGroup root = holder.getView(R.id.container);
        ExamQuestionViewProxy proxy = mArrayMap.get(root);
        if (proxy == null) {
            proxy = new ExamQuestionViewProxy();
            proxy.setOnAnswerListner(mOnAnswerListner);
            mArrayMap.put(root, proxy);
            // Types 2 and 5 both arrive here, so they look and act the same.
            proxy.setBaseItemView(new MoreChooseViewProxy());
            mBaseProxyMannger.addViewProxy(root, proxy, proxy.getDefaultTag());
        }
        item.setViewProxy(proxy);
        proxy.setData(item);
    }

    //问答
    private void convertWrite(BaseReclyViewHolder holder, ExamQuestionBean item) {
        ViewGroup root = holder.getView(R.id.container);
        ExamQuestionViewProxy proxy = mArrayMap.get(root);
        if (proxy == null) {
            proxy = new ExamQuestionViewProxy();
            proxy.setOnAnswerListner(mOnAnswerListner);
            mArrayMap.put(root, proxy);
            proxy.setBaseItemView(new WriteViewProxy());
            mBaseProxyMannger.addViewProxy(root, proxy, proxy.getDefaultTag());
        }
        item.setViewProxy(proxy);
        proxy.setData(item);
    }

    //填空
    private void convertFullBlank(BaseReclyViewHolder holder, ExamQuestionBean item) {
        ViewGroup root = holder.getView(R.id.container);
        ExamQuestionViewProxy proxy = mArrayMap.get(root);
        if (proxy == null) {
            proxy = new ExamQuestionViewProxy();
            proxy.setOnAnswerListner(mOnAnswerListner);
            mArrayMap.put(root, proxy);
            proxy.setBaseItemView(new FullBlankViewProxy());
            mBaseProxyMannger.addViewProxy(root, proxy, proxy.getDefaultTag());
        }
        item.setViewProxy(proxy);
        proxy.setData(item);
    }


    @Override
    public void setData(int index, @NonNull ExamQuestionBean newData) {
        // Replacing one item sets the flag again, so onFirstConvert fires after the next bind of
        // any row, not only this index.
        super.setData(index, newData);
        mFirst = true; //数据变更后，下次convert时重新回调onFirstConvert
    }

    /**
     * 获取指定位置题目的视图代理，可能为null
     */
    public ExamQuestionViewProxy getItemProxy(int index) {
        // Returns null for a missing item, for one that has never been bound, or for one whose
        // container has been recycled to show another question.
        ExamQuestionBean item = getItem(index);
        if (item == null) return null;
        ExamQuestionViewProxy proxy = item.getViewProxy();
        // The identity check covers recycling. Example: the proxy bound to question 3 now shows
        // question 9, so getItemProxy(3) returns null.
        return proxy != null && proxy.getData() == item ? proxy : null;
    }

    public void setOnAnswerListner(ExamQuestionViewProxy.OnAnswerListner onAnswerListner) {
        mOnAnswerListner = onAnswerListner;
    }
}
