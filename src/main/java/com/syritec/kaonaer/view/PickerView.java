/*
 * Draws a vertical wheel of strings. The selected item sits at the centre, with up to three
 * neighbours on each side, spaced one seventh of the view height apart. onDraw places each item by
 * its distance from the selection plus the drag offset mMoveLen, and scales text size and opacity
 * by distance from the centre. onTouchEvent adds finger movement to mMoveLen and moves the
 * selection whenever the offset passes half a row, folding the remainder back into mMoveLen. On
 * release the offset snaps to zero at once and the listener receives the selected string.
 */
package com.syritec.kaonaer.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器: 选中项在中间, 上下各显示几项, 越远越小越淡. 上下拖动选择,
 * 松手后对齐到最近的一项并回调 onSelectListener. setData 后默认选中中间那一项.
 */
public class PickerView extends View {
	/**
	 * RGB only; onDraw ORs a separate alpha into it for each item.
	 */
	private static final int COLOR_TEXT = 0x333333;
	/** 中间项上下各显示的项数 */
	private static final int VISIBLE_EACH_SIDE = 3;

	private List<String> mDataList = new ArrayList<String>();
	private int mCurrentSelected;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float mMaxTextSize;
	private float mMinTextSize;
	/** 拖动产生的偏移, 正数表示内容往下移 */
	private float mMoveLen = 0;
	private float mLastDownY;
	private onSelectListener mSelectListener;

	public PickerView(Context context) {
		super(context);
		init();
	}

	public PickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		float density = getResources().getDisplayMetrics().scaledDensity;
		mMaxTextSize = 22 * density;
		mMinTextSize = 14 * density;
		mPaint.setTextAlign(Paint.Align.CENTER);
	}

	public void setOnSelectListener(onSelectListener listener) {
		mSelectListener = listener;
	}

	public void setData(List<String> datas) {
		mDataList = datas;
		// Selection starts at the middle: five items select index 2, and four items also select
		// index 2. The list must not be null here.
		mCurrentSelected = datas.size() / 2;
		mMoveLen = 0;
		invalidate();
	}

	private float itemHeight() {
		// Seven rows (three above, the centre, three below) share the height; at 700 px each row
		// is 100 px.
		return getHeight() / (float) (VISIBLE_EACH_SIDE * 2 + 1);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mDataList == null || mDataList.isEmpty() || getHeight() == 0) {
			return;
		}
		float itemHeight = itemHeight();
		float centerY = getHeight() / 2f;
		for (int i = -VISIBLE_EACH_SIDE; i <= VISIBLE_EACH_SIDE; i++) {
			int index = mCurrentSelected + i;
			if (index < 0 || index >= mDataList.size()) {
				continue;
			}
			float y = centerY + i * itemHeight + mMoveLen;
			// Size and opacity fall off with distance from the middle, reaching the minimum one
			// item-row past the last visible row.
			float scale = 1 - Math.min(1f, Math.abs(y - centerY) / (itemHeight * (VISIBLE_EACH_SIDE + 1)));
			// With 100 px rows, an item two rows from centre is 200 px off against a 400 px range,
			// so scale is 0.5: text size is 18 scaled sp and alpha is 40 + 107 = 147.
			mPaint.setTextSize(mMinTextSize + (mMaxTextSize - mMinTextSize) * scale);
			mPaint.setColor(COLOR_TEXT | ((int) (40 + 215 * scale) << 24));
			Paint.FontMetrics fm = mPaint.getFontMetrics();
			// Shifts the baseline so the vertical centre of the text, not its baseline, lands on
			// y.
			float baseline = y - (fm.bottom + fm.top) / 2;
			canvas.drawText(mDataList.get(index), getWidth() / 2f, baseline, mPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mDataList == null || mDataList.isEmpty()) {
			return false;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mLastDownY = event.getY();
			// Stops a scrolling parent from taking over the vertical drag.
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			mMoveLen += event.getY() - mLastDownY;
			mLastDownY = event.getY();
			float itemHeight = itemHeight();
			// Every full half item of travel moves the selection by one, up to the list's ends.
			while (mMoveLen > itemHeight / 2 && mCurrentSelected > 0) {
				// With 100 px rows, an offset of 130 px selects the previous item and leaves 30
				// px.
				mCurrentSelected--;
				mMoveLen -= itemHeight;
			}
			// Any drag beyond the first or last item stays in mMoveLen, so the wheel can be pulled
			// past its ends until release.
			while (mMoveLen < -itemHeight / 2 && mCurrentSelected < mDataList.size() - 1) {
				mCurrentSelected++;
				mMoveLen += itemHeight;
			}
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// No settle animation; the wheel jumps straight to the aligned position.
			mMoveLen = 0;
			invalidate();
			if (mSelectListener != null) {
				mSelectListener.onSelect(mDataList.get(mCurrentSelected));
			}
			break;
		}
		return true;
	}

	public interface onSelectListener {
		void onSelect(String text);
	}
}
