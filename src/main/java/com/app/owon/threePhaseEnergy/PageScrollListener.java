package com.app.owon.threePhaseEnergy;

/**
 * PageView calls this only with (0, 1) or (1, 0), not with real page numbers.
 */
public interface PageScrollListener {
    /**
     * 页面变化提示时调用
     *
     * @param fromPage 原页面
     * @param toPage   目标页面
     */
    public void onPageChanged(int fromPage, int toPage);
}
