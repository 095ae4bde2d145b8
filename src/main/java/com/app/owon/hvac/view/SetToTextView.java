/*
 * Declares a TextView subclass whose only constructor passes context and attributes unchanged, so
 * layouts can inflate it.
 */
package com.app.owon.hvac.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class SetToTextView extends TextView {
    public SetToTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
