// Stand-in for the pull-to-refresh library (handmark/chrisbanes Android-PullToRefresh, not served by any registry):
// the shrunk name under which VideoListFragment imports PullToRefreshBase, with its refresh listener as e_2.i_2.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public abstract class e_2 extends LinearLayout {

    /** OnRefreshListener under its shrunk name: a(view) = onRefresh(view). */
    public interface i_2 {
        void a(e_2 refreshView);
    }

    e_2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public abstract ILoadingLayout getLoadingLayoutProxy();
}
