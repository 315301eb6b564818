/*
 * Setters for the labels, typeface, drawable and last-updated text that a pull-to-refresh loading
 * layout shows in its pull, release and refreshing states.
 */
package com.syritec.kaonaer.view.refresh;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * Interface that is implemented by common Loading Layouts
 */
public interface ILoadingLayout {

	public void setPullLabel(CharSequence pullLabel);

	public void setRefreshingLabel(CharSequence refreshingLabel);

	public void setReleaseLabel(CharSequence releaseLabel);

	public void setTextTypeface(Typeface tf);

	public void setLoadingDrawable(Drawable imageDrawable);
	
	public void setLastUpdatedLabel(CharSequence label);
}
