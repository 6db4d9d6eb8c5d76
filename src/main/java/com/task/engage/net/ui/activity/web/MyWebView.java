/*
 * WebView subclass that sorts each scroll change into reaching the bottom of the page, sitting at
 * the top, or an ordinary scroll, and reports exactly one of these to a single listener. A
 * listener must be set through setOnScrollChangeListener before any scrolling happens, because
 * onScrollChanged calls it without checking for null.
 */
package com.task.engage.net.ui.activity.web;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class MyWebView extends WebView {

    private OnScrollChangeListener mOnScrollChangeListener;

    public MyWebView(Context context) {
        super(context);
    }

    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MyWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public MyWebView(Context context, AttributeSet attrs, int defStyleAttr, boolean privateBrowsing) {
        super(context, attrs, defStyleAttr, privateBrowsing);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The content height is multiplied by the scale to get the rendered height, which is
        // compared with the visible height plus the scroll offset. For example, content 1000 ×
        // scale 2.0 gives 2000, and height 800 + scrollY 1200 also gives 2000; the difference is
        // 0, which is under 1, so onPageEnd fires. The bottom check runs first, so a page that
        // exactly fits the view reports end rather than top.
        if (Math.abs((getContentHeight() * getScale() - (getHeight() + getScrollY()))) < 1) {
            mOnScrollChangeListener.onPageEnd(l, t, oldl, oldt);

        } else if (getScrollY() == 0) {
            mOnScrollChangeListener.onPageTop(l, t, oldl, oldt);
        } else {

            mOnScrollChangeListener.onScrollChanged(l, t, oldl, oldt);
        }
    }

    public void setOnScrollChangeListener(OnScrollChangeListener listener) {
        this.mOnScrollChangeListener = listener;
    }

    public interface OnScrollChangeListener {
        void onPageEnd(int l, int t, int oldl, int oldt);

        void onPageTop(int l, int t, int oldl, int oldt);

        void onScrollChanged(int l, int t, int oldl, int oldt);
    }
}
