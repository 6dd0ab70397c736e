/*
 * Draws and measures spanned text in one fixed typeface, so the text is laid out in the same font
 * it is drawn in. Styles the old paint asked for but the new face lacks are imitated on the paint
 * instead.
 */
package com.raldevia.search.fragments;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

public class CustomTypefaceSpan extends TypefaceSpan {
    final WebViewFragment fragment;
    private final Typeface typeface;

    public CustomTypefaceSpan(WebViewFragment fragment, String family, Typeface type) {
        super(family);
        this.fragment = fragment;
        typeface = type;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        applyTypeface(ds, typeface);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        applyTypeface(paint, typeface);
    }

    private void applyTypeface(Paint paint, Typeface tf) {
        int oldStyle;

        Typeface old = paint.getTypeface();
        if (old == null) {
            oldStyle = 0;
        }
        else {
            oldStyle = old.getStyle();
        }

        // These are the style bits the old face had and the new one lacks. For example, an old
        // BOLD_ITALIC over a plain face gives fake bold plus a -0.25 skew; a null old face counts
        // as style 0, so nothing is faked.
        int fake = oldStyle & ~tf.getStyle();
        if ((fake & Typeface.BOLD) != 0) {
            paint.setFakeBoldText(true);
        }

        if ((fake & Typeface.ITALIC) != 0) {
            paint.setTextSkewX(-0.25f);
        }

        paint.setTypeface(tf);
    }

}
