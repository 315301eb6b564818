/*
 * Base screen with a back button that finishes itself on a "clear" broadcast, and resolves a
 * province id. settingInfo shows the title's back button and caches the four level colours that
 * getColorByLevel reads. initCustomView registers the receiver and finish unregisters it, so every
 * such screen closes on one broadcast. findViewById searches contentLayout once it exists.
 * getstuDfProvinceId answers at once from the logged-in user's province, or else starts the shared
 * location client and answers from its callback.
 */
package com.syritec.kaonaer.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.syritec.kaonaer.KaowenAppLication;
import com.syritec.kaonaer.R;
import com.syritec.kaonaer.bean.DlgDataPicker;
import com.syritec.kaonaer.bean.SettingValue;

public class ShowTitleAndBackActivity extends BaseActivity {
	public interface DelIvListener {
		void showDelIv(boolean bl);
	}

	/**
	 * Reports after each edit whether the field now holds any text, so a listener can show or hide
	 * a delete icon; a null listener turns it into a no-op.
	 */
	public class MyTextWatcher implements TextWatcher {
		private DelIvListener ivListener = null;

		public MyTextWatcher(DelIvListener ivListener) {
			this.ivListener = ivListener;
		}

		@Override
		public void afterTextChanged(Editable edit) {
			if (edit.length() > 0) {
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
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
	}

	public interface StuLocationListner {
		void onFinish(String id);
	}

	/**
	 * ABCD的颜色值
	 */
	private int colorA = 0, colorB = 0, colorC = 0, colorD = 0;
	/** 定位client */
	public LocationClient mLocationClient = null;
	/**
	 * 退出
	 */
	protected BroadcastReceiver recriver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String dowhat = intent.getAction();
			if ("clear".equals(dowhat)) {
				finish();
			}
		}
	};

	public void setControlVisible(View view, boolean bl) {
		if (view != null) {
			view.setVisibility(bl ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	protected void settingInfo() {
		// Full-screen mode and the back confirmation are both turned off for these screens.
		supportFullScreen = false;// 不支持全屏
		supportBackAlert = false;

		globalTitleView.setBackVisible(true);
		// The colours are read here, so getColorByLevel returns 0 until settingInfo has run.
		colorA = mContext.getResources().getColor(R.color.sc_gl_txt_a);
		colorB = mContext.getResources().getColor(R.color.sc_gl_txt_b);
		colorC = mContext.getResources().getColor(R.color.sc_gl_txt_c);
		colorD = mContext.getResources().getColor(R.color.sc_gl_txt_d);

	}

	@Override
	protected void initCustomView(Bundle savedInstanceState) {

		// Unregistering first keeps a repeated call from registering the receiver twice; Android
		// throws if it was not registered, which is why the error is swallowed.
		try {
			unregisterReceiver(recriver);
		} catch (Exception e) {

		}
		try {
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("clear");
			registerReceiver(recriver, intentFilter);
		} catch (Exception e) {

		}

	}

	@Override
	public void finish() {
		// The receiver may already be gone, for example after a second finish, so a failure here
		// is ignored.
		try {
			unregisterReceiver(recriver);
		} catch (Exception e) {

		}
		super.finish();
	}

	@Override
	protected void initCustomData() {

	}

	@Override
	public View findViewById(int id) {
		// Once contentLayout is set, lookups are limited to that layout, so views outside it, such
		// as the title bar, are not found this way.
		if (contentLayout != null) {
			return contentLayout.findViewById(id);
		} else {
			return super.findViewById(id);
		}
	}

	/**
	 * Only "A" to "D" change the background; any other value, including null, leaves it as it was.
	 */
	protected void setBgByLevel(String chance, View txtText) {
		if ("A".equals(chance)) {
			txtText.setBackgroundResource(R.drawable.shape_a);
		} else if ("B".equals(chance)) {
			txtText.setBackgroundResource(R.drawable.shape_b);
		} else if ("C".equals(chance)) {
			txtText.setBackgroundResource(R.drawable.shape_c);
		} else if ("D".equals(chance)) {
			txtText.setBackgroundResource(R.drawable.shape_d);
		}
	}

	/**
	 * Any value other than "B", "C" or "D", including null, falls back to colorA; for example "E"
	 * gives colorA.
	 */
	protected int getColorByLevel(String chance) {
		int color = colorA;
		if ("A".equals(chance)) {
			color = colorA;
		} else if ("B".equals(chance)) {
			color = colorB;
		} else if ("C".equals(chance)) {
			color = colorC;
		} else if ("D".equals(chance)) {
			color = colorD;
		}
		return color;
	}

	protected void getstuDfProvinceId(final StuLocationListner listener) {
		// 优先使用用户的省份，否则通过定位获取省份
		String provinceId = "";
		if (KaowenAppLication.user != null) {
			provinceId = KaowenAppLication.user.province;
		}
		// A saved province answers synchronously, and no location request is made.
		if (!TextUtils.isEmpty(provinceId)) {
			if (listener != null)
				listener.onFinish(provinceId);
		} else {
			// The callback is set on the application-wide instance, so a later call replaces this
			// listener.
			mLocationClient = KaowenAppLication.getInstance().mLocationClient;
			mLocationClient.start();
			KaowenAppLication.getInstance().setmLocationCallBack(new KaowenAppLication.LocationCallBack() {

				@Override
				public void onLocationSuccess(BDLocation location) {
					String shengfen = location.getProvince();
					if (!TextUtils.isEmpty(shengfen)) {
						// The province name is mapped to its id; an unknown name answers with the
						// fixed id "1". An empty name neither calls the listener nor stops the
						// client.
						DlgDataPicker data = SettingValue.getProvinceByName(shengfen);
						if (data != null) {
							if (listener != null)
								listener.onFinish(data.sid);
							mLocationClient.stop();
						} else {
							// 未找到对应省份，使用默认值
							if (listener != null)
								listener.onFinish("1");
						}
						mLocationClient.stop();
					}
				}

				@Override
				public void onLocFailed() {
					if (listener != null)
						listener.onFinish("1");
					mLocationClient.stop();
				}
			});
		}
	}
}
