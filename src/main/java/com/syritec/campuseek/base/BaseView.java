/*
 * Base custom view holding its context and a handler on the constructing thread. Through the
 * handler it posts toasts, ends pull-to-refresh states and clears the isLoadingData flag.
 * reloadData is an empty hook, and setEmpty, setError and setHasData switch an empty view against
 * a content view as the activity base does.
 */
package com.syritec.campuseek.base;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import com.syritec.campuseek.view.NormalEmptyView;
import com.syritec.campuseek.view.PullToRefreshView;
import com.syritec.kaonaer.R;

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

	/**
	 * 结束列表的刷新状态
	 */
	protected void hideList(final PullToRefreshView ptr) {
		// Each refresh-complete call is guarded on its own, so one failing does not skip the
		// other.
		refreshUi.post(new Runnable() {

			@Override
			public void run() {
				// 分别结束下拉和上拉刷新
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
	 * 重置状态
	 */
	protected void resetLoadingData() {
		// Posted rather than set directly, so the flag clears on the handler thread after any work
		// posted earlier.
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
	 * 得到上下文
	 */
	protected Context getActivity() {
		// Returns the context given to the constructor, typed only as Context.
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
		mEmptyView.setEmptyType(2);
	}

	public void setHasData(NormalEmptyView mEmptyView, View contentLayout) {
		mEmptyView.setVisibility(View.GONE);
		contentLayout.setVisibility(View.VISIBLE);
	}
}
