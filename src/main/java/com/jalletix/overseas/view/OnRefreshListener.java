/*
 * XListView2 calls this when the user pulls down at the top of the list.
 */
package com.jalletix.overseas.view;

public interface OnRefreshListener {
	void onRefresh();
}
