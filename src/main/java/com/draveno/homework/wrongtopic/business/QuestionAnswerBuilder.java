/*
 * Inflates the wrong-answer view into a container and fills it from a homework question. It shows
 * both answers as display text, the analysis, and two pictures, each picture shown only when its
 * URL is non-empty. The filled holder is returned to the caller.
 */
package com.draveno.homework.wrongtopic.business;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.draveno.common.adapter.base.BaseReclyViewHolder;
import com.draveno.common.proxy.BaseProxyMannger;
import com.draveno.detail.live.test.busniess.OptionHelper;
import com.draveno.homework.R;
import com.draveno.homework.bean.HomeWorkQuestionBean;
import com.draveno.homework.busniess.HomeWorkHelper;

/**
 * The learner's answer beside the right one, with their pictures and the explanation, put into a
 * container.
 */
public class QuestionAnswerBuilder {

    public BaseReclyViewHolder load(BaseProxyMannger mannger, ViewGroup container, HomeWorkQuestionBean answer) {
        // Inflated with attachToRoot false so it takes the container's layout params, then added
        // by hand on the next line.
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.view_wrong_answer, container, false);
        container.addView(view);
        BaseReclyViewHolder holder = new BaseReclyViewHolder(view);
        holder.setText(R.id.tv_self_answer, "我的答案：" + show(answer.getSelfAnswer(), answer.getType()));
        holder.setText(R.id.tv_right_answer, "正确答案：" + show(answer.getAnswer(), answer.getType()));
        holder.setText(R.id.tv_analyzing, answer.getAnalysis());
        // Each picture block is hidden when its URL is empty; the URL is still passed to the
        // holder.
        holder.setVisible(R.id.vp_thumb, !TextUtils.isEmpty(answer.getSelfImage()));
        holder.setImageUrl(answer.getSelfImage(), R.id.img_thumb);
        holder.setVisible(R.id.vp_thumb_right, !TextUtils.isEmpty(answer.getImg()));
        holder.setImageUrl(answer.getImg(), R.id.img_thumb_right);
        return holder;
    }

    /**
     * An empty answer gives the not-answered mark. Type 0 is mapped by OptionHelper; every other
     * type goes to HomeWorkHelper.getAnswerTip with false as its third argument.
     */
    private static String show(String answer, int type) {
        if (TextUtils.isEmpty(answer)) {
            return "未作答";
        }
        return type == 0 ? OptionHelper.mappingShowAnswer(answer, type) : HomeWorkHelper.getAnswerTip(answer, type, false);
    }
}
