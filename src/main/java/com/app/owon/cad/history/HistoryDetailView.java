/*
 * Draws a twelve-month line chart of one series taken from a HistoryBean (power, cost or CO2,
 * picked by its current index), with a labelled vertical scale, month ticks, an orange line
 * revealed left to right by a background animation, a gradient fill under it and a tooltip for a
 * tapped month. setData stores the bean and converts the chosen series into grid units via
 * setValueList, then may start the animation. onSizeChanged fixes the plot height, and each onDraw
 * first runs drawAxes, which derives the plot bounds, row height and column step that drawCurve,
 * drawValueTooltip and onTouchEvent then read. A worker thread grows animProgress and requests
 * redraws, and taps are only handled once it sets animationDone.
 */
package com.app.owon.cad.history;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.app.smartowon.R;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import owon.sdk.entity.HistoryBean;

import app.text.DensityUtil;
import app.text.ChartMath;

/**
 * The vertical scale has gridSteps rows, each one ChartMath step high, so a series value divided
 * by the step is its height in rows; horizontally the points sit stepX apart starting at plotLeft.
 */
public class HistoryDetailView extends View {
    /**
     * Length in dp of the short mark at rows that carry no label; labelled rows use GRID_TICK_SIZE
     * and the zero row gets a full-width line.
     */
    private final static int TICK_SIZE = 5; // 刻度长度（在坐标系外侧）
    private final static int GRID_STROKE_WIDTH = 1;
    private final static int GRID_TICK_SIZE = 8; // 刻度长度

    private Context context;

    private int viewWidth;
    private int viewHeight;

    private int paddingTop;
    private int paddingLeft;
    private int chartWidth;
    private int chartHeight;

    private int paddingRight;
    private int paddingBottom;

    /**
     * Plot-area bounds in pixels, recomputed on every drawAxes call from the view size, paddings
     * and label sizes; plotRight works out to paddingLeft plus chartWidth.
     */
    private float plotLeft;
    private float plotRight;
    private float plotTop;
    private float plotBottom;
    private float plotWidth;
    private float plotHeight;
    /**
     * Series in grid units (raw value divided by the ChartMath step); starts as twelve zeros and
     * keeps its last content when setData gets a null or empty series.
     */
    private float[] values = new float[12];
    /**
     * A single worker thread, so animations started back to back run one after another rather than
     * together.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Month column chosen by the last tap inside the plot; drawValueTooltip reads the bean arrays
     * and values at this index.
     */
    private int selectedIndex;
    /**
     * 网格的步数
     */
    private int gridSteps = 30;
    /**
     * 刻度值
     */
    private double[] tickValues = new double[5];
    /**
     * Pixel height of one grid row, set in drawAxes as plotHeight / gridSteps.
     */
    private float unitHeight;
    private float stepX; // 月份之间的列间距
    /**
     * Whether the tooltip is drawn; set by a tap inside the plot or from outside through setClick.
     */
    private boolean clicked;
    private Drawable fillDrawable;
    private HistoryBean historyBean;
    /**
     * False from the moment a new AnimationRunnable is constructed until it reaches the end;
     * onTouchEvent ignores taps while it is false.
     */
    public boolean animationDone;
    public HistoryDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    /**
     * Reveals the chart in 50 steps of plotWidth / 50, one every 20 ms, so roughly one second once
     * plotWidth is known.
     */
    private class AnimationRunnable implements Runnable {
        /**
         * 设置步数达到动画效果
         */
        int steps = 50;
        /**
         * 每次前进的距离
         */
        float deltax = (float) 0.0;
        boolean isRun = true;

        /**
         * Runs on the thread that calls startAnimation, so progress resets and taps are disabled
         * at once, before the worker takes the task.
         */
        public AnimationRunnable() {
            animationDone = false;
            animProgress = 0;
        }

        @Override
        public void run() {
            // 用布尔值判断图表移动是否到达终点
            while (isRun) {
                // plotWidth is read afresh on each pass; before the first drawAxes it is 0, the
                // step is 0 and the loop keeps polling every 20 ms until a draw gives it a width.
                deltax = plotWidth / steps;
                // 每次都让它的差值等于步数分之一
                animProgress += deltax;
                // 不断给animProgress加入步数分之一的距离，这样图表就会不断移动
                // 如果图表的移动距离大于终点坐标
                if (plotWidth > 0) {
                    // With plotWidth 600 each step adds 12, so about the 50th pass reaches 600;
                    // any overshoot from rounding is cut back to plotWidth.
                    if (animProgress >= plotWidth) {
                        isRun = false;
                        // 将移动的距离设置为终点坐标
                        animProgress = plotWidth;
                        animationDone = true;
                    }
                }
                // 不断告诉android重新绘制
                postInvalidate();
                try {
                    // An interrupt is only printed and the loop carries on until the end is
                    // reached.
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    @Override
    protected void onDraw(Canvas canvas) {
        // drawAxes must run first: it computes unitHeight, the plot bounds and stepX that
        // drawCurve and the tooltip use.
        drawAxes(canvas);
        drawCurve(canvas);
        if (clicked) {
            // The tooltip is drawn only when all three bean series reach selectedIndex, so a tap
            // beyond shorter data shows nothing.
            if (historyBean != null && historyBean.getCo2() != null && historyBean.getCost() != null && historyBean.getPower() != null && historyBean.getCo2().length > selectedIndex && historyBean.getCost().length > selectedIndex
                    && historyBean.getPower().length > selectedIndex) {
                drawValueTooltip(canvas, historyBean);
            }
        }
        super.onDraw(canvas);
    }

    /**
     * Shows the raw, unscaled value of the selected month from the current series' bean array,
     * with its unit, in a rounded blue box 10dp above the plot, then links it to the point with a
     * line and a ringed dot.
     */
    private void drawValueTooltip(Canvas canvas, HistoryBean historyBean) {

        StringBuilder builder = new StringBuilder();
        String unit = "";
        // Unit by series: 0 is kWh, 1 the bean's cost unit, 2 kg; any other index leaves the unit
        // empty.
        switch (historyBean.getCurrentIndex()) {
            case 0:
                unit = context.getString(R.string.kwh);
                break;
            case 1:
                unit = historyBean.getCostUnit();
                break;
            case 2:
                unit = context.getString(R.string.unit_kg);
                break;
        }
        DecimalFormat format1 = new DecimalFormat("0.00");
        DecimalFormat format2 = new DecimalFormat("0");
        // Whole numbers when that series' maximum exceeds 100, else two decimals: with powerMax
        // 150 a value of 123.456 shows as 123, with powerMax 50 as 123.46.
        switch (historyBean.getCurrentIndex()) {
            case 0:
                double value = historyBean.getPower()[selectedIndex];
                if (historyBean.getPowerMax() > 100) {
                    builder.append(format2.format(value));
                } else {
                    builder.append(format1.format(value));
                }
                break;
            case 1:
                double value1 = historyBean.getCost()[selectedIndex];
                if (historyBean.getCostMax() > 100) {
                    builder.append(format2.format(value1));
                } else {
                    builder.append(format1.format(value1));
                }
                break;
            case 2:
                double value2 = historyBean.getCo2()[selectedIndex];
                if (historyBean.getCo2Max() > 100) {
                    builder.append(format2.format(value2));
                } else {
                    builder.append(format1.format(value2));
                }
                break;
        }
        float textSize = DensityUtil.dpToPx(getContext(), 18);
        // 单位 为内容字体大小的2/3
        float unitTextSize = (textSize * 2 / 3);

        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
        paint.setTextSize(textSize);
        paint.setTypeface(typeface);
        Rect contentRect = new Rect();
        String content = builder.toString();
        paint.getTextBounds(content, 0, content.length(), contentRect);
        // Full glyph height of the number, above plus below the baseline, used as the text height
        // of the box.
        float contentHeight = Math.abs(contentRect.top) + Math.abs(contentRect.bottom);
        float contentWidth = contentRect.right;

        Rect unitRect = new Rect();
        Paint paint2 = new Paint();
        paint2.setColor(Color.WHITE);
        paint2.setAntiAlias(true);
        paint2.setTextSize(unitTextSize);
        paint2.setTypeface(typeface);
        paint2.getTextBounds(unit, 0, unit.length(), unitRect);
        float unitWidth = unitRect.right;
        int margin = DensityUtil.dpToPx(getContext(), 2);
        // Three margins: left of the number, between number and unit, and right of the unit.
        float tooltipWidth = unitWidth + contentWidth + 3 * margin;
        float tooltipHeight = contentHeight + 2 * margin;
        // Centred horizontally on the selected point, whose x is plotLeft + selectedIndex * stepX.
        float x = plotLeft + selectedIndex * stepX - tooltipWidth / 2;
        float y = plotTop - DensityUtil.dpToPx(getContext(), 10) - tooltipHeight;
        Paint paint1 = new Paint();
        paint1.setAntiAlias(true);
        paint1.setColor(getResources().getColor(R.color.blue_0195ff));
        RectF rect = new RectF(x, y, x + tooltipWidth, y + tooltipHeight);
        float radius = DensityUtil.dpToPx(getContext(), 3);
        boolean needAdjust = false;
        // When the box would run past the right edge it is moved to end exactly at viewWidth, and
        // the text below then starts from the shifted left edge.
        if (x > viewWidth - tooltipWidth) {
            needAdjust = true;
            rect.left = viewWidth - tooltipWidth;
            rect.right = viewWidth;
        }

        canvas.drawRoundRect(rect, radius, radius, paint1);

        if (needAdjust) {
            // Baseline is one margin plus the full glyph height below the box top, so the number
            // and the smaller unit share one baseline.
            canvas.drawText(content, rect.left + margin, y + margin + Math.abs(contentRect.top) + Math.abs(contentRect.bottom), paint);
            canvas.drawText(unit, rect.left + margin + contentRect.right + margin, y + margin + ((Math.abs(contentRect.top) + Math.abs(contentRect.bottom))), paint2);
        } else {
            canvas.drawText(content, x + margin, y + margin + Math.abs(contentRect.top) + Math.abs(contentRect.bottom), paint);
            canvas.drawText(unit, x + margin + contentRect.right + margin, y + margin + ((Math.abs(contentRect.top) + Math.abs(contentRect.bottom))), paint2);
        }

        // draw vertical anchor line
        canvas.drawLine(plotLeft + selectedIndex * stepX, y + tooltipHeight, plotLeft + selectedIndex * stepX, plotBottom, paint1);

        Paint circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setColor(Color.WHITE);
        // A white 7dp circle under a blue 6dp one leaves a 1dp white ring around the selected
        // point.
        canvas.drawCircle(plotLeft + selectedIndex * stepX, plotBottom - values[selectedIndex] * unitHeight, DensityUtil.dpToPx(getContext(), 7), circlePaint);

        canvas.drawCircle(plotLeft + selectedIndex * stepX, plotBottom - values[selectedIndex] * unitHeight, DensityUtil.dpToPx(getContext(), 6), paint1);
    }

    /**
     * 绘制曲线
     */
    private void drawCurve(Canvas canvas) {
        // 绘制点 数值圆圈
        Paint paint = new Paint();
        // Dots are drawn at every point without any clip, so all of them show at once while only
        // the line and fill are revealed by animProgress.
        paint.setColor(getResources().getColor(R.color.orange));
        Paint pointPaint = new Paint();
        pointPaint.setColor(paint.getColor());
        pointPaint.setStyle(Paint.Style.STROKE);
        pointPaint.setAntiAlias(true);
        pointPaint.setStrokeWidth(DensityUtil.dpToPx(getContext(), 2));
        float x, y;
        Path path = new Path();
        for (int i = 0; i < values.length; i = i + 1) {
            x = plotLeft + i * stepX;
            // Height above the baseline is grid units times unitHeight: 22.5 units with unitHeight
            // 20 px puts the point 450 px above plotBottom.
            y = plotBottom - values[i] * unitHeight;
            canvas.drawCircle(x, y, DensityUtil.dpToPx(getContext(), 3), paint);
            if (i == 0) {
                // The first point gets moveTo followed by a zero-length lineTo to itself; each
                // later point extends the polyline.
                path.moveTo(x, y);
            }
            path.lineTo(x, y);
        }

        // draw data line
        canvas.save();
        // The clip grows with animProgress, so the line appears from plotLeft rightward.
        RectF rect = new RectF(plotLeft, plotTop, plotLeft + animProgress, plotBottom);
        canvas.clipRect(rect);
        canvas.drawPath(path, pointPaint);
        canvas.restore();

        // fill
        canvas.save();
        // Closing the polyline down to the baseline at plotRight and back to plotLeft turns it
        // into the area under the curve; with twelve values the last point lies at plotLeft + 11 *
        // stepX, which is plotRight.
        path.lineTo(plotRight, plotBottom);
        path.lineTo(plotLeft, plotBottom);
        path.close();
        canvas.clipPath(path);
        // The gradient spans from the highest point down to the baseline, so its full colour range
        // fits the data, and only as far right as animProgress; the path clip trims it to the area
        // under the line.
        fillDrawable.setBounds((int) plotLeft, (int) (plotBottom - getMaxValue() * unitHeight), (int) (plotLeft + animProgress), (int) plotBottom);
        fillDrawable.draw(canvas);
        canvas.restore();
    }

    /**
     * Loaded once in init and shared by every text paint.
     */
    private Typeface typeface;

    /**
     * 绘制坐标轴和刻度
     */
    private void drawAxes(Canvas canvas) {

        // One row per ChartMath step: plotHeight 600 with 30 rows gives 20 px rows, a size also
        // used for the scale labels.
        unitHeight = plotHeight / gridSteps;

        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setTextSize(unitHeight);
        paint.setTypeface(typeface);
        Rect rect = new Rect();
        // Needs the bean from setData; its maximum, as the widest label, sets the label column
        // width.
        double max = historyBean.getMax();
        String maxValue;
        // Maximum above 1 is measured as a whole number, otherwise with two decimals.
        if (max > 1) {
            maxValue = new DecimalFormat("0").format(max);
        } else {
            maxValue = new DecimalFormat("0.00").format(max);
        }
        paint.getTextBounds(maxValue, 0, maxValue.length(), rect);
        float maxValueWidth = rect.right;
        // Label column is the maximum's text width plus a 10dp gap before the plot.
        float leftWidth = maxValueWidth + DensityUtil.dpToPx(getContext(), 10);
        this.plotWidth = chartWidth - leftWidth;
        this.plotRight = paddingLeft + leftWidth + plotWidth;


        Paint dateAndValuePaint = new Paint();
        dateAndValuePaint.setAntiAlias(true);
        dateAndValuePaint.setColor(Color.WHITE);
        dateAndValuePaint.setTextSize(unitHeight + DensityUtil.dpToPx(getContext(), 3));
        dateAndValuePaint.setTypeface(typeface);
        Rect dateRect = new Rect();
        // Height of "Ag" at the month-label size; plotBottom keeps twice this above the bottom
        // padding for month ticks and labels.
        dateAndValuePaint.getTextBounds("Ag", 0, 2, dateRect);
        float bottomWidth = Math.abs(dateRect.top) + Math.abs(dateRect.bottom);
        this.plotBottom = viewHeight - paddingBottom - (2 * bottomWidth);
        this.plotTop = plotBottom - plotHeight;
        this.plotLeft = paddingLeft + leftWidth;

        Paint linePaint = new Paint();
        linePaint.setColor(getResources().getColor(R.color.grey_cccccc));
        linePaint.setStrokeWidth(DensityUtil.dpToPx(getContext(), GRID_STROKE_WIDTH));

        // i counts row values down from gridSteps to 0 while j counts rows from plotTop, so row j
        // lies at plotTop + j * unitHeight and stands for i * step.
        for (int i = gridSteps, j = 0; i >= 0; i--, j++) {
            if (isTickValue(i)) {
                // Row value is step times row number: a step of 2 at row 15 gives 30.
                double value = new BigDecimal(ChartMath.getStep(historyBean.getMax())).multiply(new BigDecimal(i)).doubleValue();
                // 数值格式化
                DecimalFormat format1 = new DecimalFormat("0.00");
                DecimalFormat format2 = new DecimalFormat("0");
                String strValue = "";
                // Values in (0, 1] get two decimals (0.5 shows as 0.50); zero and larger values
                // show as whole numbers.
                if (value <= 1 && value != 0) {
                    strValue = format1.format(value);
                } else {
                    strValue = format2.format(value);
                }


                paint.getTextBounds(strValue, 0, strValue.length(), rect);
                // Centres the label within the label column, whose width is maxValueWidth.
                float x = paddingLeft + (maxValueWidth - rect.right) / 2;
                // Shifts the baseline down by half the text height so the label sits centred on
                // its row.
                float y = plotTop + unitHeight * j + Math.abs(rect.top + rect.bottom) / 2;
                canvas.drawText(strValue, x, y, paint);
                // The zero row draws the full-width baseline; other labelled rows get an 8dp mark.
                if (i == 0) {
                    canvas.drawLine(plotLeft, plotTop + unitHeight * j, plotLeft + plotWidth, plotTop + unitHeight * j, linePaint);
                } else {
                    canvas.drawLine(plotLeft, plotTop + unitHeight * j, plotLeft + DensityUtil.dpToPx(getContext(), GRID_TICK_SIZE), plotTop + unitHeight * j, linePaint);
                }
            } else {
                // Rows that are not tick values get only a 5dp mark.
                canvas.drawLine(plotLeft, plotTop + unitHeight * j, plotLeft + DensityUtil.dpToPx(getContext(), TICK_SIZE), plotTop + unitHeight * j, linePaint);
            }
        }

        // 绘制标签，月份
        stepX = plotWidth / 11;
        // Eleven gaps of stepX = plotWidth / 11 place twelve month points from plotLeft to
        // plotRight; only January, April, August and December get names.
        String[] dates = new String[12];
        dates[0] = context.getString(R.string.jan);
        dates[3] = context.getString(R.string.apr);
        dates[7] = context.getString(R.string.aug);
        dates[11] = context.getString(R.string.dec);
        for (int i = 1; i <= 12; i++) {
            // Named months get a tick three quarters of the label height long below the baseline,
            // the rest half; names sit on the bottom padding line, centred on their tick.
            if (i == 1 || i == 4 || i == 8 || i == 12) {
                String date = dates[i - 1];
                dateAndValuePaint.getTextBounds(date, 0, date.length(), dateRect);
                int textWidth = dateRect.right;
                float x = plotLeft + stepX * (i - 1) - textWidth / 2;
                if (i == 1) {
                    x = plotLeft - textWidth / 2;
                }
                canvas.drawText(date, x, viewHeight - paddingBottom, dateAndValuePaint);
                canvas.drawLine(plotLeft + stepX * (i - 1), plotBottom, plotLeft + stepX * (i - 1), plotBottom + bottomWidth * 3 / 4, linePaint);
            } else {
                canvas.drawLine(plotLeft + stepX * (i - 1), plotBottom, plotLeft + stepX * (i - 1), plotBottom + bottomWidth / 2, linePaint);
            }
        }
    }


    private void init(Context context) {
        setClickable(true);
        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Kelson Sans Regular.ttf");
        int topPadding = DensityUtil.dpToPx(getContext(), 10);
        int bottomPadding = DensityUtil.dpToPx(getContext(), 10);
        // 10dp on the left, top and bottom, 17dp on the right.
        setChartPadding(DensityUtil.dpToPx(getContext(), 10), topPadding, DensityUtil.dpToPx(getContext(), 17), bottomPadding);
        fillDrawable = getResources().getDrawable(R.drawable.gradient_orange_bg);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    /**
     * True when row i's value, i * step, exactly equals one of ChartMath's tick values for the
     * bean maximum; tickValues is fetched again on each call.
     */
    private boolean isTickValue(int i) {
        double step = ChartMath.getStep(historyBean.getMax());
        tickValues = ChartMath.getTickValues(historyBean.getMax());
        for (int j = 0; j < tickValues.length; j++) {
            if (tickValues[j] == i * step) {
                return true;
            }
        }
        return false;
    }

    /**
     * Largest grid-unit value, floored at 0; drawCurve uses it for the top of the gradient.
     */
    private float getMaxValue() {
        float max = 0;
        for (int i = 0; i < values.length; i++) {
            if (max < values[i]) {
                max = values[i];
            }
        }
        return max;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        this.viewWidth = w;
        this.viewHeight = h;
        // chartWidth, chartHeight and plotHeight only pick up padding changes at the next size
        // change.
        chartWidth = w - (paddingLeft + paddingRight);
        chartHeight = h - (paddingTop + paddingBottom);
        // The plot takes 7/9 of the padded height: 840 px gives about 653 px; the rest holds the
        // month labels below and the tooltip above.
        plotHeight = chartHeight * 1f * 7 / 9;
        super.onSizeChanged(w, h, oldw, oldh);

    }

    public void setChartPadding(int l, int t, int r, int b) {
        paddingLeft = l;
        paddingTop = t;
        paddingRight = r;
        paddingBottom = b;
    }

    public void setData(HistoryBean historyBean, boolean startAnimation) {
        this.historyBean = historyBean;
        // Series by index: 0 power, 1 cost, 2 CO2; a null or empty series leaves values as they
        // were.
        switch (historyBean.getCurrentIndex()) {
            case 0:
                if (historyBean.getPower() != null && historyBean.getPower().length > 0) {
                    setValueList(historyBean.getPower());
                }
                break;
            case 1:
                if (historyBean.getCost() != null && historyBean.getCost().length > 0) {
                    setValueList(historyBean.getCost());
                }
                break;
            case 2:
                if (historyBean.getCo2() != null && historyBean.getCo2().length > 0) {
                    setValueList(historyBean.getCo2());
                }
                break;
        }

        if (startAnimation) {
            startAnimation();
        }
    }

    /**
     * 开始动画
     */
    public void startAnimation() {
        // Each call queues a fresh runnable; its constructor resets animProgress and animationDone
        // on the calling thread right away.
        executor.execute(new AnimationRunnable());
    }

    /**
     * Press position, compared with the release point to tell a tap from a drag.
     */
    float downX;
    float downY;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While the line is still animating, touches only get the default handling.
        if (!animationDone) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            float upX = event.getX();
            float upY = event.getY();
            // A move of more than 5 px in either direction counts as a drag and selects nothing.
            if (Math.abs((downX - upX)) > 5 || Math.abs(downY - upY) > 5) {
                return super.onTouchEvent(event);
            }
            // Only releases inside the plot bounds select a month.
            if (upX >= plotLeft && upX <= plotRight && upY >= plotTop && upY <= plotBottom) {
                clicked = true;
                int deltaX = (int) (upX - plotLeft);
                // Rounds to the nearest column on whole pixels: stepX 50.7 is taken as 50, and a
                // tap 130 px right of plotLeft gives i 2 with offset 30, which is at least 25.35,
                // so month index 3 is selected.
                int offset = deltaX % ((int) stepX);
                int i = deltaX / ((int) stepX);
                selectedIndex = i;
                if (offset >= (stepX / 2)) {
                    selectedIndex = i + 1;
                }
                invalidate();
            }
        }
        // init makes the view clickable, so the default handling takes the gesture and ACTION_UP
        // reaches this method after ACTION_DOWN.
        return super.onTouchEvent(event);
    }

    /**
     * 设置单击事件
     */
    public void setClick(boolean isClick) {
        // Uses postInvalidate, so it may be called from any thread.
        this.clicked = isClick;
        postInvalidate();
    }

    /**
     * Width in pixels of the revealed part, written by the animation worker and read by drawCurve.
     */
    float animProgress = 0;

    /**
     * 设置内边距
     */
    public void setContentPadding(int padding) {
        // Same padding on all four sides.
        setChartPadding(padding, padding, padding, padding);
    }

    /**
     * 设置数值
     */
    public void setValueList(double[] values) {
        // Needs historyBean already set, as setData does first; with a step of 2 a raw value of 45
        // becomes 22.5 grid units.
        double step = ChartMath.getStep(historyBean.getMax());
        this.values = new float[values.length];
        for (int i = 0; i < values.length; i++) {
            this.values[i] = (float) (values[i] / step);
        }
    }
}
