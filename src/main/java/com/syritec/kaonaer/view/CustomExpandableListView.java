/*
 * Subclasses ExpandableListView without adding behaviour; all three constructors pass their
 * arguments straight to the platform class, so listing, expanding and scrolling work exactly as in
 * ExpandableListView.
 */
package com.syritec.kaonaer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * 详情页ViewPager里的可展开列表. StickyNavLayout 通过 canScrollVertically
 * 判断它是否已滚到顶部, 再决定由谁处理拖动
 */
public class CustomExpandableListView extends ExpandableListView {

	public CustomExpandableListView(Context context) {
		super(context);
	}

	public CustomExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomExpandableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
