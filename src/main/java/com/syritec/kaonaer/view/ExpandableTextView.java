/*
 * Shows a block of text with a toggle label under it, and clamps the text to four lines while
 * collapsed. Each measure pass first lays the text out at full length to count its lines. It then
 * applies the clamp and shows the toggle only when that count is over the limit. A click flips the
 * state, writes it into the caller's per-position array and requests a new layout, so the next
 * measure pass draws the new state.
 */
package com.syritec.kaonaer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 可展开/收起的文字: 超过 MAX_COLLAPSED_LINES 行时收起, 下面显示"全文"/"收起".
 * 展开状态存在调用者的 SparseBooleanArray 里(按列表位置), 所以列表复用行时不会错乱.
 */
public class ExpandableTextView extends LinearLayout implements View.OnClickListener {
	/**
	 * Text of exactly four lines is shown in full and gets no toggle; five or more lines get one.
	 */
	private static final int MAX_COLLAPSED_LINES = 4;

	private TextView mContentTv;
	private TextView mToggleTv;
	/** 是否收起, 默认收起 */
	private boolean mCollapsed = true;
	/**
	 * Owned by the caller and shared across rows; written on each click and read back in setText.
	 */
	private SparseBooleanArray mCollapsedStatus;
	private int mPosition;

	public ExpandableTextView(Context context) {
		super(context);
		init(context);
	}

	public ExpandableTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(VERTICAL);
		mContentTv = new TextView(context);
		mContentTv.setTextColor(0xff333333);
		mContentTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		addView(mContentTv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		mToggleTv = new TextView(context);
		mToggleTv.setTextColor(0xff0683e5);
		mToggleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		int padding = (int) (4 * getResources().getDisplayMetrics().density);
		mToggleTv.setPadding(0, padding, padding * 4, padding);
		mToggleTv.setVisibility(View.GONE);
		mToggleTv.setOnClickListener(this);
		addView(mToggleTv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Measure the full text first to learn whether it needs the toggle at all.
		mToggleTv.setVisibility(View.GONE);
		mContentTv.setMaxLines(Integer.MAX_VALUE);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The text is short enough, so the toggle stays hidden and the first measurement stands.
		if (mContentTv.getLineCount() <= MAX_COLLAPSED_LINES) {
			return;
		}
		if (mCollapsed) {
			mContentTv.setMaxLines(MAX_COLLAPSED_LINES);
		}
		mToggleTv.setText(mCollapsed ? "全文" : "收起");
		mToggleTv.setVisibility(View.VISIBLE);
		// Measured again because the line clamp and the newly visible toggle change the height;
		// for example, six lines collapsed become four lines plus the "全文" row.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public void onClick(View v) {
		mCollapsed = !mCollapsed;
		if (mCollapsedStatus != null) {
			mCollapsedStatus.put(mPosition, mCollapsed);
		}
		requestLayout();
	}

	/**
	 * @param collapsedStatus 各位置的收起状态, 没有记录的位置按收起处理
	 * @param position        列表中的位置
	 */
	public void setText(String text, SparseBooleanArray collapsedStatus, int position) {
		mCollapsedStatus = collapsedStatus;
		mPosition = position;
		// The array must not be null here, although onClick tolerates null; positions never
		// toggled read as collapsed.
		mCollapsed = collapsedStatus.get(position, true);
		mContentTv.setText(text);
		requestLayout();
	}
}
