/*
 * Builds styled text step by step: each append records where the new text starts, and each style
 * call spans from that start to the current end.
 */
package com.draveno.common.utils;

import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;

public class SpannableStringUtils {

    public static Builder getBuilder(CharSequence text) {
        return new Builder().append(text);
    }

    /**
     * Each setXxx styles the text given last (by getBuilder or append).
     */
    public static class Builder {
        private final SpannableStringBuilder mBuilder = new SpannableStringBuilder();
        private int mStart;

        public Builder append(CharSequence text) {
            mStart = mBuilder.length();
            // For example, after "ab" then append("cd"), mStart is 2, so a color set next covers
            // indices 2 to 4.
            mBuilder.append(text);
            return this;
        }

        public Builder setForegroundColor(int color) {
            return setSpan(new ForegroundColorSpan(color));
        }

        public Builder setClickSpan(ClickableSpan span) {
            return setSpan(span);
        }

        /**
         * Draws the drawable, with the bounds it already has, in place of the last text.
         */
        public Builder setDrawable(Drawable drawable) {
            return setSpan(new ImageSpan(drawable));
        }

        private Builder setSpan(Object span) {
            // EXCLUSIVE_EXCLUSIVE keeps text appended later at the end outside this span; several
            // styles set on the same piece stack.
            mBuilder.setSpan(span, mStart, mBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return this;
        }

        public SpannableStringBuilder create() {
            // Returns the internal builder itself, so later calls on this Builder still change it.
            return mBuilder;
        }
    }
}
