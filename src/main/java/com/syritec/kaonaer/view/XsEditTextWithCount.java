package com.syritec.kaonaer.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 多行输入框, 右下角显示"已输入/上限"字数. 布局里可用 android:hint 和 android:maxLength
 * (默认200字).
 */
public class XsEditTextWithCount extends LinearLayout {
	private static final int DEFAULT_MAX_LENGTH = 200;
	private static final int[] ATTRS = { android.R.attr.hint, android.R.attr.maxLength };

	private EditText mContentEt;
	private TextView mCountTv;
	private int mMaxLength = DEFAULT_MAX_LENGTH;

	public XsEditTextWithCount(Context context) {
		super(context);
		init(context, null);
	}

	public XsEditTextWithCount(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		setOrientation(VERTICAL);
		float density = getResources().getDisplayMetrics().density;
		int padding = (int) (10 * density);
		CharSequence hint = null;
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
			hint = a.getText(0);
			mMaxLength = a.getInt(1, DEFAULT_MAX_LENGTH);
			a.recycle();
		}
		if (getBackground() == null) {
			GradientDrawable bg = new GradientDrawable();
			bg.setColor(0xffffffff);
			bg.setStroke(1, 0xffdddddd);
			bg.setCornerRadius(4 * density);
			setBackgroundDrawable(bg);
		}
		setPadding(padding, padding, padding, padding);

		mContentEt = new EditText(context);
		mContentEt.setBackgroundDrawable(null);
		mContentEt.setGravity(Gravity.TOP | Gravity.LEFT);
		mContentEt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		mContentEt.setMinLines(5);
		mContentEt.setHint(hint);
		mContentEt.setFilters(new InputFilter[] { new InputFilter.LengthFilter(mMaxLength) });
		mContentEt.setPadding(0, 0, 0, 0);
		addView(mContentEt, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));

		mCountTv = new TextView(context);
		mCountTv.setTextColor(0xff999999);
		mCountTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.RIGHT;
		addView(mCountTv, lp);
		updateCount();

		mContentEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				updateCount();
			}
		});
	}

	private void updateCount() {
		mCountTv.setText(mContentEt.length() + "/" + mMaxLength);
	}

	/**
	 * 输入的内容, 去掉首尾空白; 只输入了空格时返回空串
	 */
	public String getInputContent() {
		return mContentEt.getText().toString().trim();
	}
}
