// Stand-in for the pull-to-refresh library (handmark/chrisbanes Android-PullToRefresh, not served by any registry):
// the labels of the header/footer shown while a list is pulled.
package com.handmark.pulltorefresh.library;

public interface ILoadingLayout {
    void setLastUpdatedLabel(CharSequence label);

    void setPullLabel(CharSequence pullLabel);

    void setRefreshingLabel(CharSequence refreshingLabel);

    void setReleaseLabel(CharSequence releaseLabel);
}
