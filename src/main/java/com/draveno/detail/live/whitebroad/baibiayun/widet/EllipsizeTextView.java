/*
 * Single-line text view that, when its text is too wide, keeps the last saveLength characters
 * visible after "..." and fills the space before them with as much of the start as fits. The count
 * comes from the saveWordLength XML attribute or from setSaveLength. When the count is zero, the
 * text fits, or the text is no longer than the count, drawing falls back to the standard end
 * ellipsis set up in init.
 */
package com.draveno.detail.live.whitebroad.baibiayun.widet;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.draveno.detail.R;

public class EllipsizeTextView extends AppCompatTextView {

    private Paint mPaint;
    private int saveLength;

    public EllipsizeTextView(@NonNull Context context) {
        this(context, null);
    }

    public EllipsizeTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EllipsizeTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.EllipsizeTextView);
            saveLength = ta.getInteger(R.styleable.EllipsizeTextView_saveWordLength, 0);
            ta.recycle();
        }

        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.END);
        mPaint = getPaint();
        mPaint.setAntiAlias(true);
    }

    public void setSaveLength(int saveLength) {
        this.saveLength = saveLength;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A true result means the text was already drawn here, so the default drawing is skipped
        // and the built-in ellipsis does not paint over it.
        if (!drawText(canvas)) {
            super.onDraw(canvas);
        }
    }

    private boolean drawText(Canvas canvas) {
        String originalText = getText().toString();
        int availableTextWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        float originalTextWidth = mPaint.measureText(originalText);
        // E.g. "abcdefghij" with saveLength 3 becomes "ab...hij" when only that fits: "...hij" is
        // reserved first, then the prefix fills what is left. Text no longer than saveLength keeps
        // the normal end ellipsis.
        if (originalTextWidth > availableTextWidth && saveLength > 0 && originalText.length() > saveLength) {
            // 先截取指定长度的后缀字符串
            String suffixText = "..." + originalText.substring(Math.max(0, originalText.length() - saveLength));
            // 1. 先剩余的宽度
            float remainingTextWidth = availableTextWidth - mPaint.measureText(suffixText);
            // 2. 再计算需要截取的前缀文本长度
            for (int i = 0; i < originalText.length() - saveLength; i++) {
                float measureText = mPaint.measureText(originalText.substring(0, i + 1));
                // The first prefix of i+1 characters that overflows ends the search, and i
                // characters are kept. If the suffix alone is wider than the view, i is 0 and only
                // the suffix is drawn. If every prefix fits, the loop ends without a break and the
                // whole text is drawn unchanged.
                if (measureText > remainingTextWidth) {
                    originalText = originalText.substring(0, i) + suffixText;
                    break;
                }
            }
            // The baseline is placed a fixed 13 pixels above the bottom padding rather than taken
            // from the font metrics.
            int y = getMeasuredHeight() - getPaddingBottom() - 13;
            // The text is drawn from the left padding with the view's own paint, so gravity is not
            // applied on this path.
            canvas.drawText(originalText, getPaddingLeft(), y, mPaint);
            return true;
        }
        return false;
    }
}
