/*
 * ListView with pull-to-refresh and load-more. A downward drag of more than 150 px that ends while
 * the list is already at its top fires onRefresh. Scrolling to within preLoadCount rows of the end
 * fires onLoadMore. Each trigger sets a busy flag that blocks repeats until the caller clears it
 * with stopRefresh or stopLoadMore. showNoMore shows a footer and stops load-more until the next
 * refresh. The listeners are called without null checks.
 */
package com.jalletix.overseas.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.*;

import com.overseas_sos.R;

import lombok.Setter;

public class XListView2 extends ListView {
	private final TextView footer;
	private OnRefreshListener refreshListener;
	private OnLoadMoreListener loadMoreListener;
	@Setter
	private int preLoadCount;
	private float downY;
	private boolean refreshing, loadingMore;
	private boolean noMore;

	public XListView2(Context context, AttributeSet attrs) {
		super(context, attrs);
		footer = new TextView(context);
		footer.setText(R.string.no_more);
		footer.setVisibility(GONE);
		addFooterView(footer, null, false);
	}

	public void setPullRefreshEnable(OnRefreshListener listener) {
		refreshListener = listener;
	}

	public void setPullLoadEnable(OnLoadMoreListener listener) {
		loadMoreListener = listener;
	}

	public void stopRefresh() {
		refreshing = false;
	}

	public void stopLoadMore() {
		loadingMore = false;
	}

	public void showNoMore() {
		noMore = true;
		footer.setVisibility(VISIBLE);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downY = ev.getY();
		} else if (ev.getAction() == MotionEvent.ACTION_UP && !refreshing && ev.getY() - downY > 150 && !canScrollVertically(-1)) {
			refreshing = true;
			noMore = false;
			footer.setVisibility(GONE);
			refreshListener.onRefresh();
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// getCount includes the footer. With 20 items and preLoadCount 3, loading starts once
		// position 16 is visible.
		if (!loadingMore && !noMore && getLastVisiblePosition() >= getCount() - 1 - preLoadCount) {
			loadingMore = true;
			loadMoreListener.onLoadMore();
		}
	}
}
