/*
 * Base for dialogs that close on an outside touch and have no title. For a non-empty titleName, it
 * reports an analytics page start on onStart and a page end on dismiss. It also offers posted
 * toasts, full-width sizing, refresh-ending for pull lists, and the same empty, error and data
 * toggles as the activity base.
 */
package com.syritec.campuseek.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.syritec.campuseek.KaowenAppLication;
import com.syritec.campuseek.view.NormalEmptyView;
import com.syritec.campuseek.view.PullToRefreshView;
import com.syritec.kaonaer.R;
import com.tendcloud.tenddata.TCAgent;

public class BaseDialog extends Dialog {

	protected Context context = null;
	/**
	 * Bound to the constructing thread, normally the main thread, so toasts and list resets posted
	 * here run there.
	 */
	private Handler hander = new Handler();

	public BaseDialog(Context context) {
		super(context);
		this.context = context;
		this.setCanceledOnTouchOutside(true);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Subclass constructors run after this one, so a titleName they set is seen only by
		// onStart and dismiss.
		if (!TextUtils.isEmpty(titleName)) {
			TCAgent.onPageStart(context, KaowenAppLication.CHANNEL_STR + "__"
					+ titleName);
		}
	}

	protected String titleName = "";

	@Override
	protected void onStart() {
		super.onStart();
		if (!TextUtils.isEmpty(titleName)) {
			TCAgent.onPageStart(getContext(), KaowenAppLication.CHANNEL_STR
					+ "__" + titleName);
		}
	}

	@Override
	public void dismiss() {
		// The page end is sent before super.dismiss, on every dismiss call, whether or not the
		// dialog was showing.
		if (!TextUtils.isEmpty(titleName)) {
			TCAgent.onPageEnd(getContext(), KaowenAppLication.CHANNEL_STR
					+ "__" + titleName);
		}
		super.dismiss();
	}

	protected void showToast(final int msgRid) {
		hander.post(new Runnable() {

			@Override
			public void run() {

				Toast.makeText(context, msgRid, Toast.LENGTH_SHORT).show();
			}
		});

	}

	protected void showToast(final String msg) {

		hander.post(new Runnable() {

			@Override
			public void run() {
				Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}

	protected void setDialogSize(BaseDialog dialog) {
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		// Only the width changes, to the full screen width of the stored context; the height keeps
		// the window's current value.
		int sw = context.getResources().getDisplayMetrics().widthPixels;
		lp.width = sw;
		dialog.getWindow().setAttributes(lp);
	}

	protected void hideList(final PullToRefreshView ptr) {

		hander.post(new Runnable() {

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
	 * As in the activity base, empty and error differ only in message and type code (3 or 2), and
	 * both hide contentLayout until setHasData shows it.
	 */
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
