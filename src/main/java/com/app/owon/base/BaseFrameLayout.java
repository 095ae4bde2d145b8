/*
 * Abstract FrameLayout base that offers only the single-context constructor.
 */
package com.app.owon.base;

import android.content.Context;
import android.widget.FrameLayout;

public abstract class BaseFrameLayout extends FrameLayout {
    public BaseFrameLayout(Context context) {
        super(context);
    }
}
