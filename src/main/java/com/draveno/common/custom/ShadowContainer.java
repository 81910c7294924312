package com.draveno.common.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A card with a soft shadow around its children. Hiding the top or bottom edge lets cards stack
 * into one continuous block.
 */
public class ShadowContainer extends FrameLayout {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mShadowRadius;
    private boolean mHideTop;
    private boolean mHideBottom;

    public ShadowContainer(Context context) {
        this(context, null);
    }

    public ShadowContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        mShadowRadius = 4 * getResources().getDisplayMetrics().density;
        mPaint.setColor(Color.WHITE);
        mPaint.setShadowLayer(mShadowRadius, 0, 0, 0x33000000);
        // The shadow layer is drawn only in software.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        setWillNotDraw(false);
    }

    public void setHideTop(boolean hideTop) {
        mHideTop = hideTop;
        invalidate();
    }

    public void setHideBottom(boolean hideBottom) {
        mHideBottom = hideBottom;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A hidden edge is pushed beyond the view, so its shadow is clipped away.
        float r = mShadowRadius;
        canvas.drawRect(r, mHideTop ? -2 * r : r, getWidth() - r,
                mHideBottom ? getHeight() + 2 * r : getHeight() - r, mPaint);
    }
}
