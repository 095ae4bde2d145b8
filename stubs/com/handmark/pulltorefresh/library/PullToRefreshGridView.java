// Stand-in for the pull-to-refresh library (handmark/chrisbanes Android-PullToRefresh, not served by any registry):
// a PullToRefreshBase around a real GridView (getRefreshableView()), ready to pull at its first or last row.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class PullToRefreshGridView extends PullToRefreshBase<GridView> {

    public PullToRefreshGridView(Context context) {
        this(context, null);
    }

    public PullToRefreshGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected GridView createRefreshableView(Context context, AttributeSet attrs) {
        return new GridView(context);
    }

    @Override
    protected boolean isReadyForPullStart() {
        return listAtStart(getRefreshableView());
    }

    @Override
    protected boolean isReadyForPullEnd() {
        return listAtEnd(getRefreshableView());
    }
}
