/*
 * Adds the learner's own photo to the wrong book. forward passes a local image path, init shows
 * it, tapping it opens a one-image gallery, and typing a non-blank remark enables commit. Commit
 * uploads the photo first. Only after a successful upload does it send the remote name and the
 * trimmed remark, then it closes the screen when the server accepts them.
 */
package com.draveno.homework.wrongtopic.view.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.draveno.common.activity.BaseActivity;
import com.draveno.common.glide.ImgLoader;
import com.draveno.common.server.observer.DialogObserver;
import com.draveno.common.upload.UploadBean;
import com.draveno.common.upload.UploadQnImpl;
import com.draveno.common.utils.ToastUtil;
import com.draveno.detail.live.view.dialog.GalleryDialogFragment;
import com.draveno.homework.R;
import com.draveno.homework.R2;
import com.draveno.homework.wrongtopic.api.WrongQuestionAPI;
import com.draveno.inside.bean.GalleryBean;
import com.draveno.inside.widet.linear.PoolLinearListView;

import java.io.File;
import java.util.Collections;

/**
 * A wrong question of one's own: the cropped photo (tap to see it full size) and a remark; commit
 * uploads the photo and puts the question into the wrong book.
 */
public class AddWrongQuestionActivity extends BaseActivity {
    @BindView(R2.id.vp_image)
    PoolLinearListView mVpImage;
    @BindView(R2.id.img_thumb)
    ImageView mImgThumb;
    @BindView(R2.id.tv_mask)
    EditText mTvMask;
    @BindView(R2.id.btn_commit)
    Button mBtnCommit;

    /**
     * Local path of the photo from the "data" extra; it is displayed, opened in the gallery and
     * uploaded.
     */
    private String mPath;

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_wrong_question;
    }

    @Override
    public void init() {
        setTabTitle("添加错题");
        mPath = getIntent().getStringExtra("data");
        ImgLoader.display(this, mPath, mImgThumb);
    }

    @OnClick(R2.id.img_thumb)
    void lookThumb() {
        GalleryBean bean = new GalleryBean();
        bean.setThumb(mPath);
        GalleryDialogFragment fragment = new GalleryDialogFragment();
        // A one-item list opened at index 0, so the gallery starts on this photo.
        fragment.setGalleryViewProxy(Collections.singletonList(bean), 0, getViewProxyMannger());
        fragment.show(getSupportFragmentManager());
    }

    @OnTextChanged(R2.id.tv_mask)
    void wathMark(CharSequence s, int start, int before, int count) {
        // Commit is enabled only while the remark has non-whitespace text, so "  " leaves it
        // disabled.
        mBtnCommit.setEnabled(!TextUtils.isEmpty(s.toString().trim()));
    }

    @OnClick(R2.id.btn_commit)
    void commitWrongQuestion() {
        UploadBean photo = new UploadBean(new File(mPath));
        // The upload must run first because the add request needs the photo's remote file name,
        // read from the same UploadBean inside the callback.
        new UploadQnImpl(this).upload(Collections.singletonList(photo), false, (list, success) -> {
            if (!success) {
                // After a failed upload nothing is sent to the server and the screen stays open
                // for another try.
                ToastUtil.show("图片上传失败");
                return;
            }
            WrongQuestionAPI.addWrongQuestion(photo.getRemoteFileName(), mTvMask.getText().toString().trim())
                    .compose(this.<Boolean>bindToLifecycle())
                    .subscribe(new DialogObserver<Boolean>(this) {
                        @Override
                        public void onNextTo(Boolean added) {
                            // The screen closes only when the server confirms; on false it stays
                            // open with the remark still entered.
                            if (added) {
                                finish();
                            }
                        }
                    });
        });
    }

    /**
     * The path is stored under "data", the key init reads.
     */
    public static void forward(Context context, String imagePath) {
        Intent intent = new Intent(context, AddWrongQuestionActivity.class);
        intent.putExtra("data", imagePath);
        context.startActivity(intent);
    }
}
