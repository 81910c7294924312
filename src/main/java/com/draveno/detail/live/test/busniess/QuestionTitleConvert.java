/*
 * Binds one QuestionStemBean into a list row: the numbered title, the option text or short-answer
 * image, a tappable thumbnail, an inline audio player and a video entry that opens full screen.
 * setActivity and setBaseProxyMannger must be called before binding and clicks, because the
 * dialogs need the activity's fragment manager and audio players are registered with the proxy
 * manager. Audio player proxies are kept per row position in mAudioViewProxyMap and are reused
 * when a row is bound again. The row position is also the key for QuestionHelper's title cache.
 */
package com.draveno.detail.live.test.busniess;

import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.draveno.common.adapter.base.BaseReclyViewHolder;
import com.draveno.common.proxy.BaseProxyMannger;
import com.draveno.common.utils.ClickUtil;
import com.draveno.common.utils.ListUtil;
import com.draveno.common.utils.ViewUtil;
import com.draveno.detail.R;
import com.draveno.detail.content.video.TxVideoPlayViewProxy;
import com.draveno.detail.live.test.NormalPlayerViewProxy;
import com.draveno.detail.live.test.bean.QuestionStemBean;
import com.draveno.detail.live.view.dialog.ContainerFullDialogFragment;
import com.draveno.detail.live.view.dialog.GalleryDialogFragment;
import com.draveno.inside.bean.GalleryBean;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class QuestionTitleConvert {
    /**
     * Maps a row's layout position to its audio player proxy. It stays null until the first row
     * with an audio URL is bound.
     */
    protected Map<Integer, NormalPlayerViewProxy> mAudioViewProxyMap;
    private FragmentActivity mFragmentActivity;
    private BaseProxyMannger mBaseProxyMannger;

    public void setBaseProxyMannger(BaseProxyMannger baseProxyMannger) {
        mBaseProxyMannger = baseProxyMannger;
    }

    public void setActivity(FragmentActivity activity) {
        mFragmentActivity = activity;
    }

    public void convert(BaseReclyViewHolder holder, QuestionStemBean questionStemBean, boolean needTitleNumber, boolean needCache) {
        // The position is captured once at bind time, so the video click handler pauses the audio
        // proxy stored for this position, not for wherever the row sits later.
        final int position = holder.getLayoutPosition();
        //问题类型
        final CharSequence title = QuestionHelper.getQuestionTitle(questionStemBean.getType(), position, questionStemBean.getTitle(), needTitleNumber, needCache);
        holder.setText(R.id.tv_title, title);

        List<String> options = questionStemBean.getAns();
        TextView tvOption = holder.getView(R.id.tv_option);
        ViewGroup vpAttr = holder.getView(R.id.vp_thumb);
        // The thumbnail URL is stored on the container, and openThumbDialog reads it back from the
        // tag on click.
        vpAttr.setTag(questionStemBean.getThumb());
        ImageView imageView = holder.getView(R.id.img_thumb);
        //选项
        if (ListUtil.haveData(options)) {
            //简答题的情况 图片与选项同级
            if (questionStemBean.getType() == QuestionHelper.WIRTE_QUESTION) {
                ViewUtil.setVisibility(tvOption, View.GONE);
                // A short-answer question's first option is treated as an image URL and loaded
                // into img_thumb. If the stem also has a thumbnail, the load below replaces it in
                // the same view.
                holder.setImageUrl(imageView, options.get(0));
            } else {
                CharSequence optionTxt = QuestionHelper.getQuestionOption(options);
                tvOption.setText(optionTxt);
                ViewUtil.setVisibility(tvOption, View.VISIBLE);
            }

        } else {
            ViewUtil.setVisibility(tvOption, View.GONE);
        }

        ImageView imgAttr = holder.getView(R.id.img_thumb);
        vpAttr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ClickUtil.canClick gates repeated taps so rapid clicks do not open stacked
                // dialogs.
                if (!ClickUtil.canClick()) {
                    return;
                }
                openThumbDialog(v);
            }
        });

        //视频
        View videoContainer = holder.getView(R.id.vp_video_container);
        ImageView imgVideoThumb = holder.getView(R.id.img_video_thumb);
        //题目图片地址
        String videoThumbUrl = questionStemBean.getThumb();
        // The whole bean is stored as the tag so openVideoDialog can read both the video URL and
        // its cover from the clicked view.
        videoContainer.setTag(questionStemBean);
        videoContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ClickUtil.canClick()) {
                    return;
                }

                if (mAudioViewProxyMap != null) {

                    // Pauses any inline audio for this row before the full-screen video starts, so
                    // the two do not play together.
                    NormalPlayerViewProxy viewProxy = mAudioViewProxyMap.get(position);
                    if (viewProxy != null) {
                        viewProxy.doPause();
                    }
                }
                openVideoDialog(v);
            }
        });

        //题目图片
        if (!TextUtils.isEmpty(videoThumbUrl)) {
            ViewUtil.setVisibility(vpAttr, View.VISIBLE);
            holder.setImageUrl(imgAttr, videoThumbUrl);
        } else {
            ViewUtil.setVisibility(vpAttr, View.GONE);
        }


        //音频播放
        ViewGroup vpAudio = holder.getView(R.id.vp_audio_container);
        if (!TextUtils.isEmpty(questionStemBean.getAudioUrl())) {
            // Adds the proxy before showing the container. On a rebind, addAuidoView moves the
            // existing proxy into the new container instead of creating another one.
            addAuidoView(position, vpAudio, questionStemBean);
            ViewUtil.setVisibility(vpAudio, View.VISIBLE);

        } else {
            ViewUtil.setVisibility(vpAudio, View.GONE);
        }

        if (!TextUtils.isEmpty(questionStemBean.getVideoUrl())) {
            ViewUtil.setVisibility(videoContainer, View.VISIBLE);
            holder.setImageUrl(imgVideoThumb, questionStemBean.getVideoThumbUrl());
        } else {
            ViewUtil.setVisibility(videoContainer, View.GONE);
        }
    }

    private void openVideoDialog(View v) {
        // Returns silently if the tag is not a QuestionStemBean.
        QuestionStemBean stemBean = ViewUtil.getTag(v, QuestionStemBean.class);
        if (stemBean == null) {
            return;
        }
        String url = stemBean.getVideoUrl();
        String imgThumb = stemBean.getVideoThumbUrl();
        ContainerFullDialogFragment containerFullDialogFragment = new ContainerFullDialogFragment();
        TxVideoPlayViewProxy videoPlayerViewProxy = new TxVideoPlayViewProxy();
        videoPlayerViewProxy.setPath(url, imgThumb);
        //竖屏播放
        videoPlayerViewProxy.setLockedScreen(true);
        containerFullDialogFragment.setViewProxy(videoPlayerViewProxy, mBaseProxyMannger);
        containerFullDialogFragment.show(mFragmentActivity.getSupportFragmentManager());
    }

    private void openThumbDialog(View v) {
        // An empty or missing URL tag opens nothing.
        String url = ViewUtil.getTag(v, String.class);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        GalleryBean galleryBean = new GalleryBean();
        galleryBean.setThumb(url);
        GalleryDialogFragment galleryDialogFragment = new GalleryDialogFragment();
        // The gallery holds a single image, opened at index 0.
        galleryDialogFragment.setGalleryViewProxy(Arrays.asList(galleryBean), 0, mBaseProxyMannger);
        galleryDialogFragment.show(mFragmentActivity.getSupportFragmentManager());
    }

    protected void initAudioViewMap() {
        if (mAudioViewProxyMap == null) {
            mAudioViewProxyMap = new ArrayMap<>();
        }
    }

    /**
     * A new proxy is registered with the proxy manager under its default tag and stored by
     * position. In both branches setData pushes the current audio length and URL, so a reused
     * proxy picks up the newly bound question.
     */
    protected void addAuidoView(int currentPosition, ViewGroup viewGroup, QuestionStemBean questionStemBean) {
        initAudioViewMap();
        NormalPlayerViewProxy viewProxy = mAudioViewProxyMap.get(currentPosition);

        if (viewProxy == null) {
            viewProxy = new NormalPlayerViewProxy();
            mBaseProxyMannger.addViewProxy(viewGroup, viewProxy, viewProxy.getDefaultTag());
            mAudioViewProxyMap.put(currentPosition, viewProxy);
        } else {
            viewProxy.changeViewParent(viewGroup);
        }
        viewProxy.setData(questionStemBean.getAudioLength(), questionStemBean.getAudioUrl());


    }

    /**
     * Clears only QuestionHelper's static caches. The audio proxies in mAudioViewProxyMap are
     * kept.
     */
    public void onClear() {
        QuestionHelper.clear();
    }
}
