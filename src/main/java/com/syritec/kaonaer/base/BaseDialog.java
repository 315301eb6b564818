/*
 * A title-less dialog base that closes when touched outside and, when titleName is non-empty,
 * reports a TCAgent page start in show() and a page end in dismiss(), both under the name
 * CHANNEL_STR + "__" + titleName. Its helpers post toasts and pull-to-refresh completion through
 * one Handler. Three toggles each leave exactly one of the empty/error panel and the content
 * layout visible. Subclasses should set titleName before show() and keep it until dismiss() so
 * both events carry the same name.
 */
package com.syritec.kaonaer.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.syritec.kaonaer.KaowenAppLication;
import com.syritec.kaonaer.R;
import com.syritec.kaonaer.view.NormalEmptyView;
import com.syritec.kaonaer.view.PullToRefreshView;
import com.tendcloud.tenddata.TCAgent;

public class BaseDialog extends Dialog {

	protected Context context = null;
	/**
	 * Created with the dialog, so it binds to the constructing thread's Looper; a dialog built on
	 * the main thread lets worker threads call the posting helpers.
	 */
	private Handler hander = new Handler();

	protected String titleName = "";

	public BaseDialog(Context context) {
		super(context);
		this.context = context;

		setCanceledOnTouchOutside(true);
		// requestWindowFeature must run before content is set, so it stays in the constructor
		// ahead of any subclass setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

	}

	@Override
	public void show() {
		if (!TextUtils.isEmpty(titleName)) {
			TCAgent.onPageStart(getContext(), KaowenAppLication.CHANNEL_STR
					+ "__" + titleName);
		}
		super.show();
	}

	@Override
	public void dismiss() {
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
		lp.width = (context.getResources().getDisplayMetrics().widthPixels);
		dialog.getWindow().setAttributes(lp);
	}

	/**
	 * Each completion call has its own try, so a throw from the header call still lets the footer
	 * call run; both exceptions are dropped.
	 */
	protected void hideList(final PullToRefreshView ptr) {
		hander.post(new Runnable() {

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
