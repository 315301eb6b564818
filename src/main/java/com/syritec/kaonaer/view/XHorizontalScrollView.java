package com.syritec.kaonaer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

public class XHorizontalScrollView extends HorizontalScrollView {

	public XHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public XHorizontalScrollView(Context context) {
		super(context);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// The parent class still does the scrolling; its return value is ignored.
		super.onTouchEvent(ev);
		// Always handle the event.
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			// Allow parent to intercept touch event.
			getParent().requestDisallowInterceptTouchEvent(false);
			break;

		// On UP the parent's intercept flag stays as the last DOWN or MOVE set it.
		case MotionEvent.ACTION_UP:
			break;

		case MotionEvent.ACTION_MOVE:
			// Allow parent to intercept touch event.
			getParent().requestDisallowInterceptTouchEvent(false);
			break;
			
		case MotionEvent.ACTION_CANCEL:
			// Disallow parent to intercept touch event.
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		}
		return true;
	}
}
