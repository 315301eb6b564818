/*
 * Callbacks for syncing scroll between tab pages: list scroll per page, scroll adjustment, and
 * header scroll with pin state.
 */
package com.syritec.kaonaer.fragment;

import android.widget.AbsListView;

public interface ScrollTabHolder {
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int pagePosition);
	public void adjustScroll(int scrollHeight);
	public void onHeaderScroll(boolean isPinHeader, int scrollY, int pagePosition);
}
