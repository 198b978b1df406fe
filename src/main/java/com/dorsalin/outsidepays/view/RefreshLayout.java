/*
 * Adds load-more to a pull-to-refresh layout. The first ListView found by a depth-first search of
 * the children becomes the scroll source. The search runs when a listener is set and at each
 * layout until a list is found. The loading flag gates onLoadMore so it fires once each time the
 * list end is reached, until setLoading(false) clears the flag.
 */
package com.dorsalin.outsidepays.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * SwipeRefreshLayout that also loads more: it finds the ListView inside it and, when that list is
 * scrolled so that its last row is visible while neither loading nor refreshing, sets loading and
 * calls the OnLoadMoreListener. The listener ends loading with setLoading(false).
 */
public class RefreshLayout extends SwipeRefreshLayout implements AbsListView.OnScrollListener {

    private ListView listView;
    private OnLoadMoreListener loadListener;
    private boolean loading;

    public RefreshLayout(Context context) {
        super(context);
    }

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnLoadListener(OnLoadMoreListener listener) {
        this.loadListener = listener;
        findListView();
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        findListView();
        super.onLayout(changed, left, top, right, bottom);
    }

    private void findListView() {
        if (listView == null) {
            // Once a list is found it is kept, so the search runs only until a ListView is
            // present.
            listView = findList(this);
            if (listView != null) {
                // Replaces any scroll listener already set on that list.
                listView.setOnScrollListener(this);
            }
        }
    }

    private static ListView findList(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // Children are checked in order and nested groups are searched before later siblings,
            // so the first ListView met wins.
            if (child instanceof ListView) return (ListView) child;
            if (child instanceof ViewGroup) {
                ListView found = findList((ViewGroup) child);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Example: 20 rows, with row 15 the first visible and 5 rows visible; 15 + 5 >= 20
        // triggers a load. An empty list (total 0) never triggers one.
        if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
                && loadListener != null && !loading && !isRefreshing()) {
            // Set before the callback, so further onScroll calls during the load do not request
            // again.
            loading = true;
            loadListener.onLoadMore();
        }
    }
}
