/*
 * A plain View base that keeps a Context, a loading flag and a Handler, and repeats the dialog
 * helpers: posted toasts, posted pull-to-refresh completion, and toggles between an empty or error
 * panel and a content layout. reloadData is an empty hook for subclasses. isLoadingData is cleared
 * only by a post, so it drops back to false on the Handler's thread after any work already queued
 * there.
 */
package com.syritec.kaonaer.base;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import com.syritec.kaonaer.R;
import com.syritec.kaonaer.view.NormalEmptyView;
import com.syritec.kaonaer.view.PullToRefreshView;

public class BaseView extends View {
	protected Context mContext = null;
	protected boolean isLoadingData = false;
	protected Handler refreshUi = new Handler();

	public BaseView(Context context) {
		super(context);
		this.mContext = context;
	}

	protected void reloadData() {

	}

	protected void hideList(final PullToRefreshView ptr) {
		refreshUi.post(new Runnable() {
			@Override
			public void run() {
				try {
					ptr.onHeaderRefreshComplete();
				} catch (Exception e) {
				}
				try {
					ptr.onFooterRefreshComplete();
				} catch (Exception e) {
				}
			}
		});

	}

	/**
	 * Posting rather than assigning directly orders the reset after earlier posted UI updates such
	 * as hideList.
	 */
	protected void resetLoadingData() {
		refreshUi.post(new Runnable() {

			@Override
			public void run() {
				isLoadingData = false;
			}
		});
	}

	protected void showToast(final String msg) {
		refreshUi.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}

	protected void showToast(final int msgRid) {
		refreshUi.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(mContext, msgRid, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Returns the constructor Context as is, which need not be an Activity.
	 */
	protected Context getActivity() {
		return mContext;
	}

	public void setEmpty(NormalEmptyView mEmptyView, View contentLayout) {
		mEmptyView.tv_empty_text.setText(R.string.content_empty);
		mEmptyView.setVisibility(View.VISIBLE);
		contentLayout.setVisibility(View.GONE);
		mEmptyView.setEmptyType(3);
	}

	public void setError(NormalEmptyView mEmptyView, View contentLayout) {
		mEmptyView.tv_empty_text.setText(R.string.nonet);
		mEmptyView.setVisibility(View.VISIBLE);
		contentLayout.setVisibility(View.GONE);
		mEmptyView.setEmptyType(NormalEmptyView.TYPE_ERROR);
	}

	public void setHasData(NormalEmptyView mEmptyView, View contentLayout) {
		mEmptyView.setVisibility(View.GONE);
		contentLayout.setVisibility(View.VISIBLE);
	}

}
