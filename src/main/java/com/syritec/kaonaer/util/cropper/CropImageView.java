/*
 * Keeps three pieces of shared state: the source bitmap, mImageRect with mScale for where that
 * bitmap is drawn, and mCropRect in view coordinates. layoutImage fits the image and resets the
 * frame whenever the bitmap, its rotation or the view size changes. Touch handling then changes
 * only mCropRect, always clamped to mImageRect. getCroppedImage maps the frame back to bitmap
 * pixels by dividing by mScale.
 */
package com.syritec.kaonaer.util.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 裁剪图片: 图片按比例缩放居中显示, 上面一个裁剪框, 框外变暗.
 * 拖动框内移动裁剪框, 拖动四个角缩放(设置了宽高比时保持比例); 框不会超出图片.
 * getCroppedImage 按原图像素返回框内部分.
 */
public class CropImageView extends View {
	private static final int DIM_COLOR = 0x99000000;

	private Bitmap mBitmap;
	/** 图片在控件中的显示区域 */
	private final RectF mImageRect = new RectF();
	/** 显示尺寸 / 原图尺寸 */
	private float mScale = 1f;
	/** 裁剪框, 控件坐标 */
	private final RectF mCropRect = new RectF();
	private boolean mFixAspectRatio = false;
	private int mAspectRatioX = 1;
	private int mAspectRatioY = 1;

	private final Paint mBitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
	private final Paint mDimPaint = new Paint();
	private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mCornerPaint = new Paint();
	/**
	 * Both sizes are set in init from dp values; for example, 24 dp at density 2 makes a corner
	 * hit zone reaching 48 px each way.
	 */
	private float mCornerTouchRadius;
	private float mMinCropSize;

	private static final int DRAG_NONE = 0;
	private static final int DRAG_MOVE = 1;
	private static final int DRAG_CORNER = 2;
	/**
	 * mDragMode is DRAG_NONE between gestures. ACTION_DOWN chooses the mode, and it holds until UP
	 * or CANCEL.
	 */
	private int mDragMode = DRAG_NONE;
	/** 缩放时固定不动的那个角 */
	private float mAnchorX;
	private float mAnchorY;
	private float mLastX;
	private float mLastY;

	public CropImageView(Context context) {
		super(context);
		init();
	}

	public CropImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		float density = getResources().getDisplayMetrics().density;
		mDimPaint.setColor(DIM_COLOR);
		mBorderPaint.setColor(0xffffffff);
		mBorderPaint.setStyle(Paint.Style.STROKE);
		mBorderPaint.setStrokeWidth(2 * density);
		mCornerPaint.setColor(0xffffffff);
		// Scaling by density keeps the touch zone and the minimum frame at the same physical size
		// on screens of different density.
		mCornerTouchRadius = 24 * density;
		mMinCropSize = 40 * density;
	}

	public void setImageBitmap(Bitmap bitmap) {
		mBitmap = bitmap;
		// Before the view has a size, layoutImage only invalidates; onSizeChanged fits the image
		// later.
		layoutImage();
	}

	/**
	 * 固定裁剪框宽高比, 例如 10:10 为正方形; 裁剪框重新放到图片中央
	 */
	public void setAspectRatio(int aspectRatioX, int aspectRatioY) {
		mAspectRatioX = aspectRatioX;
		mAspectRatioY = aspectRatioY;
		mFixAspectRatio = true;
		resetCropRect();
		invalidate();
	}

	/**
	 * 旋转图片, 正数顺时针, 例如 90 或 -90; 裁剪框重新放到图片中央
	 */
	public void rotateImage(int degrees) {
		if (mBitmap == null) {
			return;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);
		// createBitmap applies the matrix, so 90 or -90 swaps width and height; layoutImage then
		// rebuilds the frame for the new shape.
		mBitmap = Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(), mBitmap.getHeight(), matrix, true);
		layoutImage();
	}

	/**
	 * 裁剪框内的原图像素; 没有图片时返回 null. 不访问界面, 可以在后台线程调用
	 */
	public Bitmap getCroppedImage() {
		Bitmap bitmap = mBitmap;
		if (bitmap == null || mScale <= 0) {
			return null;
		}
		// Frame offsets from the image's edge are divided by mScale to give bitmap pixels: with
		// the image drawn at top 150, scale 0.5 and a frame top of 200, y = 100. Clamping at 0 and
		// at the remaining width and height keeps rounding inside the bitmap.
		int x = Math.max(0, Math.round((mCropRect.left - mImageRect.left) / mScale));
		int y = Math.max(0, Math.round((mCropRect.top - mImageRect.top) / mScale));
		int w = Math.min(bitmap.getWidth() - x, Math.round(mCropRect.width() / mScale));
		int h = Math.min(bitmap.getHeight() - y, Math.round(mCropRect.height() / mScale));
		if (w <= 0 || h <= 0) {
			// When rounding leaves no area, the whole bitmap is returned.
			return bitmap;
		}
		return Bitmap.createBitmap(bitmap, x, y, w, h);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		layoutImage();
	}

	/**
	 * 按控件大小把图片缩放居中, 并重置裁剪框
	 */
	private void layoutImage() {
		if (mBitmap == null || getWidth() == 0 || getHeight() == 0) {
			invalidate();
			return;
		}
		int vw = getWidth() - getPaddingLeft() - getPaddingRight();
		int vh = getHeight() - getPaddingTop() - getPaddingBottom();
		// The image is fitted inside the padded area: a 2000 x 1000 bitmap in a 1000 x 800 view
		// gives scale min(0.5, 0.8) = 0.5, so the image is drawn 1000 x 500 at left 0, top 150.
		mScale = Math.min(vw / (float) mBitmap.getWidth(), vh / (float) mBitmap.getHeight());
		float dw = mBitmap.getWidth() * mScale;
		float dh = mBitmap.getHeight() * mScale;
		float left = getPaddingLeft() + (vw - dw) / 2;
		float top = getPaddingTop() + (vh - dh) / 2;
		mImageRect.set(left, top, left + dw, top + dh);
		// The frame is reset because its old coordinates no longer match the new image rectangle.
		resetCropRect();
		invalidate();
	}

	/**
	 * 裁剪框取图片区域的 80%, 固定比例时缩到符合比例, 居中
	 */
	private void resetCropRect() {
		float w = mImageRect.width() * 0.8f;
		float h = mImageRect.height() * 0.8f;
		if (mFixAspectRatio) {
			float ratio = mAspectRatioX / (float) mAspectRatioY;
			// The side that is too long is shrunk. In the example above, 800 x 400 with ratio 1
			// becomes 400 x 400, centred as 300..700 by 200..600.
			if (w / h > ratio) {
				w = h * ratio;
			} else {
				h = w / ratio;
			}
		}
		float cx = mImageRect.centerX();
		float cy = mImageRect.centerY();
		mCropRect.set(cx - w / 2, cy - h / 2, cx + w / 2, cy + h / 2);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mBitmap == null) {
			return;
		}
		canvas.drawBitmap(mBitmap, null, mImageRect, mBitmapPaint);
		RectF c = mCropRect;
		RectF i = mImageRect;
		// Dim the image outside the crop frame: above, below, left and right of it.
		canvas.drawRect(i.left, i.top, i.right, c.top, mDimPaint);
		canvas.drawRect(i.left, c.bottom, i.right, i.bottom, mDimPaint);
		canvas.drawRect(i.left, c.top, c.left, c.bottom, mDimPaint);
		canvas.drawRect(c.right, c.top, i.right, c.bottom, mDimPaint);
		canvas.drawRect(c, mBorderPaint);
		float s = mBorderPaint.getStrokeWidth() * 3;
		// Each corner mark is a filled square 1.5 s wide that sits s / 2 outside the border and s
		// inside it; s is three border widths.
		canvas.drawRect(c.left - s / 2, c.top - s / 2, c.left + s, c.top + s, mCornerPaint);
		canvas.drawRect(c.right - s, c.top - s / 2, c.right + s / 2, c.top + s, mCornerPaint);
		canvas.drawRect(c.left - s / 2, c.bottom - s, c.left + s, c.bottom + s / 2, mCornerPaint);
		canvas.drawRect(c.right - s, c.bottom - s, c.right + s / 2, c.bottom + s / 2, mCornerPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mBitmap == null) {
			return false;
		}
		float x = event.getX();
		float y = event.getY();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDragMode = DRAG_NONE;
			// A touch near a corner resizes from it, with the opposite corner fixed.
			float[][] corners = { { mCropRect.left, mCropRect.top }, { mCropRect.right, mCropRect.top },
					{ mCropRect.left, mCropRect.bottom }, { mCropRect.right, mCropRect.bottom } };
			// The corners are listed top-left, top-right, bottom-left, bottom-right, so index 3 -
			// i is always the diagonally opposite corner, which becomes the anchor. The first
			// corner within the radius wins, and corners are checked before the inside, so a touch
			// near a corner resizes rather than moves.
			for (int i = 0; i < corners.length; i++) {
				if (Math.abs(x - corners[i][0]) <= mCornerTouchRadius && Math.abs(y - corners[i][1]) <= mCornerTouchRadius) {
					mDragMode = DRAG_CORNER;
					mAnchorX = corners[3 - i][0];
					mAnchorY = corners[3 - i][1];
					break;
				}
			}
			if (mDragMode == DRAG_NONE && mCropRect.contains(x, y)) {
				mDragMode = DRAG_MOVE;
			}
			mLastX = x;
			mLastY = y;
			if (mDragMode != DRAG_NONE && getParent() != null) {
				// Stops a scrolling parent from taking over the gesture while the frame is being
				// dragged.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			// Returning false when nothing was hit leaves the touch to other views, and this view
			// then gets no more events from that gesture.
			return mDragMode != DRAG_NONE;
		case MotionEvent.ACTION_MOVE:
			if (mDragMode == DRAG_MOVE) {
				moveCropRect(x - mLastX, y - mLastY);
			} else if (mDragMode == DRAG_CORNER) {
				resizeCropRect(x, y);
			}
			// The last point is updated in both modes. A move uses the change since the last
			// point, while a resize uses the finger's absolute position against the anchor.
			mLastX = x;
			mLastY = y;
			invalidate();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mDragMode = DRAG_NONE;
			return true;
		}
		return true;
	}

	private void moveCropRect(float dx, float dy) {
		// The step is clamped so the frame stays inside the image. With a frame at 300..700 in an
		// image at 0..1000, dx is limited to -300..300, so a 500 px drag moves the frame 300.
		dx = Math.max(mImageRect.left - mCropRect.left, Math.min(dx, mImageRect.right - mCropRect.right));
		dy = Math.max(mImageRect.top - mCropRect.top, Math.min(dy, mImageRect.bottom - mCropRect.bottom));
		mCropRect.offset(dx, dy);
	}

	private void resizeCropRect(float x, float y) {
		boolean toRight = x >= mAnchorX;
		boolean toBottom = y >= mAnchorY;
		float maxW = toRight ? mImageRect.right - mAnchorX : mAnchorX - mImageRect.left;
		float maxH = toBottom ? mImageRect.bottom - mAnchorY : mAnchorY - mImageRect.top;
		float w = Math.abs(x - mAnchorX);
		float h = Math.abs(y - mAnchorY);
		if (mFixAspectRatio) {
			float ratio = mAspectRatioX / (float) mAspectRatioY;
			// With a fixed ratio, the width follows whichever axis the finger moved further. It is
			// then capped by the room beside the anchor and by the room in height times the ratio,
			// and finally raised to the minimum size unless the room is smaller. Example: anchor
			// (300, 200), image 0..1000 x 150..650, ratio 1, finger at (500, 900) gives w = 700,
			// which is capped to 450, so h = 450.
			w = Math.max(w, h * ratio);
			w = Math.min(w, Math.min(maxW, maxH * ratio));
			w = Math.max(w, Math.min(mMinCropSize, Math.min(maxW, maxH * ratio)));
			h = w / ratio;
		} else {
			// Without a fixed ratio, each side is clamped on its own the same way: at most the
			// room toward the image edge, and at least mMinCropSize, or that room if it is
			// smaller.
			w = Math.max(Math.min(w, maxW), Math.min(mMinCropSize, maxW));
			h = Math.max(Math.min(h, maxH), Math.min(mMinCropSize, maxH));
		}
		// The frame grows away from the anchor on the finger's side, so dragging past the anchor
		// flips the frame to the other side.
		float left = toRight ? mAnchorX : mAnchorX - w;
		float top = toBottom ? mAnchorY : mAnchorY - h;
		mCropRect.set(left, top, left + w, top + h);
	}
}
