/*
 * Extends ProgressBar so that its drawing is clipped to a pill shape and the progress value,
 * followed by a percent sign, is printed centred on top. onLayout shrinks the shared text paint
 * until the sample glyph fits the bar height and rebuilds the clip path from the new size. onDraw
 * uses both results: it clips the bar to that path and places the text using mFontTop. All three
 * constructors set up the same black, centred paint at size 35.
 */
package com.syritec.campuseek.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class ProgressBarText extends ProgressBar {

	private Paint mTextPaint;
	/**
	 * Stays 0 until the first layout, so a draw before then puts the text baseline at half the
	 * height.
	 */
	private float mFontTop;
	private Path mclipPath; // 剪切区域

	public ProgressBarText(Context context) {
		super(context);
		mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mFontTop = 0;
		mclipPath = new Path();
		mTextPaint.setTextSize(35);
		mTextPaint.setColor(Color.BLACK);
		mTextPaint.setTextAlign(Paint.Align.CENTER);
	}

	public ProgressBarText(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mFontTop = 0;
		mclipPath = new Path();
		mTextPaint.setTextSize(35);
		mTextPaint.setColor(Color.BLACK);
		mTextPaint.setTextAlign(Paint.Align.CENTER);
	}

	public ProgressBarText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mFontTop = 0;
		mclipPath = new Path();
		mTextPaint.setTextSize(35);
		mTextPaint.setColor(Color.BLACK);
		mTextPaint.setTextAlign(Paint.Align.CENTER);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		// The measured width of "H" stands in for the text height. The text size drops by 2 until
		// it fits within the bar's height or can shrink no further.
		mFontTop = mTextPaint.measureText("H");
		// The size steps down by 2 each pass (35, 33, 31 and so on) and is never raised again, so
		// the paint keeps the smallest size reached across layouts.
		while (mFontTop > bottom - top && mTextPaint.getTextSize() > 2) {
			mTextPaint.setTextSize(mTextPaint.getTextSize() - 2);
			mFontTop = mTextPaint.measureText("H");
		}

		int w = right - left;
		int h = bottom - top;
		// Using half the height as the radius turns a rectangle between the two end centres plus a
		// circle at each end into a pill; w=200, h=40 gives radius 20, a rectangle from x=20 to
		// x=180, and circles centred at (20,20) and (180,20).
		float radius = h / 2.0F;
		mclipPath.reset();
		mclipPath.addRect(new RectF(radius, 0, w - radius, h), Path.Direction.CW);
		mclipPath.addCircle(radius, radius, radius, Path.Direction.CW);
		mclipPath.addCircle(w - radius, radius, radius, Path.Direction.CW);

		super.onLayout(changed, left, top, right, bottom);
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {

		// 限制画布在圆角矩形
		canvas.save();
		canvas.clipPath(mclipPath);
		super.onDraw(canvas);
		canvas.restore();

		// getWidth()/2 is integer division done before the conversion to float; a width of 201
		// gives 100.
		float x = this.getWidth() / 2;
		// A glyph of height mFontTop whose baseline sits at (h + mFontTop)/2 ends up vertically
		// centred; h=40 and mFontTop=20 give y=30, so the glyph spans 10 to 30.
		float y = (this.getHeight() + mFontTop) / 2;
		canvas.drawText(this.getProgress() + "%", x, y, mTextPaint);
	}
}
