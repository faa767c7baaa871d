package com.ca.ctm.Adapter;

/**
 * Told when a NoInterceptScrollView scrolls.
 */
public interface ScrollViewListener {
    void onScrollChanged(NoInterceptScrollView scrollView, int x, int y, int oldx, int oldy);
}
