/*
 * A progress bar that clips its own bar drawing to a shape with rounded ends and writes the
 * current progress percentage in its centre. onLayout shrinks the text to fit the height and
 * builds the clip path, and onDraw uses both, so layout has to happen before a useful draw.
 */
package com.syritec.kaonaer.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class ProgressBarText extends ProgressBar {

	/**
	 * Each constructor sets this paint the same way: size 35, opaque black, centred horizontally
	 * on the x passed to drawText.
	 */
	private Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * The measured width of "H", used as an estimate of glyph height for vertical centring.
	 */
	private float mFontTop = 0;
	private Path mclipPath = new Path();

	public ProgressBarText(Context context) {
		super(context);
		mTextPaint.setTextSize(35);
		mTextPaint.setColor(0xff000000);
		mTextPaint.setTextAlign(Paint.Align.CENTER);
	}

	public ProgressBarText(Context context, AttributeSet attrs) {
		super(context, attrs);

		mTextPaint.setTextSize(35);
		mTextPaint.setColor(0xff000000);
		mTextPaint.setTextAlign(Paint.Align.CENTER);
	}

	public ProgressBarText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		mTextPaint.setTextSize(35);
		mTextPaint.setColor(0xff000000);
		mTextPaint.setTextAlign(Paint.Align.CENTER);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		// The width of "H" serves as the glyph height. The text size drops 2 at a time until that
		// width fits the view's height or the size can shrink no further.
		mFontTop = mTextPaint.measureText("H");
		float fontSize = mTextPaint.getTextSize();
		while (mFontTop > bottom - top && fontSize > 2) {
			fontSize -= 2;
			mTextPaint.setTextSize(fontSize);
			mFontTop = mTextPaint.measureText("H");
		}
		int width = right - left;
		int height = bottom - top;
		// Half the height gives the end-cap radius; a 40 px tall bar gets 20 px caps, and the clip
		// is a middle rectangle plus a full circle at each end.
		float radius = height / 2.0f;

		// 圆角裁剪区域：中间矩形加两端半圆
		mclipPath.reset();
		mclipPath.addRect(new RectF(radius, 0, width - radius, height),
				Path.Direction.CW);
		mclipPath.addCircle(radius, radius, radius, Path.Direction.CW);
		mclipPath.addCircle(width - radius, radius, radius, Path.Direction.CW);

		super.onLayout(changed, left, top, right, bottom);
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {

		// save and restore keep the clip on the bar drawing only, so the percentage text drawn
		// afterwards is not clipped.
		canvas.save();
		canvas.clipPath(mclipPath);
		super.onDraw(canvas);
		canvas.restore();

		float x = getWidth() / 2;
		// For a 40 px tall view and an "H" measuring 20, the baseline is (40 + 20) / 2 = 30, which
		// puts the middle of the glyph near the vertical centre.
		float y = (getHeight() + mFontTop) / 2;
		canvas.drawText(getProgress() + "%", x, y, mTextPaint);
	}
}
