// Stand-in for the chart library's ComponentBase (MPAndroidChart is not served): the part every
// chart component shares. g/i/h/j are the names the app's callers use for setEnabled/typeface/colour/size.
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

    /** setEnabled */
    public void g(boolean enabled) {
        setEnabled(enabled);
    }

    /** setTypeface */
    public void i(Typeface tf) {
        this.typeface = tf;
    }

    /** setTextColor */
    public void h(int color) {
        this.textColor = color;
    }

    /** setTextSize, in dp */
    public void j(float size) {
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
