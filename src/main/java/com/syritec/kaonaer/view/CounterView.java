/*
 * Shows a number as a row of digit images, one ImageView per character of the stored string. The
 * string comes from the first MyView styleable attribute at inflation, or later from setStore,
 * which also picks the image series through type. Each change clears the row and rebuilds it:
 * updateImg walks the characters, setImg adds one view each, and getImgId picks its drawable. An
 * absent or empty string is shown as a single 0.
 */
package com.syritec.kaonaer.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.syritec.kaonaer.R;

/**
 * 图像计数器View
 * 
 */

public class CounterView extends LinearLayout {
	/**
	 * Digits to display; every character must parse as an integer, or getImgId throws
	 * NumberFormatException.
	 */
	String store = "0";
	private Context context;
	int unitWith;
	int height;
	/**
	 * Selects the image series; it stays 0 until setStore is called, so the value read at
	 * inflation uses the default series.
	 */
	int type;

	public CounterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.MyView);
		store = a.getString(0);
		a.recycle();
		updateImg();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	private void updateImg() {
		// The row is rebuilt from scratch each time, so "123" shown after "45" yields three
		// images, not five.
		removeAllViews();

		if (store == null || "".equals(store)) {
			store = "0";
		}
		int len = store.length();
		for (int i = 0; i < len; i++) {
			String s = store.substring(i, i + 1);
			setImg(s);
		}
	}

	private void setImg(String digit) {
		ImageView im = new ImageView(context);

		im.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));
		im.setImageResource(getImgId(digit));

		// Type 3 digits get a 4-pixel inset on every side plus a background frame.
		if (this.type == 3) {
			im.setPadding(4, 4, 4, 4);
			im.setBackgroundResource(R.drawable.last_time_bg);
		}

		addView(im);
	}

	/**
	 * 按数字和类型选择图片: type 1 为 nl_ 系列, type 3 为 time_ 系列, 其余为 nl 系列
	 */
	private int getImgId(String digit) {
		int res;
		// Each call receives one character; "0", and any parsed value outside 1 to 9, falls to the
		// default case.
		int i = Integer.parseInt(digit);

		switch (i) {
		case 1:
			if (this.type == 1)
				res = R.drawable.nl_1;
			else if (this.type == 3) {
				res = R.drawable.time_1;
			} else
				res = R.drawable.nl1;
			break;
		case 2:
			if (this.type == 1)
				res = R.drawable.nl_2;
			else if (this.type == 3) {
				res = R.drawable.time_2;
			} else
				res = R.drawable.nl2;
			break;
		case 3:
			if (this.type == 1)
				res = R.drawable.nl_3;
			else if (this.type == 3) {
				res = R.drawable.time_3;
			} else
				res = R.drawable.nl3;
			break;
		case 4:
			if (this.type == 1)
				res = R.drawable.nl_4;
			else if (this.type == 3) {
				res = R.drawable.time_4;
			} else
				res = R.drawable.nl4;
			break;
		case 5:
			if (this.type == 1)
				res = R.drawable.nl_5;
			else if (this.type == 3) {
				res = R.drawable.time_5;
			} else
				res = R.drawable.nl5;
			break;
		case 6:
			if (this.type == 1)
				res = R.drawable.nl_6;
			else if (this.type == 3) {
				res = R.drawable.time_6;
			} else
				res = R.drawable.nl6;
			break;
		case 7:
			if (this.type == 1)
				res = R.drawable.nl_7;
			else if (this.type == 3) {
				res = R.drawable.time_7;
			} else
				res = R.drawable.nl7;
			break;
		case 8:
			if (this.type == 1)
				res = R.drawable.nl_8;
			else if (this.type == 3) {
				res = R.drawable.time_8;
			} else
				res = R.drawable.nl8;
			break;
		case 9:
			if (this.type == 1)
				res = R.drawable.nl_9;
			else if (this.type == 3) {
				res = R.drawable.time_9;
			} else
				res = R.drawable.nl9;
			break;
		default:
			if (this.type == 1)
				res = R.drawable.nl_0;
			else if (this.type == 3) {
				res = R.drawable.time_0;
			} else
				res = R.drawable.nl0;
			break;
		}

		return res;
	}

	public String getStore() {
		return store;
	}

	/**
	 * Type is stored before the rebuild so that getImgId sees the new series.
	 */
	public void setStore(String store, int type) {
		this.store = store;
		this.type = type;
		updateImg();
	}

}
