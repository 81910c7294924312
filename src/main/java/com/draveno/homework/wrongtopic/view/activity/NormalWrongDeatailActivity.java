/*
 * Shows one wrong question, fetched by the "id" extra, with its stem and its answer analysis built
 * into two containers. The JSON response is read twice: as a whole into the inherited mData, and
 * its "content" object into a QuestionStemBean for the stem. Image thumbnails in both sections
 * open lookThumb, which shows that one image in a gallery dialog. The know button appears only for
 * records with status 0, and onClick sends it and the title's right image to master and
 * deleteWrongQuestion. HomeWorkHelper, given the response in getData, is cleared when the activity
 * is destroyed.
 */
package com.draveno.homework.wrongtopic.view.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.draveno.common.adapter.base.BaseReclyViewHolder;
import com.draveno.common.server.observer.DialogObserver;
import com.draveno.common.utils.ListUtil;
import com.draveno.common.utils.ViewUtil;
import com.draveno.detail.live.test.adapter.QuestionTitleAdapter;
import com.draveno.detail.live.test.bean.QuestionStemBean;
import com.draveno.detail.live.test.busniess.QuestionTitleConvert;
import com.draveno.detail.live.view.dialog.GalleryDialogFragment;
import com.draveno.homework.R;
import com.draveno.homework.bean.HomeWorkQuestionBean;
import com.draveno.homework.busniess.HomeWorkHelper;
import com.draveno.homework.wrongtopic.api.WrongQuestionAPI;
import com.draveno.homework.wrongtopic.bean.WrongQuestionBean;
import com.draveno.homework.wrongtopic.business.QuestionAnswerBuilder;
import com.draveno.inside.bean.GalleryBean;

import java.util.List;

public class NormalWrongDeatailActivity extends BaseWrongQuestionDetailActivity {

    private ViewGroup mVpQuestionStem;
    private ViewGroup mVpAnswerDetail;

    private QuestionTitleConvert mConvert;

    @Override
    public void init() {
        super.init();
        mVpQuestionStem = findViewById(R.id.vp_question_stem);
        mVpAnswerDetail = findViewById(R.id.vp_answer_detail);
        mVpAnswerOverlap = findViewById(R.id.vp_answer_overlap);
        mBtnKnow = findViewById(R.id.btn_know);
        // Listeners are attached before the request, so the button reacts as soon as it becomes
        // visible.
        mBtnKnow.setOnClickListener(this);
        mVpAnswerOverlap.setOnClickListener(this);
        getData();
    }

    private void getData() {
        // bindToLifecycle ties the subscription to this activity, so a response that arrives after
        // it closes is not delivered.
        WrongQuestionAPI.getHomeworkDetail(getIntent().getStringExtra("id")).compose(this.<JSONObject>bindToLifecycle()).subscribe(new DialogObserver<JSONObject>(this) {
            @Override
            public void onNextTo(JSONObject o) {
                mData = o.toJavaObject(WrongQuestionBean.class);
                HomeWorkHelper.standardAnswer(mData, o);
                initStem(o);
                HomeWorkQuestionBean answer = mData.getAnswer();
                initAnswer(answer);
                // Status 0 shows the button. Any other value makes it INVISIBLE, which hides it
                // but keeps its space in the layout.
                if (mData.getStatus() == 0) {
                    ViewUtil.setVisibility(mBtnKnow, View.VISIBLE);
                } else {
                    ViewUtil.setVisibility(mBtnKnow, View.INVISIBLE);
                }
            }
        });
    }

    /**
     * 题干解析
     *
     * @param o
     */
    private void initStem(JSONObject o) {
        // Final so the click listener below can capture it.
        final List<String> thumbList;
        // Stays null when the response has no "content" object, and then no stem is shown.
        QuestionStemBean bean = null;
        JSONObject jsonObject = o.getJSONObject("content");
        if (jsonObject != null) {
            bean = jsonObject.toJavaObject(QuestionStemBean.class);
        }
        if (bean == null) {
            return;
        }
        // Inflating with the container but without attaching it gives the view that container's
        // layout params. It is then added by hand, so each call adds one more stem view.
        View view = LayoutInflater.from(this).inflate(QuestionTitleAdapter.getStaticLayoutId(), mVpQuestionStem, false);
        mVpQuestionStem.addView(view);
        // The converter is made once and reused on later calls.
        if (mConvert == null) {
            mConvert = new QuestionTitleConvert();
            mConvert.setActivity(this);
            mConvert.setBaseProxyMannger(getViewProxyMannger());
        }
        BaseReclyViewHolder holder = new BaseReclyViewHolder(view);
        mConvert.convert(holder, bean, false, false);
        // Hides the divider line that the stem layout has.
        holder.setVisible(R.id.line, false);
        //缩略图（图片作答题型）
        if (bean.getType() == 3) {
            thumbList = bean.getAns();
            // haveData guards against a null or empty list, so get(0) has an element to read.
            if (ListUtil.haveData(thumbList)) {
                holder.setOnChildClickListner(R.id.vp_thumb, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        lookThumb(thumbList.get(0));
                    }
                });
            }
        }
    }


    /**
     * 答案解析
     */
    private void initAnswer(HomeWorkQuestionBean answer) {
        // The builder fills mVpAnswerDetail and returns a holder, which is used to find the two
        // thumbnail views.
        BaseReclyViewHolder holder = new QuestionAnswerBuilder().load(getViewProxyMannger(), mVpAnswerDetail, answer);
        final String selfImage = answer.getSelfImage();
        final String rightImage = answer.getImg();
        // A thumbnail gets a click listener only when its path is non-empty, so an empty slot does
        // nothing when tapped.
        if (!TextUtils.isEmpty(selfImage)) {
            holder.setOnChildClickListner(R.id.vp_thumb, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    lookThumb(selfImage);
                }
            });
        }
        if (!TextUtils.isEmpty(rightImage)) {
            holder.setOnChildClickListner(R.id.vp_thumb_right, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    lookThumb(rightImage);
                }
            });
        }
    }


    /**
     * 缩略图查看
     */
    public void lookThumb(String thumb) {
        GalleryDialogFragment fragment = new GalleryDialogFragment();
        GalleryBean entity = new GalleryBean();
        entity.setThumb(thumb);
        // The gallery is given a list of one image and starts at index 0.
        fragment.setGalleryViewProxy(ListUtil.asList(new GalleryBean[]{entity}), 0, getViewProxyMannger());
        fragment.show(getSupportFragmentManager());
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_normal_wrong_deatail;
    }


    @Override
    public void onClick(View v) {
        // Only these two ids are handled, and clicks from any other view, such as the answer
        // overlap, do nothing here.
        int id = v.getId();
        if (id == R.id.btn_know) {
            master();

        } else if (id == R.id.img_title_right) {
            deleteWrongQuestion();

        }
    }

    public static void forward(Context context, String id) {
        Intent intent = new Intent(context, NormalWrongDeatailActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears HomeWorkHelper, which getData passed the response to, when this screen closes.
        HomeWorkHelper.clear();
    }
}
