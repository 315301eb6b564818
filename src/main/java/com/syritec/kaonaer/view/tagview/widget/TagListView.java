/*
 * Turns each Tag into a styled TextView child, using the text colour and frame flag set at that
 * moment, so setter calls after setTags only affect the next setTags. onMeasure and onLayout apply
 * the same wrapping rule over the visible children in child order: a tag moves to a new row when
 * it no longer fits after the spacing, but the first tag of a row is placed even when it fits
 * nowhere. onMeasure sums the row heights and keeps the widest row; onLayout then places the
 * children with those measured sizes.
 */
package com.syritec.kaonaer.view.tagview.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * 标签流式布局: 标签从左到右排, 一行放不下就换行.
 * setTagBgs(true) 时每个标签有一个描边圆角框, 颜色与文字相同; 选中(checked)的标签填充浅色底.
 * setTagBgs 和 setTagViewTextColorRes 要在 setTags 之前调用.
 */
public class TagListView extends ViewGroup {
	/**
	 * ARGB with full alpha; kept until setTagViewTextColorRes replaces it.
	 */
	private static final int DEFAULT_TEXT_COLOR = 0xff646464;

	private boolean mTagBgs = false;
	private int mTextColor = DEFAULT_TEXT_COLOR;
	/**
	 * Set in init to 6 dp in pixels and used between tags on a row; mVerticalSpacing is used
	 * between rows.
	 */
	private int mHorizontalSpacing;
	private int mVerticalSpacing;

	public TagListView(Context context) {
		super(context);
		init();
	}

	public TagListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		// The cast truncates: density 2.625 gives 15.75, so each spacing is 15 px.
		float density = getResources().getDisplayMetrics().density;
		mHorizontalSpacing = (int) (6 * density);
		mVerticalSpacing = (int) (6 * density);
	}

	/**
	 * 标签是否带描边框背景
	 */
	public void setTagBgs(boolean tagBgs) {
		mTagBgs = tagBgs;
	}

	/**
	 * 标签文字颜色, 参数是颜色资源id
	 */
	public void setTagViewTextColorRes(int colorRes) {
		// Stores the resolved colour value, so tag views built earlier keep their old colour.
		mTextColor = getResources().getColor(colorRes);
	}

	/**
	 * 用这组标签替换现有的全部标签
	 */
	public void setTags(List<Tag> tags) {
		// Replaces rather than appends; an empty list leaves no children, and the measured height
		// is then only the padding.
		removeAllViews();
		for (Tag tag : tags) {
			addView(createTagView(tag));
		}
	}

	private View createTagView(Tag tag) {
		float density = getResources().getDisplayMetrics().density;
		TextView tv = new TextView(getContext());
		tv.setText(tag.getTitle());
		tv.setTextColor(mTextColor);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		tv.setSingleLine(true);
		// The checked state is read once here; changing the Tag later does not restyle its view.
		tv.setSelected(tag.isChecked());
		// Keeps the Tag on its view, so code handling a tag view can get the Tag back with getTag.
		tv.setTag(tag);
		tv.setPadding((int) (6 * density), (int) (2 * density), (int) (6 * density), (int) (2 * density));
		if (mTagBgs) {
			GradientDrawable bg = new GradientDrawable();
			bg.setCornerRadius(3 * density);
			// A stroke of at least 1 px: at density 0.75 the cast alone would give 0.
			bg.setStroke(Math.max(1, (int) density), mTextColor);
			// A checked tag gets a faint fill of its own colour, about a tenth strong.
			bg.setColor(tag.isChecked() ? (mTextColor & 0x00ffffff) | 0x1a000000 : 0);
			tv.setBackgroundDrawable(bg);
		}
		return tv;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		// With no width limit nothing wraps and all tags stay on one row.
		int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
				: MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
		int lineWidth = 0;
		int lineHeight = 0;
		int totalHeight = 0;
		int usedWidth = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == View.GONE) {
				continue;
			}
			// Each tag is measured at most as wide as the row, so a single long tag is held to the
			// row width; height is left free.
			child.measure(MeasureSpec.makeMeasureSpec(maxWidth == Integer.MAX_VALUE ? 0 : maxWidth,
					maxWidth == Integer.MAX_VALUE ? MeasureSpec.UNSPECIFIED : MeasureSpec.AT_MOST),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			int cw = child.getMeasuredWidth();
			int ch = child.getMeasuredHeight();
			// Example: maxWidth 300, spacing 9, row already 200 wide, next tag 100: 200 + 9 + 100
			// = 309 > 300, so the row closes and its height plus 9 is added.
			if (lineWidth > 0 && lineWidth + mHorizontalSpacing + cw > maxWidth) {
				// Wrap: close the current line.
				totalHeight += lineHeight + mVerticalSpacing;
				lineWidth = 0;
				lineHeight = 0;
			}
			// Spacing goes only between tags, never before the first one on a row.
			lineWidth += (lineWidth > 0 ? mHorizontalSpacing : 0) + cw;
			lineHeight = Math.max(lineHeight, ch);
			// The widest row, not maxWidth, is reported, so a wrap_content parent can shrink the
			// view to its longest row.
			usedWidth = Math.max(usedWidth, lineWidth);
		}
		// The last row is added here without spacing below it.
		totalHeight += lineHeight;
		int width = resolveSize(usedWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
		int height = resolveSize(totalHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int maxRight = r - l - getPaddingRight();
		int x = getPaddingLeft();
		int y = getPaddingTop();
		int lineHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == View.GONE) {
				continue;
			}
			int cw = child.getMeasuredWidth();
			int ch = child.getMeasuredHeight();
			// Same test as onMeasure: x already includes the spacing after the previous tag, and x
			// above the left padding means the row has a tag.
			if (x > getPaddingLeft() && x + cw > maxRight) {
				x = getPaddingLeft();
				y += lineHeight + mVerticalSpacing;
				lineHeight = 0;
			}
			child.layout(x, y, x + cw, y + ch);
			// Spacing is added after every tag; it only matters for the next fit test.
			x += cw + mHorizontalSpacing;
			lineHeight = Math.max(lineHeight, ch);
		}
	}
}
