/*
 * ImageView that shows remote images through the shared ImageLoader, using the application's
 * display options. It can also hold an aspect ratio set by setTargetWH, which onMeasure applies.
 * When the view leaves the window, its drawable is cleared.
 */
package com.syritec.kaonaer.base;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.syritec.kaonaer.KaowenAppLication;
import com.miteto.mba.imageloader.core.DisplayImageOptions;
import com.miteto.mba.imageloader.core.ImageLoader;

public class XsImageLoadView extends ImageView {

	public XsImageLoadView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private int targetW, targetH;

	public XsImageLoadView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public XsImageLoadView(Context context) {
		super(context);
		init();
	}

	private void init() {
	}

	public void loadImage(String url) {
		loadImage(url, ConstantUtil.IMAGE_SMALL);
	}

	public void loadImage(String url, int size) {
		ImageLoader.getInstance().displayImage(url, this, getOptions(size));
	}

	/**
	 * Every size currently gets the application's shared options, so the size argument changes
	 * nothing.
	 */
	private DisplayImageOptions getOptions(int size) {
		DisplayImageOptions opt = KaowenAppLication.options;
		if (size == ConstantUtil.IMAGE_SMALL) {
			opt = KaowenAppLication.options;
		}
		return opt;
	}

	public void loadImage(String url, DisplayImageOptions op) {
		ImageLoader.getInstance().displayImage(url, this, op);
	}

	@Override
	protected void onDetachedFromWindow() {
		// Dropping the drawable on detach releases the view's reference to the bitmap.
		setImageDrawable(null);
		super.onDetachedFromWindow();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// With no ratio set, the normal measurement is kept.
		if (targetH == 0 || targetW == 0) {
			return;
		}
		int currentWidth = this.getMeasuredWidth();
		int currentHeight = this.getMeasuredHeight();
		// The height follows the width at the target ratio; for example, with target 4x3 and a
		// width of 400, the height becomes 300.
		currentHeight = (int) ((float) currentWidth * targetH / targetW);
		this.setMeasuredDimension(currentWidth, currentHeight);
	}

	/**
	 * Nothing here requests a layout, so the ratio is applied at the next measure pass.
	 */
	public void setTargetWH(int targetW, int targetH) {
		this.targetW = targetW;
		this.targetH = targetH;
	}

	/**
	 * Null or empty URLs are skipped rather than passed to the loader.
	 */
	public void downLoadImage(String imageUrl) {
		if (!TextUtils.isEmpty(imageUrl)) {
			loadImage(imageUrl);
		}
	}
}
