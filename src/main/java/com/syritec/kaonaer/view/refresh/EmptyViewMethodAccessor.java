package com.syritec.kaonaer.view.refresh;

import android.view.View;

/**
 * Simple Interface which allows us to call setEmptyView() on the underlying
 * AdapterView.
 */
public interface EmptyViewMethodAccessor {

	/**
	 * Both methods take the view to show when the adapter has no items.
	 */
	public void setEmptyView(View emptyView);

	public void setEmptyViewInternal(View emptyView);

}
