/*
 * Supplies shared behaviour for the app's fragments. View creation is delegated to a subclass
 * hook. UI work requested from any thread (toasts, error messages, ending pull-to-refresh,
 * clearing the loading flag) is posted to the refreshUi handler so it runs on that handler's
 * looper. It also switches between empty, error and content views, checks connectivity, and drives
 * a share popup. initSharedata registers content with ShareUtils for each platform,
 * initSharePopuWindow builds the popup whose buttons route through shareListener, and ShareSDK
 * results come back as listener calls that are repacked into Messages and handed to handleMessage.
 */
package com.syritec.kaonaer.fragment;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.tencent.qq.QQClientNotExistException;
import cn.sharesdk.wechat.utils.WechatClientNotExistException;

import com.syritec.kaonaer.R;
import com.syritec.kaonaer.base.BaseDialog;
import com.syritec.kaonaer.base.ShowTitleAndBackActivity;
import com.syritec.kaonaer.bean.ShareBean;
import com.syritec.kaonaer.util.CustomToast;
import com.syritec.kaonaer.util.ShareUtils;
import com.syritec.kaonaer.view.NormalEmptyView;
import com.syritec.kaonaer.view.PullToRefreshView;
import com.mob.tools.utils.UIHandler;

import java.util.HashMap;

public abstract class BaseFragment extends Fragment implements PlatformActionListener, Handler.Callback{

	/**
	 * Reports to the listener, after every edit, whether the text is non-empty, so a delete icon
	 * is shown only while there is text; with a null listener every callback does nothing.
	 */
	public class MyTextWatcher implements TextWatcher {

		private ShowTitleAndBackActivity.DelIvListener ivListener = null;

		public MyTextWatcher(ShowTitleAndBackActivity.DelIvListener ivListener) {
			this.ivListener = ivListener;
		}

		@Override
		public void afterTextChanged(Editable s) {
			if (s.length() > 0) {
				if (ivListener != null) {
					ivListener.showDelIv(true);
				}
			} else {
				if (ivListener != null) {
					ivListener.showDelIv(false);
				}
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

	}

	/**
	 * Delegates view creation to the subclass hook; a subclass that overrides this method directly
	 * bypasses the hook.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return onCreateCustomerView(inflater, container, savedInstanceState);
	}

	protected abstract View onCreateCustomerView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState);

	/**
	 * Created in the field initializer, so it binds to the looper of the thread that constructs
	 * the fragment; every post in this class runs there.
	 */
	protected Handler refreshUi = new Handler();

	/**
	 * Flag subclasses can set while a request is in flight; resetLoadingData clears it through the
	 * handler so the write happens on the handler's thread.
	 */
	protected boolean isLoadingData = false;

	/**
	 * Default share title and body read by initSharedata when it fills each platform's ShareBean;
	 * a subclass can replace them before that call.
	 */
	public String titleStr = "考哪儿送你200金币，好礼天天送";
	public String contentStr = "考哪儿送你200金币，50M流量包、海量Q币免费送";

	public void onDisPlay() {
	}

	protected void reloadData() {

	}

	/**
	 * Posting defers both the toast and the getActivity check to the handler's thread, so a
	 * fragment detached by then shows nothing instead of passing a null context.
	 */
	protected void showToast(final String msg) {
		if (refreshUi != null) {
			refreshUi.post(new Runnable() {

				@Override
				public void run() {
					if (BaseFragment.this.getActivity() != null) {
						Toast.makeText(BaseFragment.this.getActivity(), msg,
								Toast.LENGTH_SHORT).show();
					}
				}
			});
		}
	}

	protected void showToast(final int msgRid) {
		refreshUi.post(new Runnable() {

			@Override
			public void run() {
				if (BaseFragment.this.getActivity() != null) {
					Toast.makeText(BaseFragment.this.getActivity(), msgRid,
							Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * Any failure, such as no activity or getCurrentFocus returning null when nothing is focused,
	 * is swallowed, so the call then simply does nothing.
	 */
	public void hideSoftKeyBoard() {
		try {
			InputMethodManager imm = (InputMethodManager) this.getActivity()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getActivity().getCurrentFocus()
					.getWindowToken(), 0);
		} catch (Exception e) {

		}
	}

	protected void showSoftKeyBoard() {
		try {
			InputMethodManager imm = (InputMethodManager) this.getActivity()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(getActivity().getCurrentFocus(), InputMethodManager.SHOW_IMPLICIT);
		} catch (Exception e) {

		}
	}

	/**
	 * Only two codes produce a toast: -1 shows the caller's message and 0 shows a fixed network
	 * message; any other code is ignored, so handleError(500, msg) shows nothing.
	 */
	protected void handleError(final int errorCode, final String errorMsg) {
		refreshUi.post(new Runnable() {

			@Override
			public void run() {
				if (getActivity() == null) {
					return;
				}
				switch (errorCode) {
				case -1:
					Toast.makeText(getActivity(), errorMsg, Toast.LENGTH_SHORT)
							.show();
					break;
				case 0:
					Toast.makeText(getActivity(), "网络不给力", Toast.LENGTH_SHORT)
							.show();
					break;
				}
			}
		});
	}

	/**
	 * Ends both the header and footer refresh states; each call has its own try so an exception
	 * from the first still lets the second run.
	 */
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

	protected void resetLoadingData() {
		refreshUi.post(new Runnable() {

			@Override
			public void run() {
				isLoadingData = false;
			}
		});
	}

	/**
	 * Stretches the dialog to the full screen width, leaving height and gravity as the window had
	 * them.
	 */
	protected void setDialogSize(BaseDialog dialog) {
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.width = this.getResources().getDisplayMetrics().widthPixels;
		dialog.getWindow().setAttributes(lp);
	}

	/**
	 * Full width and 80% of screen height on a transparent window background; on a 1920-pixel-tall
	 * screen the height becomes (int)(1920 * 0.8) = 1536.
	 */
	protected void setDialogSize1(BaseDialog dialog) {
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		dialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		lp.width = this.getResources().getDisplayMetrics().widthPixels;
		lp.height = (int) (this.getResources().getDisplayMetrics().heightPixels * 0.8);
		dialog.getWindow().setAttributes(lp);
	}

	protected void setDialogSizeAndshowTop(BaseDialog dialog) {
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.width = this.getResources().getDisplayMetrics().widthPixels;
		dialog.getWindow().setGravity(Gravity.TOP);
		dialog.getWindow().setAttributes(lp);
	}

	/**
	 * 设置页面显示为空
	 * 
	 */
	public void setEmpty(NormalEmptyView mEmptyView, View contentLayout) {
		// The content view is set to GONE rather than INVISIBLE so it no longer takes layout
		// space; setHasData reverses both visibilities.
		mEmptyView.tv_empty_text.setText(R.string.content_empty);
		mEmptyView.setVisibility(View.VISIBLE);
		contentLayout.setVisibility(View.GONE);
		mEmptyView.setEmptyType(3);
	}

	/**
	 * 设置页面显示为错误
	 * 
	 */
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
	
	/**
	 * A network that is still connecting counts as connected. When none is found a toast is shown
	 * before returning false, so callers need not report it themselves.
	 */
	public boolean hasInternetConnected() {

		boolean isNetworkConnected = false;
		ConnectivityManager cm = (ConnectivityManager) this.getActivity()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null) {
			NetworkInfo ni = cm.getActiveNetworkInfo();
			if (ni != null && ni.isConnectedOrConnecting()) {
				isNetworkConnected = true;
			}
		}

		if (!isNetworkConnected) {
			CustomToast.showToast(getActivity(),
					R.string.action_settings, Toast.LENGTH_SHORT);
		}
		return isNetworkConnected;
	}
	
	/**
	 * Static, so one popup reference is shared by every BaseFragment instance; the latest
	 * initSharePopuWindow call replaces it and shareListener dismisses whichever is current.
	 */
	public static PopupWindow sharePop;
	/**
	 * Must run before any share button is tapped, since shareListener dereferences sharePop.
	 * Builds a full-width popup that outside touches can close and attaches shareListener to all
	 * five buttons.
	 */
	protected void initSharePopuWindow() {
		shareView = getActivity().getLayoutInflater().inflate(
				R.layout.share_pop_layout, null);
		sharePop = new PopupWindow(shareView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		sharePop.setOutsideTouchable(true);
		TextView QQTv = (TextView) shareView.findViewById(R.id.qq_tv);
		TextView QQZoneTv = (TextView) shareView.findViewById(R.id.qqzone_tv);
		TextView wechatTv = (TextView) shareView.findViewById(R.id.wechat_tv);
		TextView friendsTv = (TextView) shareView.findViewById(R.id.friends_tv);
		TextView cancelTv = (TextView) shareView.findViewById(R.id.cancel_tv);
		QQTv.setOnClickListener(shareListener);
		QQZoneTv.setOnClickListener(shareListener);
		wechatTv.setOnClickListener(shareListener);
		friendsTv.setOnClickListener(shareListener);
		cancelTv.setOnClickListener(shareListener);
	}

	private View shareView;
	/**
	 * Dismisses the popup first for any button, then stops if offline, where hasInternetConnected
	 * has already shown its toast; the cancel button matches no case, so it only dismisses.
	 */
	View.OnClickListener shareListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (sharePop.isShowing()) {
				sharePop.dismiss();
			}
			if (!hasInternetConnected()) {
				return ;
			}
			
			switch (v.getId()) {
			case R.id.qq_tv:
				ShareUtils.getInstance(getActivity()).startQQShare(
						getActivity());
				break;
			case R.id.qqzone_tv:
				ShareUtils.getInstance(getActivity()).startQQSpaceShare(
						getActivity());
				break;
			case R.id.wechat_tv:
				ShareUtils.getInstance(getActivity()).startWeiXinShare(
						getActivity());
				break;
			case R.id.friends_tv:
				ShareUtils.getInstance(getActivity()).startWeiXinFirendShare(
						getActivity());
				break;
			}
		}
	};

	/**
	 * Builds one ShareBean per platform and registers it with ShareUtils. The QQ and QQ Zone beans
	 * carry the link in titleUrl and siteUrl, while the two WeChat beans carry it in url and also
	 * append it to the text, so with downloadurl "u" their text is contentStr + "u".
	 */
	protected void initSharedata(String downloadurl) {
		// 分享
		ShareBean qqBean = new ShareBean();
		qqBean.title = titleStr;
		qqBean.titleUrl = downloadurl;
		qqBean.text = contentStr;
		qqBean.imageUrl = "http://cdn.sharehost.example/images/logo72.png";
		qqBean.siteUrl = downloadurl;
		ShareUtils.getInstance(getActivity()).initQQShare(getActivity(),
				qqBean);

		ShareBean qzBean = new ShareBean();
		qzBean.title = titleStr;
		qzBean.titleUrl = downloadurl;
		qzBean.text = contentStr;
		qzBean.imageUrl = "http://cdn.sharehost.example/images/logo72.png";
		qzBean.siteUrl = downloadurl;
		ShareUtils.getInstance(getActivity()).initQQSpaceShare(getActivity(),
				qzBean);

		ShareBean wxBean = new ShareBean();
		wxBean.title = titleStr;
		wxBean.text = contentStr + downloadurl;
		wxBean.imageUrl = "http://cdn.sharehost.example/images/logo72.png";
		wxBean.url = downloadurl;
		ShareUtils.getInstance(getActivity()).initWeiXinShare(getActivity(),
				wxBean);

		ShareBean pengyouBean = new ShareBean();
		pengyouBean.title = titleStr;
		pengyouBean.text = contentStr + downloadurl;
		pengyouBean.imageUrl = "http://cdn.sharehost.example/images/logo72.png";
		pengyouBean.url = downloadurl;
		ShareUtils.getInstance(getActivity()).initWeiXinFirendShare(getActivity(),
				pengyouBean);
	}
	
	
	/**
	 * Each ShareSDK callback is repacked into a Message whose arg1 tags the outcome (1 complete, 2
	 * error, 3 cancel) and whose arg2 holds the action, then is sent through UIHandler with this
	 * fragment as the callback so handleMessage receives it.
	 */
	@Override
	public void onCancel(Platform platform, int action) {
		Message msg = new Message();
		msg.arg1 = 3;
		msg.arg2 = action;
		msg.obj = platform;
		UIHandler.sendMessage(msg, this);
	}

	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> arg2) {
		Message msg = new Message();
		msg.arg1 = 1;
		msg.arg2 = action;
		msg.obj = platform;
		UIHandler.sendMessage(msg, this);
	}

	@Override
	public void onError(Platform platform, int action, Throwable throwable) {
		Message msg = new Message();
		msg.arg1 = 2;
		msg.arg2 = action;
		// obj carries the Throwable here rather than the platform, because handleMessage inspects
		// its type to pick the error text.
		msg.obj = throwable;
		UIHandler.sendMessage(msg, this);
	}

	/**
	 * Cancel (arg1 3) matches no case and shows nothing. For errors, a missing WeChat or QQ client
	 * gets its own string and any other Throwable gets a generic failure toast. Returning false
	 * reports the message as not consumed.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.arg1) {
		case 1: {
			// 成功
			CustomToast.showToast(getActivity(), "分享成功!", Toast.LENGTH_SHORT);

		}
			break;
		case 2: {
			// 失败
			if (msg.obj instanceof WechatClientNotExistException) {
				Toast.makeText(getActivity(), R.string.wechat_client_inavailable,
						Toast.LENGTH_SHORT).show();
			}else if(msg.obj instanceof QQClientNotExistException){
				CustomToast.showToast(getActivity(),
						R.string.qq_client_inavailable,Toast.LENGTH_SHORT);
			}
			else {
				CustomToast.showToast(getActivity(), "分享失败!",
						Toast.LENGTH_SHORT);

			}
		}
			break;
		}
		return false;
	}
}
