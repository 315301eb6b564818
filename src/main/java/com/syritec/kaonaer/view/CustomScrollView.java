/*
 * Subclasses ScrollView without adding behaviour; each of the three constructors forwards its
 * arguments unchanged, so scrolling and the canScrollVertically answers come straight from the
 * platform ScrollView.
 */
package com.syritec.kaonaer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 详情页ViewPager里的内层ScrollView (id_stickynavlayout_innerscrollview).
 * StickyNavLayout 通过 canScrollVertically 判断它是否已滚到顶部, 再决定由谁处理拖动
 */
public class CustomScrollView extends ScrollView {

	public CustomScrollView(Context context) {
		super(context);
	}

	public CustomScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
