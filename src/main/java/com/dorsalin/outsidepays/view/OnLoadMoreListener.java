package com.dorsalin.outsidepays.view;

/**
 * Told by RefreshLayout that its list was scrolled to the last row and more rows may be loaded.
 * The receiver calls RefreshLayout.setLoading(false) when it is done.
 */
public interface OnLoadMoreListener {

    void onLoadMore();
}
