/*
 * Draws a chart of scores over the years: createView keeps the records for 2012, 2013 and 2014,
 * sorts them by year and asks for a redraw. onDraw then paints a title with a legend, a framed
 * grid with one labelled column per record, and three polylines for the average, lowest and
 * highest scores. drawTitle sets currentMarginTop, and drawFrame and doawLine read it as the top
 * of the frame, so drawTitle must run first. Scores are plotted 0.4 px per point above the frame
 * bottom, in fixed pixel sizes that do not follow the view's measured size.
 */
package com.syritec.kaonaer.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.syritec.kaonaer.bean.HisScoreModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class OverYearsScoreChartView extends View {

	private Paint linePaint;
	/**
	 * Font metrics shared by drawTitle, drawFrame and doawLine; each one overwrites it before
	 * computing its own baseline, so no value carries over between them.
	 */
	private Paint.FontMetrics textFm;
	/**
	 * Colours are kept as hex strings and parsed with Color.parseColor where they are used;
	 * COLOR_BLACK serves for the grid lines and the measuring paint.
	 */
	private String COLOR_GREEN = "#18ae04";
	private String COLOR_RED = "#ed5501";
	private String COLOR_BLUE = "#0179ff";
	private String COLOR_BLACK = "#a9a9a9";
	private String COLOR_BG = "#eef7ff";
	private int lineHeight = 4; // 折线宽度
	private int strokeWidth = 2; // 实心圆空心宽度
	private int margin = 15; // 边界
	/**
	 * Also the default width in measureWidth; the frame is always drawn this wide, whatever width
	 * the view is measured to.
	 */
	private int frameWidth = 1000; // 框架宽度
	private int frameHeight = 500; // 框架高度
	private int titleTextSize = 30; // 标题和标签字体大小
	private int textHeight = 40; // 标题和标签宽高
	/**
	 * Set by drawTitle to the y where the frame starts: 15 + 40 + 30 + 40 + 30 = 155.
	 */
	private int currentMarginTop = 0;

	/**
	 * Stays null until createView runs; while null, drawFrame draws the empty frame and grid and
	 * stops before the year columns.
	 */
	private ArrayList<HisScoreModel> scoreList;

	public OverYearsScoreChartView(Context context) {
		super(context);
	}

	public OverYearsScoreChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public OverYearsScoreChartView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = measureWidth(widthMeasureSpec);
		int height = measureHeight(heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	// 测量宽度
	private int measureWidth(int measureSpec) {
		int mode = MeasureSpec.getMode(measureSpec);
		int size = MeasureSpec.getSize(measureSpec);
		int width = frameWidth;
		if (mode == MeasureSpec.EXACTLY) {
			width = size;
		} else if (mode == MeasureSpec.AT_MOST) {
			width = Math.min(width, size);
		}
		return width;
	}

	// 测量高度
	private int measureHeight(int measureSpec) {
		int mode = MeasureSpec.getMode(measureSpec);
		int size = MeasureSpec.getSize(measureSpec);
		int height = 0;
		if (mode == MeasureSpec.EXACTLY) {
			height = size + 200;
		} else if (mode == MeasureSpec.AT_MOST) {
			height = frameHeight + 200;
			height = Math.min(height, size) + 200;
		} else {
			height = frameHeight + 200;
		}
		return height;
	}

	/**
	 * Builds a new list instead of holding the caller's, keeping only records whose year string is
	 * one of the three listed; the argument and every record's year must be non-null or equals
	 * throws.
	 */
	public void createView(ArrayList<HisScoreModel> list) {
		scoreList = new ArrayList<HisScoreModel>();
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).year.equals("2012") || list.get(i).year.equals("2013") || list.get(i).year.equals("2014"))
				scoreList.add(list.get(i));
		}
		
		// Sorting puts the years in ascending order, so columns run left to right in time and each
		// polyline joins the years in sequence.
		Collections.sort(scoreList, comparator);
		// Only schedules a redraw; the drawing happens later in onDraw.
		this.invalidate();
	}

	// 根据时间排序
	Comparator<HisScoreModel> comparator = new Comparator<HisScoreModel>() {

		@Override
		public int compare(HisScoreModel lhs, HisScoreModel rhs) {
			// Parses both years as integers and puts the earlier one first; after the filter in
			// createView only numeric year strings reach here.
			return Integer.parseInt(lhs.year) < Integer.parseInt(rhs.year) ? -1
					: 1;
		}
	};

	private void drawTitle(Canvas canvas) {
		int titleLineWidth = 10; // 标题栏竖线宽度
		Paint titleTextPaint = new Paint();
		titleTextPaint.setAntiAlias(true);
		titleTextPaint.setColor(Color.parseColor("#ff000000"));
		titleTextPaint.setTextSize(titleTextSize);
		titleTextPaint.setTypeface(Typeface.create(Typeface.MONOSPACE,
				Typeface.BOLD));
		textFm = titleTextPaint.getFontMetrics();
		// Centres the text in a box 40 px tall: ascent is negative, so with an ascent of -28 and a
		// descent of 7 the baseline is (40 + 28 - 7) / 2 = 30.5 px below the box top.
		float baseline = (textHeight - textFm.ascent - textFm.descent) / 2;
		// The title starts at x = 15 + 10 + 5 = 30, just right of the 10 px blue bar drawn below
		// at x = 15.
		canvas.drawText("历年分数线", margin + titleLineWidth + 5, margin
				+ baseline, titleTextPaint);
		titleTextPaint.setStrokeWidth(titleLineWidth);
		titleTextPaint.setColor(Color.parseColor(COLOR_BLUE));
		canvas.drawLine(margin, margin, margin, margin + textHeight,
				titleTextPaint);

		// Gap between the title row and the legend row; the legend circles and labels fill y 85 to
		// 125.
		int topMargin = 30;
		titleTextPaint.setStyle(Paint.Style.FILL);
		titleTextPaint.setColor(Color.parseColor(COLOR_BLUE));
		// Each legend entry is a circle of radius 20 followed by its label 15 px past the circle's
		// right edge, with 50 px before the next circle.
		canvas.drawCircle(margin + (textHeight / 2), margin + textHeight
				+ topMargin + (textHeight / 2), textHeight / 2, titleTextPaint);
		titleTextPaint.setTextSize(titleTextSize);
		titleTextPaint.setTypeface(Typeface.create(Typeface.MONOSPACE,
				Typeface.BOLD));
		canvas.drawText("平均分", margin + textHeight + 15, margin + textHeight
				+ topMargin + baseline, titleTextPaint);
		float preTextLen = titleTextPaint.measureText("平均分");

		titleTextPaint.setStyle(Paint.Style.FILL);
		titleTextPaint.setColor(Color.parseColor(COLOR_GREEN));
		// The green circle's x depends on the measured width of the first label, so the entries
		// follow each other whatever the font.
		canvas.drawCircle(margin + textHeight + 15 + preTextLen + 50
				+ (textHeight / 2), margin + textHeight + topMargin
				+ (textHeight / 2), textHeight / 2, titleTextPaint);
		titleTextPaint.setTextSize(titleTextSize);
		titleTextPaint.setTypeface(Typeface.create(Typeface.MONOSPACE,
				Typeface.BOLD));
		canvas.drawText("最低分", margin + textHeight + 15 + preTextLen + 50
				+ textHeight + 15, margin + textHeight + topMargin + baseline,
				titleTextPaint);
		// From here preTextLen holds the second label's width, and the offsets for the third
		// circle and label add it once for each earlier label.
		preTextLen = titleTextPaint.measureText("最低分");

		titleTextPaint.setStyle(Paint.Style.FILL);
		titleTextPaint.setColor(Color.parseColor(COLOR_RED));
		canvas.drawCircle(margin + textHeight + 15 + preTextLen + 50
				+ textHeight + 15 + preTextLen + 50 + (textHeight / 2), margin
				+ textHeight + topMargin + (textHeight / 2), textHeight / 2,
				titleTextPaint);
		titleTextPaint.setTextSize(titleTextSize);
		titleTextPaint.setTypeface(Typeface.create(Typeface.MONOSPACE,
				Typeface.BOLD));
		canvas.drawText("最高分", margin + textHeight + 15 + preTextLen + 50
				+ textHeight + 15 + preTextLen + 50 + textHeight + 15, margin
				+ textHeight + topMargin + baseline, titleTextPaint);
		// Bottom of the legend row plus one more 30 px gap: 155, which drawFrame and doawLine take
		// as the frame top.
		currentMarginTop = margin + textHeight + topMargin + textHeight
				+ topMargin;
	}

	/**
	 * Fills the background, draws the axes, grid and year columns, then passes to doawLine;
	 * linePaint is created again on each draw.
	 */
	private void drawFrame(Canvas canvas) {
		linePaint = new Paint();
		linePaint.setAntiAlias(true);
		linePaint.setStyle(Paint.Style.FILL);
		linePaint.setColor(Color.parseColor(COLOR_BG));
		canvas.drawRect(margin, currentMarginTop, margin + frameWidth,
				currentMarginTop + frameHeight, linePaint);
		// Left and bottom axes in 2 px blue over the light background.
		linePaint.setStrokeWidth(2);
		linePaint.setColor(Color.parseColor(COLOR_BLUE));
		canvas.drawLine(margin, currentMarginTop, margin, currentMarginTop
				+ frameHeight, linePaint);
		canvas.drawLine(margin, currentMarginTop + frameHeight, margin
				+ frameWidth, currentMarginTop + frameHeight, linePaint);

		int i = currentMarginTop + frameHeight;
		for (int p = 8; p > 0; p--) {
			linePaint.setStrokeWidth(lineHeight / 2);
			linePaint.setColor(Color.parseColor(COLOR_BLACK));
			i -= 60;
			canvas.drawLine(margin, i, margin + frameWidth, i, linePaint);
		}
		Paint textPaint = new Paint();
		textPaint.setTextSize(titleTextSize);
		// The first column is at x = 115 and each later column is 250 px further right, so three
		// years fall at 115, 365 and 615.
		i = margin + 100;
		textFm = textPaint.getFontMetrics();
		float baseline = (textHeight - textFm.ascent - textFm.descent) / 2;

		if (scoreList != null)
			for (int p = 0; p < scoreList.size(); p++) {
				HisScoreModel model = scoreList.get(p);
				linePaint.setStrokeWidth(lineHeight / 2);
				linePaint.setColor(Color.parseColor(COLOR_BLACK));
				canvas.drawLine(i, currentMarginTop, i, currentMarginTop
						+ frameHeight, linePaint);
				textPaint.setTypeface(Typeface.create(Typeface.MONOSPACE,
						Typeface.BOLD));
				// Each year is centred on its column, with its baseline placed in a 40 px band
				// just below the frame bottom.
				canvas.drawText(model.year, i
						- (textPaint.measureText(model.year) / 2),
						currentMarginTop + frameHeight + baseline, textPaint);
				i += 250;
			}
		else
			return;
		// Reached only when scoreList is non-null; an empty list draws no points, because the
		// loops in doawLine start at 1.
		doawLine(canvas, scoreList);
	}

	/**
	 * 画折线
	 */
	private void doawLine(Canvas canvas, List<HisScoreModel> list) {
		// Draws three series in turn (average in blue, lowest in green, highest in red), reusing
		// brokenPaint, pointsFill and x and changing colours between them. Scores are parsed from
		// strings with Double.parseDouble, so a non-numeric value throws NumberFormatException.
		Paint rangeTextPaint = new Paint();
		Paint brokenPaint = new Paint();
		brokenPaint.setAntiAlias(true);
		brokenPaint.setStrokeWidth(lineHeight);
		brokenPaint.setColor(Color.parseColor(COLOR_BLUE));

		// Filled circles of radius 10 mark each data point.
		Paint pointsFill = new Paint();
		pointsFill.setAntiAlias(true);
		pointsFill.setStrokeWidth(strokeWidth);
		pointsFill.setStyle(Paint.Style.FILL);
		pointsFill.setColor(Color.parseColor(COLOR_BLUE));

		// White fill for the boxes drawn behind the value labels.
		Paint pointsFillCenter = new Paint();
		pointsFillCenter.setColor(Color.WHITE);
		pointsFillCenter.setStyle(Paint.Style.FILL);

		// Used only to measure label widths for centring and box sizes; the labels themselves are
		// drawn with avgTextPaint or rangeTextPaint.
		Paint textPaint = new Paint();
		textPaint.setAntiAlias(true);
		textPaint.setColor(Color.parseColor(COLOR_BLACK));
		textPaint.setTextSize(20);
		textPaint.setTypeface(Typeface.create(Typeface.MONOSPACE, Typeface.BOLD));
		// A local height of 25 replaces the 40 px field here, so the baseline centres the labels
		// in a smaller box.
		float textHeight = 25;
		textFm = textPaint.getFontMetrics();
		float baseline = (textHeight - textFm.ascent - textFm.descent) / 2;
		// x walks the same columns as drawFrame. bottomY is the frame bottom, where a score of 0 sits.
		float x = margin + 100;
		float bottomY = currentMarginTop + frameHeight;

		// 画节点avgScore
		Paint avgTextPaint = new Paint();
		// Text paint for the average-score labels. The lowest and highest series use
		// rangeTextPaint instead.
		avgTextPaint.setColor(Color.parseColor(COLOR_BLUE));
		avgTextPaint.setTextSize(24);
		// With one record there is no segment; x is moved forward and then x - 250 is used, so the
		// single point lands on the first column at 115.
		if (list.size() == 1) {// 只有一个点
				HisScoreModel preM = list.get(0);
				double preScore = Double.parseDouble(preM.avgScore);
				x += 250;
				// White box behind the label, padded 10 px on each side, so grid lines don't run
				// through the number. The label sits just above the point at y = bottomY - 0.4 * score;
				// for example, a score of 550 gives a point 220 px above the frame bottom.
				canvas.drawRect(
						new RectF(x - 250 - (textPaint.measureText(preScore + "") / 2) - 10, (float) (bottomY - 0.4 * preScore) + 10 - baseline - 25, x - 250 - (textPaint.measureText(preScore + "") / 2) + (textPaint.measureText(preScore + "")) + 10, (float) (bottomY - 0.4 * preScore) + 10 - baseline + 5), pointsFillCenter);
				canvas.drawText(preScore + "", x - 250
						- (textPaint.measureText(preScore + "") / 2), (float) (bottomY - 0.4 * preScore) + 10 - baseline, avgTextPaint);
				canvas.drawCircle(x - 250, (float) (bottomY - 0.4 * preScore), 10, pointsFill);
		} else {
			// Each pass draws the segment from the previous column to the current one and labels
			// its right end; the first pass also labels the left end. For three years, p = 1 joins
			// 115 to 365 and labels both, and p = 2 joins 365 to 615 and labels 615.
			for (int p = 1; p < list.size(); p++) {// 多个点
				HisScoreModel preM = list.get(p - 1);
				HisScoreModel nextM = list.get(p);
				double preScore = Double.parseDouble(preM.avgScore);
				double nextScore = Double.parseDouble(nextM.avgScore);
				x += 250;
				canvas.drawLine(x - 250, (float) (bottomY - 0.4 * preScore), x,
						(float) (bottomY - 0.4 * nextScore), brokenPaint);
				if (p == 1) {
					canvas.drawRect(
							new RectF(x - 250 - (textPaint.measureText(preScore + "") / 2) - 10, (float) (bottomY - 0.4 * preScore) + 10 - baseline - 25, x - 250 - (textPaint.measureText(preScore + "") / 2) + (textPaint.measureText(preScore + "")) + 10, (float) (bottomY - 0.4 * preScore) + 10 - baseline + 5), pointsFillCenter);
					canvas.drawText(preScore + "", x - 250
							- (textPaint.measureText(preScore + "") / 2), (float) (bottomY - 0.4 * preScore) + 10 - baseline, avgTextPaint);
					canvas.drawCircle(x - 250, (float) (bottomY - 0.4 * preScore), 10, pointsFill);
				}

				canvas.drawRect(
						new RectF(x - (textPaint.measureText(nextScore + "") / 2) - 10, (float) (bottomY - 0.4 * nextScore) + 10 - baseline - 25, x - (textPaint.measureText(nextScore + "") / 2) + (textPaint.measureText(nextScore + "")) + 10, (float) (bottomY - 0.4 * nextScore) + 10 - baseline + 5), pointsFillCenter);
				canvas.drawText(nextScore + "", x
						- (textPaint.measureText(nextScore + "") / 2), (float) (bottomY - 0.4 * nextScore) + 10 - baseline, avgTextPaint);
				canvas.drawCircle(x, (float) (bottomY - 0.4 * nextScore), 10, pointsFill);
			}
		}

		// 画节点lowscore
		x = margin + 100;
		brokenPaint.setColor(Color.parseColor(COLOR_GREEN));
		pointsFill.setColor(Color.parseColor(COLOR_GREEN));
		// rangeTextPaint is shared by the lowest and highest series; only its colour changes
		// between them.
		rangeTextPaint.setColor(Color.parseColor(COLOR_GREEN));
		rangeTextPaint.setTextSize(24);
		if (list.size() == 1) {// 只有一个点
			HisScoreModel preM = list.get(0);
			double preScore = Double.parseDouble(preM.lowestScore);
			x += 250;
			canvas.drawRect(
					new RectF(x - 250 - (textPaint.measureText(preScore + "") / 2) - 10, (float) (bottomY - 0.4 * preScore) + 10 - baseline - 25, x - 250 - (textPaint.measureText(preScore + "") / 2) + (textPaint.measureText(preScore + "")) + 10, (float) (bottomY - 0.4 * preScore) + 10 - baseline + 5), pointsFillCenter);
			canvas.drawText(preScore + "", x - 250
					- (textPaint.measureText(preScore + "") / 2), (float) (bottomY - 0.4 * preScore) + 10 - baseline, rangeTextPaint);
			canvas.drawCircle(x - 250, (float) (bottomY - 0.4 * preScore), 10, pointsFill);
		} else {
			for (int p = 1; p < list.size(); p++) {// 多个点
				HisScoreModel preM = list.get(p - 1);
				HisScoreModel nextM = list.get(p);
				double preScore = Double.parseDouble(preM.lowestScore);
				double nextScore = Double.parseDouble(nextM.lowestScore);
				x += 250;
				canvas.drawLine(x - 250, (float) (bottomY - 0.4 * preScore), x,
						(float) (bottomY - 0.4 * nextScore), brokenPaint);
				if (p == 1) {
					canvas.drawRect(
							new RectF(x - 250 - (textPaint.measureText(preScore + "") / 2) - 10, (float) (bottomY - 0.4 * preScore) + 10 - baseline - 25, x - 250 - (textPaint.measureText(preScore + "") / 2) + (textPaint.measureText(preScore + "")) + 10, (float) (bottomY - 0.4 * preScore) + 10 - baseline + 5), pointsFillCenter);
					canvas.drawText(preScore + "", x - 250
							- (textPaint.measureText(preScore + "") / 2), (float) (bottomY - 0.4 * preScore) + 10 - baseline, rangeTextPaint);
					canvas.drawCircle(x - 250, (float) (bottomY - 0.4 * preScore), 10, pointsFill);
				}

				canvas.drawRect(
						new RectF(x - (textPaint.measureText(nextScore + "") / 2) - 10, (float) (bottomY - 0.4 * nextScore) + 10 - baseline - 25, x - (textPaint.measureText(nextScore + "") / 2) + (textPaint.measureText(nextScore + "")) + 10, (float) (bottomY - 0.4 * nextScore) + 10 - baseline + 5), pointsFillCenter);
				canvas.drawText(nextScore + "", x
						- (textPaint.measureText(nextScore + "") / 2), (float) (bottomY - 0.4 * nextScore) + 10 - baseline, rangeTextPaint);
				canvas.drawCircle(x, (float) (bottomY - 0.4 * nextScore), 10, pointsFill);
			}
		}

		// 画节点highestScore
		x = margin + 100;
		brokenPaint.setColor(Color.parseColor(COLOR_RED));
		pointsFill.setColor(Color.parseColor(COLOR_RED));
		rangeTextPaint.setColor(Color.parseColor(COLOR_RED));
		rangeTextPaint.setTextSize(24);
		if (list.size() == 1) {// 只有一个点
			HisScoreModel preM = list.get(0);
			double preScore = Double.parseDouble(preM.highestScore);
			x += 250;
			canvas.drawRect(
					new RectF(x - 250 - (textPaint.measureText(preScore + "") / 2) - 10, (float) (bottomY - 0.4 * preScore) + 10 - baseline - 25, x - 250 - (textPaint.measureText(preScore + "") / 2) + (textPaint.measureText(preScore + "")) + 10, (float) (bottomY - 0.4 * preScore) + 10 - baseline + 5), pointsFillCenter);
			canvas.drawText(preScore + "", x - 250
					- (textPaint.measureText(preScore + "") / 2), (float) (bottomY - 0.4 * preScore) + 10 - baseline, rangeTextPaint);
			canvas.drawCircle(x - 250, (float) (bottomY - 0.4 * preScore), 10, pointsFill);
		} else {
			for (int p = 1; p < list.size(); p++) {// 多个点
				HisScoreModel preM = list.get(p - 1);
				HisScoreModel nextM = list.get(p);
				double preScore = Double.parseDouble(preM.highestScore);
				double nextScore = Double.parseDouble(nextM.highestScore);
				x += 250;
				canvas.drawLine(x - 250, (float) (bottomY - 0.4 * preScore), x,
						(float) (bottomY - 0.4 * nextScore), brokenPaint);
				if (p == 1) {
					canvas.drawRect(
							new RectF(x - 250 - (textPaint.measureText(preScore + "") / 2) - 10, (float) (bottomY - 0.4 * preScore) + 10 - baseline - 25, x - 250 - (textPaint.measureText(preScore + "") / 2) + (textPaint.measureText(preScore + "")) + 10, (float) (bottomY - 0.4 * preScore) + 10 - baseline + 5), pointsFillCenter);
					canvas.drawText(preScore + "", x - 250
							- (textPaint.measureText(preScore + "") / 2), (float) (bottomY - 0.4 * preScore) + 10 - baseline, rangeTextPaint);
					canvas.drawCircle(x - 250, (float) (bottomY - 0.4 * preScore), 10, pointsFill);
				}

				canvas.drawRect(
						new RectF(x - (textPaint.measureText(nextScore + "") / 2) - 10, (float) (bottomY - 0.4 * nextScore) + 10 - baseline - 25, x - (textPaint.measureText(nextScore + "") / 2) + (textPaint.measureText(nextScore + "")) + 10, (float) (bottomY - 0.4 * nextScore) + 10 - baseline + 5), pointsFillCenter);
				canvas.drawText(nextScore + "", x
						- (textPaint.measureText(nextScore + "") / 2), (float) (bottomY - 0.4 * nextScore) + 10 - baseline, rangeTextPaint);
				canvas.drawCircle(x, (float) (bottomY - 0.4 * nextScore), 10, pointsFill);
			}
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// drawTitle must come before drawFrame because it sets currentMarginTop, which fixes where
		// the frame and lines are drawn.
		super.onDraw(canvas);
		drawTitle(canvas);
		drawFrame(canvas);
	}
}
