/*
 * XListView2 calls this when scrolling nears the end of the list.
 */
package com.jalletix.overseas.view;

public interface OnLoadMoreListener {
	void onLoadMore();
}
