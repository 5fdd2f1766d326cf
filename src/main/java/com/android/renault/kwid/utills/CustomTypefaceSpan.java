package com.android.renault.kwid.utills;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

/**
 * Applies a given Typeface to the spanned text for both drawing and measuring, so measured widths
 * match what is drawn.
 */
public class CustomTypefaceSpan extends TypefaceSpan {
    private final Typeface typeface;

    public CustomTypefaceSpan(String family, Typeface type) {
        super(family);
        this.typeface = type;
    }

    public void updateDrawState(TextPaint ds) {
        applyStyle(ds, this.typeface);
    }

    public void updateMeasureState(TextPaint paint) {
        applyStyle(paint, this.typeface);
    }

    private static void applyStyle(Paint paint, Typeface tf) {
        int oldStyle;
        Typeface old = paint.getTypeface();
        if(old == null) {
            oldStyle = Typeface.NORMAL;
        } else {
            oldStyle = old.getStyle();
        }

        // Style bits the old typeface had but the new one lacks are faked: BOLD with fake bold text
        // and ITALIC with a -0.25 skew.
        int fake = oldStyle & ~tf.getStyle();
        if((fake & Typeface.BOLD) != 0) {
            paint.setFakeBoldText(true);
        }

        if((fake & Typeface.ITALIC) != 0) {
            paint.setTextSkewX(-0.25F);
        }

        paint.setTypeface(tf);
    }
}
