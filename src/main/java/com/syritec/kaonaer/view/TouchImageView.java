package com.syritec.kaonaer.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewConfiguration;
import android.widget.ImageView;

/**
 * 可以双指缩放(1~4倍)、放大后单指拖动的图片. 图片先按比例缩放居中显示;
 * 没有拖动的单击仍然触发 OnClickListener.
 */
public class TouchImageView extends ImageView {
	private static final float MIN_SCALE = 1f;
	private static final float MAX_SCALE = 4f;

	private final Matrix mMatrix = new Matrix();
	/** 相对适配屏幕大小的缩放倍数 */
	private float mSaveScale = 1f;
	private ScaleGestureDetector mScaleDetector;
	private final PointF mLast = new PointF();
	private final PointF mStart = new PointF();
	private int mTouchSlop;
	private boolean mMoved;

	public TouchImageView(Context context) {
		super(context);
		init(context);
	}

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setScaleType(ScaleType.MATRIX);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				float factor = detector.getScaleFactor();
				float newScale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, mSaveScale * factor));
				factor = newScale / mSaveScale;
				mSaveScale = newScale;
				mMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
				fixTranslation();
				setImageMatrix(mMatrix);
				return true;
			}
		});
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		fitImage();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fitImage();
	}

	/**
	 * 回到初始状态: 整张图按比例缩放到控件内并居中
	 */
	private void fitImage() {
		Drawable drawable = getDrawable();
		// The super constructor can call setImageDrawable before this class's fields exist.
		if (mMatrix == null || drawable == null || getWidth() == 0 || getHeight() == 0
				|| drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
			return;
		}
		float dw = drawable.getIntrinsicWidth();
		float dh = drawable.getIntrinsicHeight();
		float scale = Math.min(getWidth() / dw, getHeight() / dh);
		mMatrix.reset();
		mMatrix.postScale(scale, scale);
		mMatrix.postTranslate((getWidth() - dw * scale) / 2, (getHeight() - dh * scale) / 2);
		mSaveScale = 1f;
		setImageMatrix(mMatrix);
	}

	/**
	 * 图比控件小的方向居中, 比控件大的方向不留空白
	 */
	private void fixTranslation() {
		Drawable drawable = getDrawable();
		if (drawable == null) {
			return;
		}
		float[] values = new float[9];
		mMatrix.getValues(values);
		float scale = values[Matrix.MSCALE_X];
		float imageWidth = drawable.getIntrinsicWidth() * scale;
		float imageHeight = drawable.getIntrinsicHeight() * scale;
		float dx = fixOffset(values[Matrix.MTRANS_X], getWidth(), imageWidth);
		float dy = fixOffset(values[Matrix.MTRANS_Y], getHeight(), imageHeight);
		mMatrix.postTranslate(dx, dy);
	}

	private float fixOffset(float trans, float viewSize, float contentSize) {
		if (contentSize <= viewSize) {
			return (viewSize - contentSize) / 2 - trans;
		}
		if (trans > 0) {
			return -trans;
		}
		if (trans < viewSize - contentSize) {
			return viewSize - contentSize - trans;
		}
		return 0;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		mScaleDetector.onTouchEvent(event);
		PointF curr = new PointF(event.getX(), event.getY());
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mLast.set(curr);
			mStart.set(curr);
			mMoved = false;
			// While zoomed in, the ViewPager must not take the drag for paging.
			getParent().requestDisallowInterceptTouchEvent(mSaveScale > MIN_SCALE);
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			mMoved = true;
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(curr.x - mStart.x) > mTouchSlop || Math.abs(curr.y - mStart.y) > mTouchSlop) {
				mMoved = true;
			}
			if (!mScaleDetector.isInProgress() && event.getPointerCount() == 1 && mSaveScale > MIN_SCALE) {
				mMatrix.postTranslate(curr.x - mLast.x, curr.y - mLast.y);
				fixTranslation();
				setImageMatrix(mMatrix);
			}
			mLast.set(curr);
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// The remaining finger continues the drag from where it is now.
			int index = event.getActionIndex() == 0 ? 1 : 0;
			mLast.set(event.getX(index), event.getY(index));
			break;
		case MotionEvent.ACTION_UP:
			if (!mMoved) {
				performClick();
			}
			break;
		}
		return true;
	}
}
