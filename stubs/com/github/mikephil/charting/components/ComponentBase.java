// Stand-in for the chart library's ComponentBase (MPAndroidChart is not served): the part every
// chart component shares.
package com.github.mikephil.charting.components;

import android.graphics.Color;
import android.graphics.Typeface;

public abstract class ComponentBase {
    protected boolean enabled = true;
    protected Typeface typeface;
    protected int textColor = Color.BLACK;
    protected float textSize = 10f;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setTypeface(Typeface tf) {
        this.typeface = tf;
    }

    public void setTextColor(int color) {
        this.textColor = color;
    }

    /** The size in dp. */
    public void setTextSize(float size) {
        this.textSize = size;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public Typeface getTypeface() {
        return typeface;
    }

    public int getTextColor() {
        return textColor;
    }

    public float getTextSize() {
        return textSize;
    }
}
