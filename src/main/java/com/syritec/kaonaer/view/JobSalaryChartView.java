/*
 * Draws a salary trend chart for graduates three, six and ten years out: a titled header with a
 * legend dot, a shaded grid frame, year labels along the bottom, and a polyline with value labels.
 * createView filters and sorts the entries, then invalidates. onDraw then runs drawTitle, which
 * sets currentMarginTop, before drawFrame, which lays out the frame below that offset and calls
 * doawLine. All geometry uses fixed pixel constants: columns step 250 pixels from x = 115, and
 * heights scale a salary by 0.02 pixels per unit. The textFm field is shared scratch state that
 * each drawing step overwrites.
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

import com.syritec.kaonaer.bean.JobBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 就业薪资走势概览视图
 * 
 */
public class JobSalaryChartView extends View {

	/** 浅蓝颜色 */
	private String COLOR_BLUE = "#0179ff";
	/** 浅灰颜色 */
	private String COLOR_BLACK = "#999999";
	/** 趋势线背景色 */
	private String COLOR_BG = "#eef7ff";
	/** 趋势线宽 */
	private int lineHeight = 4;
	/** 描边宽 */
	private int strokeWidth = 2;
	/** 左右边距 */
	private int margin = 15;
	/** 框宽度 */
	private int frameWidth = 1000;
	/** 框高度(除标题栏) */
	private int frameHeight = 500;
	/** 标题栏字号 */
	private int titleTextSize = 32;
	/** 标题栏高度 */
	private int textHeight = 40;
	/** 走势框的顶部位置 */
	private int currentMarginTop = 0;

	/** 画笔 */
	private Paint linePaint;

	public JobSalaryChartView(Context context) {
		super(context);
	}

	public JobSalaryChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public JobSalaryChartView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Width and height are worked out independently, each from its own spec.
		int widthSize = measureWidth(widthMeasureSpec);
		int heightSize = measureHeight(heightMeasureSpec);
		setMeasuredDimension(widthSize, heightSize);
	}

	/**
	 * 计算视图宽度.
	 * 
	 * @param measureSpec
	 * @return
	 */
	private int measureWidth(int measureSpec) {
		int result;
		int specMode = MeasureSpec.getMode(measureSpec);// 测量模式
		int specSize = MeasureSpec.getSize(measureSpec);
		if (specMode == MeasureSpec.EXACTLY) {// 确定的模式，fill_parent或者match_parent精确尺寸
			result = specSize;
		} else {// 如果是wrap_content或者AT_MOST
			// Without an exact size, the preferred width is the 1000-pixel frame, capped by the
			// parent's limit under AT_MOST; for example, an AT_MOST spec of 720 yields 720.
			result = frameWidth;
			if (specMode == MeasureSpec.AT_MOST) {
				result = Math.min(result, specSize);
			}
		}
		return result;
	}

	/**
	 * 计算视图高度.
	 * 
	 * @param measureSpec
	 * @return
	 */
	private int measureHeight(int measureSpec) {
		int result;
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);
		if (specMode == MeasureSpec.EXACTLY) {// 如果确定的精确尺寸
			// An exact height still gets 200 extra pixels, so a spec of 400 measures 600.
			result = specSize + 200;
		} else {
			// Otherwise the preferred height is the 500-pixel frame plus 200, giving 700 in
			// UNSPECIFIED mode.
			result = frameHeight + 200;
			if (specMode == MeasureSpec.AT_MOST) {
				result = Math.min(result, specSize) + 200;
			}
		}
		return result;
	}

	/**
	 * 创建视图.
	 * 
	 * @param list
	 */
	public void createView(ArrayList<JobBean.Salaries> list) {
		// A fresh list is built on each call, so entries from an earlier call do not linger, and
		// the argument list is not modified.
		this.list = new ArrayList<JobBean.Salaries>();
		for (int i = 0; i < list.size(); i++) {
			// Only years "3", "6" and "10" are kept; a null jobYear throws, and repeated entries
			// for the same year are all kept.
			if (list.get(i).jobYear.equals("3") || list.get(i).jobYear.equals("6") || list.get(i).jobYear.equals("10"))
				this.list.add(list.get(i));
		}

		// 按毕业年限排序
		Collections.sort(this.list, comparator);
		// Requests a redraw so that onDraw picks up the new list.
		invalidate();

	}

	/**
	 * Stays null until createView runs; until then, drawFrame draws the frame and grid without
	 * columns or a line.
	 */
	private ArrayList<JobBean.Salaries> list;

	private void drawTitle(Canvas canvas) {

		/** 绘制标题及左侧竖线 */
		int titleLineWidth = 10;
		Paint titleTextPaint = new Paint();
		titleTextPaint.setAntiAlias(true);// 抗锯齿
		titleTextPaint.setColor(Color.parseColor(COLOR_BLACK));
		titleTextPaint.setTextSize(titleTextSize);

		/** 设置字体类型 */
		titleTextPaint.setTypeface(Typeface.create(Typeface.MONOSPACE, Typeface.BOLD));
		textFm = titleTextPaint.getFontMetrics();

		// 标题绘制高度
		float y = (textHeight - textFm.ascent - textFm.descent) / 2;
		// y places the baseline so that the glyph box between ascent and descent is centred in the
		// 40-pixel band starting at margin.
		canvas.drawText("就业薪资走势", margin + titleLineWidth + 5, margin + y, titleTextPaint);

		titleTextPaint.setStrokeWidth(titleLineWidth);
		titleTextPaint.setColor(Color.parseColor(COLOR_BLUE));
		// The same paint, widened to 10 pixels and turned blue, draws a bar left of the title
		// spanning the band's full height.
		canvas.drawLine(margin, margin, margin, margin + textHeight, titleTextPaint);

		/** 绘制本校 */
		// 小环间距
		int padding = 30;
		/** 绘制小环,本校 */
		titleTextPaint.setStyle(Paint.Style.FILL);
		titleTextPaint.setColor(Color.parseColor(COLOR_BLUE));
		// Legend dot of radius 20, centred in a second 40-pixel band 30 pixels below the title
		// band, at (35, 105).
		canvas.drawCircle(margin + (textHeight / 2), margin + textHeight + padding + (textHeight / 2), (textHeight / 2),
				titleTextPaint);
		/** 本校绘制文字 */
		titleTextPaint.setTextSize(titleTextSize);
		titleTextPaint.setTypeface(Typeface.create(Typeface.MONOSPACE, Typeface.BOLD));
		// Reuses the title's y offset so the label lines up vertically with the legend dot in the
		// second band.
		canvas.drawText("本校", margin + textHeight + 15, margin + textHeight + padding + y, titleTextPaint);

		/** 更新currentMarginTop */
		currentMarginTop = margin + textHeight + padding + textHeight + padding;
	}

	/**
	 * 绘制走势图
	 * 
	 * @param canvas
	 */
	private void drawFrame(Canvas canvas) {
		/** 绘制走势框 */
		linePaint = new Paint();
		linePaint.setAntiAlias(true);// 抗锯齿
		linePaint.setStyle(Paint.Style.FILL);
		linePaint.setColor(Color.parseColor(COLOR_BG));
		// The background spans x 15 to 1015 and, after drawTitle has set currentMarginTop to 155,
		// y 155 to 655, so this method must run after drawTitle.
		canvas.drawRect(margin, currentMarginTop, margin + frameWidth, currentMarginTop + frameHeight, linePaint);

		/** 绘制边框 */
		linePaint.setStrokeWidth(2);
		linePaint.setColor(Color.parseColor(COLOR_BLUE));
		// 竖线
		canvas.drawLine(margin, currentMarginTop, margin, currentMarginTop + frameHeight, linePaint);
		// 横线
		canvas.drawLine(margin, currentMarginTop + frameHeight, margin + frameWidth, currentMarginTop + frameHeight, linePaint);

		// 从框底部开始向上画
		int startHeight = currentMarginTop + frameHeight;
		// 网格横线条数
		int gridAmount = 8;
		for (int i = gridAmount; i > 0; i--) {
			linePaint.setStrokeWidth(lineHeight / 2);
			linePaint.setColor(Color.parseColor(COLOR_BLACK));
			// 每格高度60
			startHeight -= 60;
			canvas.drawLine(margin, startHeight, margin + frameWidth, startHeight, linePaint);
		}

		/** 帮助类画笔 */
		Paint assistantPaint = new Paint();
		assistantPaint.setTextSize(28);

		// The first column sits 100 pixels inside the frame's left edge, at x = 115.
		int startX = margin + 100;
		textFm = assistantPaint.getFontMetrics();

		// 标题绘制高度
		float y = (textHeight - textFm.ascent - textFm.descent) / 2;

		// 获取对象薪资
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				JobBean.Salaries salaries = list.get(i);
				linePaint.setStrokeWidth(lineHeight / 2);
				linePaint.setColor(Color.parseColor(COLOR_BLACK));
				// Each entry gets a vertical guide line and a label centred on its x just below
				// the frame; with three entries, the columns are at 115, 365 and 615.
				canvas.drawLine(startX, currentMarginTop, startX, currentMarginTop + frameHeight, linePaint);
				assistantPaint.setTypeface(Typeface.create(Typeface.MONOSPACE, Typeface.BOLD));
				// 将文字的x坐标作为图像的坐标
				canvas.drawText("毕业" + salaries.jobYear + "年", startX - assistantPaint.measureText("毕业" + salaries.jobYear + "年") / 2, currentMarginTop + frameHeight
						+ y, assistantPaint);

				startX += (250);
			}
			/** 绘制折线图 */
			doawLine(canvas, list);
		}

	}

	/** FontMetrics对象 */
	private Paint.FontMetrics textFm;

	/**
	 * 绘制折线图
	 * 
	 * @param canvas
	 * @param list
	 */
	private void doawLine(Canvas canvas, List<JobBean.Salaries> list) {
		Paint broken = new Paint();
		// 折线画笔
		Paint brokenPaint = new Paint();
		brokenPaint.setAntiAlias(true);
		brokenPaint.setStrokeWidth(lineHeight);
		brokenPaint.setColor(Color.parseColor(COLOR_BLUE));

		// 圆点画笔
		Paint hollowPaint = new Paint();
		hollowPaint.setAntiAlias(true);
		hollowPaint.setStrokeWidth(strokeWidth);
		hollowPaint.setStyle(Paint.Style.FILL);
		hollowPaint.setColor(Color.parseColor(COLOR_BLUE));

		// 白色填充画笔(用于数值背景框)
		Paint p = new Paint();
		p.setColor(Color.WHITE);
		p.setStyle(Paint.Style.FILL);

		// 用于测量文字宽度的画笔
		Paint textPaint = new Paint();
		textPaint.setAntiAlias(true);
		textPaint.setColor(Color.parseColor(COLOR_BLACK));
		textPaint.setTextSize(20);

		textPaint.setTypeface(Typeface.create(Typeface.MONOSPACE, Typeface.BOLD));

		// 样式获取属性
		textFm = textPaint.getFontMetrics();

		// 绘制高度
		float y = (25 - textFm.ascent - textFm.descent) / 2;
		// The start matches drawFrame's first column, so the points land on the guide lines drawn
		// there.
		float initX = margin + 100;
		// Values are measured up from the frame bottom: a salary maps to initY minus salary times
		// 0.02, so 5000 is drawn 100 pixels up, at y 555 when the frame ends at 655.
		float initY = currentMarginTop + frameHeight;
		// Segments join consecutive points; a single entry gets only its dot and label.
		if (list.size() == 1) {
			// jobSalary must parse as a double, or NumberFormatException is thrown; the label
			// prints the double form, so "5000" shows as "5000.0".
			double onlySalary = Double.parseDouble(list.get(0).jobSalary);
			String str = onlySalary + "";
			Paint textPaint1 = new Paint();
			textPaint1.setColor(Color.parseColor(COLOR_BLUE));
			textPaint1.setTextSize(24);
			// White backing box from 25 pixels above to 5 pixels below the label baseline,
			// extending 10 pixels beyond the measured text on each side, so the line does not show
			// through the value.
			canvas.drawRect(new RectF(initX - textPaint.measureText(str) / 2 - 10, (float) (initY - onlySalary * 0.02) + 10 - y - 25, initX
					+ textPaint.measureText(str) / 2 + 10, (float) (initY - onlySalary * 0.02) + 10 - y + 5), p);
			canvas.drawText(str, initX - textPaint.measureText(str) / 2, (float) (initY - onlySalary * 0.02) + 10 - y, textPaint1);
			canvas.drawCircle(initX, (float) (initY - onlySalary * 0.02), 10, hollowPaint);
		}
		// Each pass draws the segment from entry i-1 to entry i and labels only entry i; the first
		// point's label and dot come from the i == 1 branch, so each point is labelled once.
		for (int i = 1; i < list.size(); i++) {
			JobBean.Salaries s0 = list.get(i - 1);
			JobBean.Salaries s1 = list.get(i);

			double s0Salary = Double.parseDouble(s0.jobSalary) ;
			double s1Salary = Double.parseDouble(s1.jobSalary);
			// initX advances before drawing, so initX - 250 is the previous point's column.
			initX += 250;
			canvas.drawLine(initX - 250, (float) (initY - s0Salary * 0.02), initX, (float) (initY - s1Salary * 0.02), brokenPaint);

			// 数值文字画笔
			Paint textPaint1 = new Paint();
			textPaint1.setColor(Color.parseColor(COLOR_BLUE));
			textPaint1.setTextSize(24);
			
			if (i == 1) {
				String str = new StringBuilder(s0Salary + "").toString();
				canvas.drawRect(new RectF(initX - 250 - textPaint.measureText(str) / 2 - 10, (float) (initY - s0Salary * 0.02) + 10 - y - 25, initX - 250
						- textPaint.measureText(str) / 2 + textPaint.measureText(str) + 10, (float) (initY - s0Salary * 0.02) + 10 - y + 5), p);

				canvas.drawText(str, initX - 250 - textPaint.measureText(str) / 2, (float) (initY - s0Salary * 0.02) + 10 - y, textPaint1);
				// 绘制起点圆点
				canvas.drawCircle(initX - 250, (float) (initY - s0Salary * 0.02), 10, hollowPaint);

			}

			// 绘制字符
			String str = new StringBuilder(s1Salary + "").toString();
			
			// 背景框左右各比文字宽出10
			canvas.drawRect(new RectF(initX - textPaint.measureText(str) / 2 - 10, (float) (initY - s1Salary * 0.02) + 10 - y - 25, initX
					- textPaint.measureText(str) / 2 + textPaint.measureText(str) + 10, (float) (initY - s1Salary * 0.02) + 10 - y + 5), p);

			canvas.drawText(str, initX - textPaint.measureText(str) / 2, (float) (initY - s1Salary * 0.02) + 10 - y, textPaint1);

			// 绘制圆点
			canvas.drawCircle(initX, (float) (initY - s1Salary * 0.02), 10, hollowPaint);

		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// drawTitle must come first because it sets currentMarginTop, which drawFrame and doawLine
		// use for every y coordinate.
		drawTitle(canvas);
		drawFrame(canvas);
	}

	Comparator<JobBean.Salaries> comparator = new Comparator<JobBean.Salaries>() {

		@Override
		public int compare(JobBean.Salaries b1, JobBean.Salaries b2) {
			// Years are compared as integers, so "10" sorts after "6" rather than before it, as a
			// string comparison would place it.
			return Integer.parseInt(b1.jobYear) < Integer.parseInt(b2.jobYear) ? -1 : 1;
		}
	};
}
