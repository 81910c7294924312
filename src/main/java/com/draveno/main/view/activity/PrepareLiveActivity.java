/*
 * Shows a project's cover and title before entering its live room. init copies the routed project
 * into a LiveBean. inLive asks the server whether the room is live, and only on a positive answer
 * does it request room entry, merge the returned room fields into that LiveBean, and open the
 * small-class screen for live type 4 or the standard live detail screen otherwise.
 */
package com.draveno.main.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.draveno.common.activity.BaseActivity;
import com.draveno.common.server.entity.Data;
import com.draveno.common.server.observer.DialogObserver;
import com.draveno.common.utils.ToastUtil;
import com.draveno.detail.live.api.LiveAPI;
import com.draveno.detail.live.smallclass.view.activity.SmallClassLiveActivity;
import com.draveno.detail.live.view.activity.LiveDetailActivity;
import com.draveno.inside.bean.LiveBean;
import com.draveno.inside.bean.TeacherProjectBean;
import com.draveno.inside.busniess.VipHelper;
import com.draveno.main.R;

import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

@Route(path = "/main/PrepareLiveActivity")
public class PrepareLiveActivity extends BaseActivity{
    @Autowired
    Bundle bean;
    TeacherProjectBean projectBean;
    LiveBean liveBean;

    @Override
    public void init() {
        // Must come first: it fills bean from the intent extra, and bean is read on the next
        // lines.
        ARouter.getInstance().inject(this);
        liveBean = new LiveBean();
        projectBean = bean.getParcelable("bean");
        liveBean.setId(projectBean.getId());
        liveBean.setTitle(projectBean.getName());
        liveBean.setThumb(projectBean.getThumb());
        liveBean.setLiveUid(projectBean.getUid());
        // A null or empty lesson or course id becomes "0", so the LiveBean never holds an empty
        // id.
        liveBean.setLessionId(projectBean.getLessonid() == null || projectBean.getLessonid().equals("") ? "0" : projectBean.getLessonid());
        liveBean.setCourseId(projectBean.getCourseid() == null || projectBean.getCourseid().equals("") ? "0" : projectBean.getCourseid());
        ImageView img = findViewById(R.id.img_thumb);
        Glide.with(img).load(projectBean.getThumb()).into(img);
        ((TextView)findViewById(R.id.tv_title)).setText(projectBean.getName());
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_prepare_live;
    }

    public void inLive(View view){
        // Normalized the same way as in init and written back to projectBean; the course id is
        // sent exactly as stored.
        String lessionId = projectBean.getLessonid() == null || projectBean.getLessonid().equals("") ? "0" : projectBean.getLessonid();
        projectBean.setLessonid(lessionId);
        //判断当前房间是否存在
        LiveAPI.checkLive(projectBean.getUid(), projectBean.getCourseid(), lessionId)
                .map(new Function<Data<JSONObject>, Boolean>() {
                        @Override
                        public Boolean apply(Data<JSONObject> jsonObjectData) throws Exception {
                            // Code 0 yields true unless islive is "2", which shows a toast that
                            // the live has ended and yields false. A non-zero code yields false
                            // after either a VIP prompt, for codes VipHelper recognizes, or a
                            // toast of the message. Example: code 0 with islive "1" gives true,
                            // which leads to the room entry request.
                            int code = jsonObjectData.getCode();
                            String msg = jsonObjectData.getMsg();

                            if (code == 0) {
                                String state = jsonObjectData.getInfo().get(0).getString("islive");
                                if (state != null && state.equals("2")) {
                                    ToastUtil.show("直播已结束");
                                    return false;
                                }
                                 return true;
                            } else if (VipHelper.checkReponseCode(code)) {
                                VipHelper.openVipTip(PrepareLiveActivity.this, msg);
                            } else {
                                ToastUtil.show(msg);
                            }
                            return false;
                        }
                }).compose(bindUntilOnDestoryEvent())
                .filter(new Predicate<Boolean>() {
                    @Override
                    public boolean test(Boolean aBoolean) throws Exception {
                        return aBoolean;
                    }
                }).compose(bindUntilOnDestoryEvent())
                .flatMap(new Function<Boolean, ObservableSource<LiveBean>>() {
                    @Override
                    public ObservableSource<LiveBean> apply(Boolean aBoolean) throws Exception {
                        return LiveAPI.enterRoom(projectBean.getUid(), projectBean.getCourseid(), lessionId);
                    }
                }).subscribe(new DialogObserver<LiveBean>(this) {
                    @Override
                    public void onNextTo(LiveBean liveBean) {
                        // Merging comes first because the screen opened next receives this
                        // activity's LiveBean, not the response; that bean keeps the id and title
                        // from init plus the merged room fields.
                        mergeData(liveBean);
                        if (liveBean.getLiveType() == 4) {
                            SmallClassLiveActivity.forward(PrepareLiveActivity.this, PrepareLiveActivity.this.liveBean);
                        } else {
                            LiveDetailActivity.forward(PrepareLiveActivity.this, PrepareLiveActivity.this.liveBean);
                        }
                    }
                });
    }

    /**
     * Copies only the stream, chat, mode and room fields from the response; the id, title, thumb,
     * uid and lesson and course ids set in init stay unchanged.
     */
    private void mergeData(LiveBean liveBean) {
        this.liveBean.setPull(liveBean.getPull());
        this.liveBean.setLiveType(liveBean.getLiveType());
        this.liveBean.setLiveMode(liveBean.getLiveMode());
        this.liveBean.setChatserver(liveBean.getChatserver());
        this.liveBean.setNums(liveBean.getNums());
        this.liveBean.setStream(liveBean.getStream());
        this.liveBean.setPptList(liveBean.getPptList());
        this.liveBean.setExpandParm(liveBean.getExpandParm());
        this.liveBean.setLiveGuide(liveBean.getLiveGuide());
        this.liveBean.setLiveState(liveBean.getLiveState());
        this.liveBean.setUrl(liveBean.getUrl());
        this.liveBean.setLecturerBean(liveBean.getLecturerBean());
    }
}
