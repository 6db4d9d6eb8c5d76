// Small working replacement for SmartRefreshLayout 1.1.x (com.scwang.smartrefresh.layout): a
// layout for XML with one child (a RecyclerView). Pull down refreshes, through the support
// library's SwipeRefreshLayout (its pull gesture and spinner), which wraps the child; reaching the
// end of the list (scrolling down to it, or dragging up while there) asks for more.
// It is a FrameLayout holding the SwipeRefreshLayout rather than a SwipeRefreshLayout subclass:
// SwipeRefreshLayout's own setOnRefreshListener would make the Kotlin callers' lambdas ambiguous.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private final SwipeRefreshLayout swipe;
    private final int touchSlop;
    private View target;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean loadingMore;
    private boolean askedInGesture;
    private float downY;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        swipe = new SwipeRefreshLayout(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The child from the layout file moves into the SwipeRefreshLayout.
        if (getChildCount() > 0) {
            target = getChildAt(0);
            removeView(target);
            swipe.addView(target, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        addView(swipe, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (target instanceof RecyclerView) {
            ((RecyclerView) target).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (dy > 0) {
                        loadMoreAtEnd();
                    }
                }
            });
        }
    }

    /**
     * Refreshes as soon as the SwipeRefreshLayout, handling the touch, starts its spinner (that is,
     * when the finger lifts after a long enough pull), without waiting for the spinner's animation.
     * Also sees a drag upwards at the end of a list that cannot scroll further (e.g. a short list).
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean wasRefreshing = swipe.isRefreshing();
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            askedInGesture = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE
                && !askedInGesture && downY - ev.getY() > touchSlop) {
            askedInGesture = loadMoreAtEnd();
        }
        boolean handled = super.dispatchTouchEvent(ev);
        if (!wasRefreshing && swipe.isRefreshing()) {
            if (refreshListener != null) {
                refreshListener.onRefresh(this);
            } else {
                swipe.setRefreshing(false);
            }
        }
        return handled;
    }

    private boolean loadMoreAtEnd() {
        if (loadMoreListener == null || loadingMore || swipe.isRefreshing()
                || target == null || target.canScrollVertically(1)) {
            return false;
        }
        loadingMore = true;
        loadMoreListener.onLoadMore(this);
        return true;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    @Override
    public void finishRefresh(boolean success) {
        swipe.setRefreshing(false);
    }

    @Override
    public void finishLoadMore(boolean success) {
        loadingMore = false;
    }
}
