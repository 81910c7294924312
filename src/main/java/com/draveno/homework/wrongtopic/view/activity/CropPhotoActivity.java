/*
 * Shows an image, given by the "data" extra, in a crop view with a free aspect ratio, and turns
 * the chosen crop into a new wrong question. forward puts the path in the extra, init has Glide
 * load it as a bitmap in the background, and when it arrives getBitmap widens it to the screen
 * before the crop view shows it. cropImage saves the cropped bitmap, opens
 * AddWrongQuestionActivity with the saved result and closes this screen.
 */
package com.draveno.homework.wrongtopic.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.edmodo.cropper.CropImageView;
import com.draveno.common.activity.BaseActivity;
import com.draveno.common.utils.BitmapUtil;
import com.draveno.homework.R;

public class CropPhotoActivity extends BaseActivity {


    @Override
    protected boolean shouldBindButterKinfe() {
        // Views are looked up with findViewById in init rather than bound to fields.
        return false;
    }

    private CropImageView mCropImageView;
    private ImageView mTest;

    @Override
    public void init() {
        setTabTitle(R.string.crop_wrong_image);

        String imgPath = getIntent().getStringExtra("data");
        mTest = findViewById(R.id.test);
        mCropImageView = findViewById(R.id.CropImageView);
        // False lets the crop box take any width-to-height ratio.
        mCropImageView.setFixedAspectRatio(false);
        Glide.with(this).asBitmap().load(imgPath).into(new SimpleTarget<Bitmap>() {

            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                // This runs once Glide has the bitmap, so the crop view is empty until then.
                resource = getBitmap(resource);
                mCropImageView.setImageBitmap(resource);
            }
        });
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_crop_photo;
    }


    public void cropImage(View view) {
        Bitmap croppedImage = mCropImageView.getCroppedImage();
        // When no crop is produced nothing is saved and this screen stays open.
        if (croppedImage != null) {
            AddWrongQuestionActivity.forward(this, BitmapUtil.saveImageToGallery(this, croppedImage));
            finish();
        }

    }


    public static void forward(Context context, String image) {
        Intent intent = new Intent(context, CropPhotoActivity.class);
        intent.putExtra("data", image);
        context.startActivity(intent);
    }

    /**
     * Scales a bitmap narrower than the screen up to the screen's width, keeping its ratio. For
     * example, a 540x800 image on a 1080-pixel screen gets scale 2 and becomes 1080x1600, while an
     * image at least as wide as the screen keeps scale 1 and keeps its size.
     */
    public Bitmap getBitmap(Bitmap bitmap) {

        //获取屏幕宽度
        WindowManager wm = (WindowManager) getBaseContext().getSystemService(Context.WINDOW_SERVICE);
        int w = wm.getDefaultDisplay().getWidth();
        float sxScale = 1, syScale = 1;

        // 图片比屏幕窄时等比放大到屏幕宽度
        if (bitmap.getWidth() < w) {
            sxScale = (float) w / bitmap.getWidth();
            syScale = sxScale;
        }
        Matrix matrix = new Matrix();
        matrix.postScale(sxScale, syScale);
        // Passing true filters the scaled pixels, which smooths the enlarged image.
        return Bitmap.createBitmap(bitmap, 0, 0,
                bitmap.getWidth(), bitmap.getHeight(),
                matrix, true);
    }

}
