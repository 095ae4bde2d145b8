/*
 * Abstract frame that inflates glass_box into itself and fills its container_layout with the
 * subclass view from createContent.
 */
package com.app.owon.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.app.smartowon.R;

public abstract class GlassBoxLayout extends BaseFrameLayout {

    private ViewGroup container;

    protected abstract View createContent();

    public GlassBoxLayout(Context context) {
        super(context);
        View view = View.inflate(context, R.layout.glass_box, this);
        container = (ViewGroup)view.findViewById(R.id.container_layout);
        // createContent runs from this constructor, before any subclass field initializers or
        // constructor body; a null result leaves the container empty.
        View contentView = createContent();
        if(contentView != null){
            LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            container.addView(contentView, params);
        }
    }
}
