/*
 * Draws a salary line chart onto a fixed 1000 by 500 pixel frame, with one column for each
 * experience group. createView keeps only the entries whose graduateYear matches one of three
 * labels, stores them in the list field and asks for a redraw. Each onDraw first runs drawTitle,
 * which paints the header and legend and sets currentMarginTop. It then runs drawFrame, which uses
 * that offset to place the grid and, once a list exists, passes it to doawLine to plot the
 * salaries. Until createView is called, only the title and the empty grid appear.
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

import com.syritec.kaonaer.bean.MajorJobBean;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class MajorJobSalaryChartView extends View {
    private String COLOR_BLUE = "#0179ff";
    private String COLOR_BLACK = "#999999";
    private String COLOR_BG = "#eef7ff";
    /**
     * Stroke width of the salary polyline in doawLine; the grid and column lines use half of it (2
     * px).
     */
    private int lineHeight = 4;
    private int strokeWidth = 2;
    /**
     * Left and top inset in pixels for the title block and the frame.
     */
    private int margin = 15;

    /**
     * Used both as the measured size when the parent gives no exact size and as the drawn
     * background size, so the chart keeps this size whatever size is measured.
     */
    private int frameWidth = 1000;
    private int frameHeight = 500;

    private int titleTextSize = 32;
    private int textHeight = 40;
    /**
     * Written by drawTitle (15+40+30+40+30 = 155 with these values) and read by drawFrame and
     * doawLine as the y of the frame's top edge.
     */
    private int currentMarginTop = 0;

    private Paint linePaint;
    /**
     * Shared scratch value: each method sets it from its own paint before reading it.
     */
    private Paint.FontMetrics textFm;

    /**
     * Stays null until createView runs; drawFrame checks for null before plotting.
     */
    private ArrayList<MajorJobBean.MajorJobSalaries> list;

    public MajorJobSalaryChartView(Context context) {
        super(context);
    }

    public MajorJobSalaryChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MajorJobSalaryChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(measureWidth(widthMeasureSpec),measureHeight(heightMeasureSpec));
    }

    /**
     * An EXACTLY spec uses the parent's size. Otherwise the result is frameWidth, capped by an
     * AT_MOST limit, so UNSPECIFIED gives 1000.
     */
    private int measureWidth(int measureSpec){
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if(specMode == MeasureSpec.EXACTLY){
            result = specSize;
        }else{
            result = frameWidth;
            if(specMode == MeasureSpec.AT_MOST){
                result = Math.min(result, specSize);
            }
        }
        return result;
    }

    /**
     * Adds 200 px above the frame height to make room for the title block and the bottom labels:
     * EXACTLY 600 gives 800 and UNSPECIFIED gives 700.
     */
    private int measureHeight(int measureSpec){
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if(specMode == MeasureSpec.EXACTLY){
            result = specSize + 200;
        }else{
            result = frameHeight + 200;
            if(specMode == MeasureSpec.AT_MOST){
                // Here the 200 is added after the cap, so an AT_MOST limit of 600 gives 800 and a
                // limit of 900 gives 900.
                result = Math.min(result,specSize) + 200;
            }
        }
        return result;
    }

    /**
     * Builds a new list on each call, so earlier data is replaced. Matching entries keep their
     * input order, which sets their column order. A null list or a null graduateYear throws
     * NullPointerException.
     */
    public void createView(ArrayList<MajorJobBean.MajorJobSalaries> list){
        this.list = new ArrayList<MajorJobBean.MajorJobSalaries>();
        for(int i=0; i<list.size(); i++){
            if(list.get(i).graduateYear.equals("8-10年") ||
                    list.get(i).graduateYear.equals("3-5年") ||
                    list.get(i).graduateYear.equals("应届毕业生")){
                this.list.add(list.get(i));
            }
        }
        // Schedules onDraw so the new data is plotted.
        invalidate();
    }

    private void drawTitle(Canvas canvas){
        int titleLineWidth = 10;

        Paint titleTextPaint = new Paint();
        titleTextPaint.setAntiAlias(true);
        titleTextPaint.setColor(Color.parseColor(COLOR_BLACK));
        titleTextPaint.setTextSize(titleTextSize);
        titleTextPaint.setTypeface(Typeface.create(Typeface.MONOSPACE, Typeface.BOLD));
        textFm = titleTextPaint.getFontMetrics();
        // Ascent is negative, so this baseline centres the glyphs vertically in a 40 px row.
        float baseline = (textHeight - textFm.ascent - textFm.descent)/2;
        canvas.drawText("平均薪酬概况", margin+titleLineWidth+5, margin+baseline, titleTextPaint);

        titleTextPaint.setStrokeWidth(titleLineWidth);
        titleTextPaint.setColor(Color.parseColor(COLOR_BLUE));
        canvas.drawLine(margin, margin, margin, margin + textHeight, titleTextPaint);

        int topMargin = 30;

        //专业title
        titleTextPaint.setStyle(Paint.Style.FILL);
        titleTextPaint.setColor(Color.parseColor(COLOR_BLUE));
        // Legend dot of radius 20 centred at (35, 105), that is 15+40+30+20, so it lines up with
        // the row of the label beside it.
        canvas.drawCircle(margin + textHeight/2, margin+textHeight+topMargin+textHeight/2, textHeight/2, titleTextPaint);

        titleTextPaint.setTextSize(titleTextSize);
        titleTextPaint.setTypeface(Typeface.create(Typeface.MONOSPACE, Typeface.BOLD));
        canvas.drawText("本专业", margin + textHeight + 15, margin+textHeight+topMargin+baseline, titleTextPaint);

        currentMarginTop = margin+textHeight+topMargin+textHeight+topMargin;
    }

    private void drawFrame(Canvas canvas){
        linePaint = new Paint();
        linePaint.setAntiAlias(true);  //钢笔抗锯齿
        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setColor(Color.parseColor(COLOR_BG));
        // Background from (15, 155) to (1015, 655) with the default values.
        canvas.drawRect(margin, currentMarginTop, margin + frameWidth, currentMarginTop + frameHeight, linePaint);

        linePaint.setStrokeWidth(2f);
        linePaint.setColor(Color.parseColor(COLOR_BLUE));
        canvas.drawLine(margin, currentMarginTop, margin, currentMarginTop + frameHeight, linePaint);
        canvas.drawLine(margin, currentMarginTop + frameHeight, margin + frameWidth, currentMarginTop + frameHeight, linePaint);

        int y = currentMarginTop + frameHeight;
        // Eight gridlines spaced 60 px apart, working up from the bottom edge, from y 595 to 175.
        // The top 20 px of the frame has no line.
        for(int i=8; i>0; i--){
            linePaint.setStrokeWidth(lineHeight/2);
            linePaint.setColor(Color.parseColor(COLOR_BLACK));
            y -= 60;
            canvas.drawLine(margin, y, margin + frameWidth, y, linePaint);
        }

        Paint textPaint = new Paint();
        textPaint.setTextSize(28f);
        // The first column sits at x = 115 and each next one 250 px further right. doawLine uses
        // the same start and step, so points land on these lines.
        int x = margin+100;

        textFm = textPaint.getFontMetrics();
        float baseline = (textHeight - textFm.ascent - textFm.descent)/2;
        if(list != null){
            for(int i=0; i<list.size(); i++){
                MajorJobBean.MajorJobSalaries salaries = list.get(i);
                linePaint.setStrokeWidth(lineHeight/2);
                linePaint.setColor(Color.parseColor(COLOR_BLACK));
                canvas.drawLine(x, currentMarginTop, x, currentMarginTop + frameHeight, linePaint);

                textPaint.setTypeface(Typeface.create(Typeface.MONOSPACE, Typeface.BOLD));
                // Centres the group label on its column, in a 40 px row just below the frame's
                // bottom edge.
                canvas.drawText(salaries.graduateYear, x-textPaint.measureText(salaries.graduateYear)/2f, currentMarginTop + frameHeight + baseline, textPaint);

                x += 250;
            }
            doawLine(canvas, list);
        }
    }

    Comparator<MajorJobBean.MajorJobSalaries> comparator = new Comparator<MajorJobBean.MajorJobSalaries>() {

        @Override
        public int compare(MajorJobBean.MajorJobSalaries b1, MajorJobBean.MajorJobSalaries b2) {
            if(Integer.parseInt(b1.graduateYear) > Integer.parseInt(b2.graduateYear)){
                return 1;
            }else{
                return -1;
            }
        }

    };

    private void doawLine(Canvas canvas, List<MajorJobBean.MajorJobSalaries> list){
        new Paint();
        Paint brokenPaint = new Paint();
        brokenPaint.setAntiAlias(true);
        brokenPaint.setStrokeWidth(lineHeight);
        brokenPaint.setColor(Color.parseColor(COLOR_BLUE));

        Paint hollowPaint = new Paint();
        hollowPaint.setAntiAlias(true);
        hollowPaint.setStrokeWidth(strokeWidth);
        hollowPaint.setStyle(Paint.Style.FILL);
        hollowPaint.setColor(Color.parseColor(COLOR_BLUE));

        Paint p = new Paint();
        p.setColor(Color.WHITE);
        p.setStyle(Paint.Style.FILL);

        Paint textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.parseColor(COLOR_BLACK));
        textPaint.setTextSize(20f);
        textPaint.setTypeface(Typeface.create(Typeface.MONOSPACE, Typeface.BOLD));
        textFm = textPaint.getFontMetrics();
        // Centres the value text vertically in a 25 px row, the same way as the title baseline.
        float baseline = (25 - textFm.ascent - textFm.descent)/2;

        // startY is the frame's bottom edge, which is the zero-salary level.
        float startX = margin + 100, startY=currentMarginTop+frameHeight;
        float endX = startX;
        Paint textPaint1 = new Paint();
        textPaint1.setColor(Color.parseColor(COLOR_BLUE));
        textPaint1.setTextSize(24f);
        // Starts at 1 because each step draws the segment from the previous point. An empty list
        // draws no line, point or label; a single entry gets only its point and label.
        if(list.size() == 1){
            // A non-numeric salary throws NumberFormatException. Converting a double to text adds
            // a decimal, so "8000" is shown as "8000.0".
            double onlySalary = Double.parseDouble(list.get(0).salary);
            String onlySalaryStr = onlySalary+"";
            // The scale is 0.02 px per unit, so a salary of 10000 sits 200 px above the bottom and
            // 25000 reaches the frame's top.
            float onlyY = (float)(startY - onlySalary*0.02);
            // White box with 10 px padding on each side, drawn before the text so the text stays
            // visible over the grid.
            canvas.drawRect(new RectF(startX-textPaint.measureText(onlySalaryStr)/2-10, onlyY+10-baseline-25,
                    startX+textPaint.measureText(onlySalaryStr)/2+10, onlyY+10-baseline+5), p);
            canvas.drawText(onlySalaryStr, startX-textPaint.measureText(onlySalaryStr)/2, onlyY+10-baseline, textPaint1);
            canvas.drawCircle(startX, onlyY, strokeWidth*5, hollowPaint);
        }
        // Each step draws the segment from point i-1 to point i, then the label and dot for point
        // i.
        for(int i=1; i<list.size(); i++){
            MajorJobBean.MajorJobSalaries salariesPre = list.get(i-1);
            MajorJobBean.MajorJobSalaries salariesCur = list.get(i);

            double preSalary =Double.parseDouble(salariesPre.salary);
            double curSalary =Double.parseDouble(salariesCur.salary);

            endX += 250;
            // Segment between neighbouring columns, with both ends mapped to y by the same 0.02
            // scale.
            canvas.drawLine(endX-250, (float)(startY - preSalary*0.02), endX, (float)(startY - curSalary*0.02), brokenPaint);

            // Only on the first step are the label and dot of entry 0 drawn, since later steps
            // draw only their current point.
            if (i==1){
                String preSalaryStr = preSalary+"";
                canvas.drawRect(new RectF(endX-250-textPaint.measureText(preSalaryStr)/2-10,
                                (float)(startY - preSalary*0.02)+10-baseline-25,
                                endX-250-textPaint.measureText(preSalaryStr)/2+textPaint.measureText(preSalaryStr)+10,
                                (float)(startY - preSalary*0.02)+10-baseline+5), p);
                canvas.drawText(preSalaryStr, endX-250-textPaint.measureText(preSalaryStr)/2,
                        (float)(startY - preSalary*0.02)+10-baseline, textPaint1);
                canvas.drawCircle(endX-250, (float)(startY - preSalary*0.02), strokeWidth*5, hollowPaint);
            }

            // Label box, value text and dot for the current point, placed 250 px to the right of
            // the previous one.
            String curSalaryStr = curSalary+"";
            canvas.drawRect(new RectF(endX-textPaint.measureText(curSalaryStr)/2-10,
                    (float)(startY - curSalary*0.02)+10-baseline-25,
                    endX-textPaint.measureText(curSalaryStr)/2+textPaint.measureText(curSalaryStr)+10,
                    (float)(startY - curSalary*0.02)+10-baseline+5), p);
            canvas.drawText(curSalaryStr, endX-textPaint.measureText(curSalaryStr)/2,
                    (float)(startY - curSalary*0.02)+10-baseline, textPaint1);
            canvas.drawCircle(endX, (float)(startY - curSalary*0.02), strokeWidth*5, hollowPaint);

        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Must come before drawFrame: drawFrame reads currentMarginTop, which is 0 until drawTitle
        // sets it.
        drawTitle(canvas);
        drawFrame(canvas);
    }

}
