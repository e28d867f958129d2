package com.joy.utils;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.TypefaceSpan;

public class SpannableStringUtils {

    /**
     * Each append starts a segment; the setters that follow style that segment only, e.g.
     * append("¥").setFontSize(14, true).append("368").setBold().create().
     */
    public static class Builder {

        private final SpannableStringBuilder mBuilder = new SpannableStringBuilder();
        private int mStart;

        public Builder append(CharSequence text) {
            mStart = mBuilder.length();
            mBuilder.append(text);
            return this;
        }

        /** size in dip when dip is true, else in px. */
        public Builder setFontSize(int size, boolean dip) {
            return span(new AbsoluteSizeSpan(size, dip));
        }

        public Builder setBold() {
            return span(new StyleSpan(Typeface.BOLD));
        }

        public Builder setForegroundColor(int color) {
            return span(new ForegroundColorSpan(color));
        }

        public Builder setTypeface(Typeface typeface) {
            return span(new TypefaceSpan(typeface));
        }

        public SpannableStringBuilder create() {
            return mBuilder;
        }

        private Builder span(Object span) {
            mBuilder.setSpan(span, mStart, mBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return this;
        }
    }
}
