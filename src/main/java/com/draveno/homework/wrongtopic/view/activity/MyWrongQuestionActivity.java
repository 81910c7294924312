/*
 * Lists the user's wrong questions page by page through an RxRefreshView, each row showing its
 * title and whether it is mastered, and opens a question's detail on tap. The add button opens the
 * system image picker. onActivityResult copies the chosen image into the cache directory and hands
 * the file path to the crop screen. onResume asks the refresh view to load again, so changes made
 * on other screens show up.
 */
package com.draveno.homework.wrongtopic.view.activity;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.draveno.common.activity.BaseActivity;
import com.draveno.common.adapter.base.BaseReclyViewHolder;
import com.draveno.common.adapter.base.BaseRecyclerAdapter;
import com.draveno.common.custom.refresh.RxRefreshView;
import com.draveno.common.utils.ToastUtil;
import com.draveno.homework.R;
import com.draveno.homework.wrongtopic.api.WrongQuestionAPI;
import com.draveno.homework.wrongtopic.bean.WrongQuestionBean;

import io.reactivex.Observable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * 错题集: the questions put into the wrong book; one opens its detail. A photo of a question of
 * one's own goes to the crop screen. The list is read again each time the screen comes back.
 */
public class MyWrongQuestionActivity extends BaseActivity {
    /**
     * Sent with the picker intent and checked in onActivityResult; a result with any other code is
     * ignored there.
     */
    private static final int REQUEST_PHOTO = 1;
    private RxRefreshView<WrongQuestionBean> mRefreshView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_wrong_question;
    }

    @Override
    protected boolean shouldBindButterKinfe() {
        return false;
    }

    @Override
    public void init() {
        setTabTitle("错题集");
        findViewById(R.id.btn_add).setOnClickListener(v -> startActivityForResult(
                new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_PHOTO));
        BaseRecyclerAdapter<WrongQuestionBean, BaseReclyViewHolder> adapter = new BaseRecyclerAdapter<WrongQuestionBean, BaseReclyViewHolder>(null) {
            @Override
            public int getLayoutId() {
                return R.layout.item_recly_question_bank;
            }

            @Override
            protected void convert(@NonNull BaseReclyViewHolder holder, WrongQuestionBean item) {
                holder.setText(R.id.tv_title, item.getTitle());
                // Status 1 is the value the detail screen sets on marking a question mastered; any
                // other value reads as not mastered.
                holder.setText(R.id.tv_lesson, item.getStatus() == 1 ? "已掌握" : "未掌握");
            }
        };
        adapter.setOnItemClickListener((a, view, position) ->
                NormalWrongDeatailActivity.forward(this, adapter.getItem(position).getId()));
        mRefreshView = findViewById(R.id.refreshView);
        mRefreshView.setNoDataTip("暂无错题");
        mRefreshView.setAdapter(adapter);
        mRefreshView.setReclyViewSetting(RxRefreshView.ReclyViewSetting.createLinearSetting(this));
        mRefreshView.setDataListner(new RxRefreshView.DataListner<WrongQuestionBean>() {
            @Override
            public Observable<List<WrongQuestionBean>> loadData(int p) {
                return WrongQuestionAPI.getWrongList(p);
            }

            @Override
            public void compelete(List<WrongQuestionBean> data) {
            }

            @Override
            public void error(Throwable e) {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, so a question marked mastered or deleted in the
        // detail shows its new state.
        mRefreshView.initData();
    }

    /**
     * The chosen photo is copied to a file of the app's own, which the crop screen opens.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Leaves on another request, a cancelled pick, or a result without a Uri.
        if (requestCode != REQUEST_PHOTO || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        // The name starts with the current time in milliseconds, so each pick writes a new file
        // instead of overwriting the last one.
        File file = new File(getCacheDir(), System.currentTimeMillis() + "_wrong.jpg");
        // try-with-resources closes both streams whether the copy finishes or throws.
        try (InputStream in = getContentResolver().openInputStream(data.getData());
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            // read returns -1 at the end of the stream, which stops the loop; each pass writes
            // only the n bytes just read.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            // A Uri that cannot be opened or a failed copy shows a toast, and the crop screen is
            // not started.
            ToastUtil.show("图片读取失败");
            return;
        }
        CropPhotoActivity.forward(this, file.getAbsolutePath());
    }
}
