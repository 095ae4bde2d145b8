/*
 * Draws a bar chart of one of three series (power, cost or CO2), chosen by the bean's current
 * index, with a labelled y-axis, time labels under the bars and a value bubble over a tapped bar.
 * setCompareBean stores the bean and converts the chosen series into tick-step units.
 * startAnimation then grows animatedValues from zero on one background thread, posting redraws
 * while touch is disabled. onDraw must call drawAxes first, because it computes the plot geometry
 * and pixelsPerUnit that the bar and label drawing read. Bars sit in the odd slots of an
 * eleven-slot width, and a tap on slots 1 to 9 selects data indices 0 to 4.
 */
package com.app.owon.cad.compare;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.app.smartowon.R;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import owon.sdk.entity.CompareBean;

import app.text.DensityUtil;
import app.text.ChartMath;

public class CompareDetailView extends View {

    /**
     * The y-axis spans this many tick steps; drawAxes sets pixelsPerUnit to plotHeight divided by
     * it.
     */
    private int tickDivisions = 30;
    /**
     * Target bar heights in tick-step units, not raw data; setValueList fills them.
     */
    private float[] values = new float[0];
    /**
     * Bar heights for the current animation frame, same units and length as values once an
     * animation has started; drawBars reads only these.
     */
    private float[] animatedValues = new float[0];
    /**
     * Touch-down position, compared with the release point to tell a tap from a drag.
     */
    private float downX, downY;

    private float plotLeft;
    private float plotRight;
    private float plotTop;
    private float plotBottom;
    private float plotHeight;
    private float barAreaWidth;
    private float barSlotWidth;

    /**
     * Chart slot of the selected bar (odd, 1 to 9) and its index in the series, always set
     * together in onTouchEvent.
     */
    private int selectedBarSlot;
    private int selectedIndex;

    /**
     * detailVisible shows the bubble; touchEnabled is false while a GrowAnimation runs, so taps
     * are ignored then.
     */
    private boolean detailVisible;
    private boolean touchEnabled;

    private int viewWidth;
    private int viewHeight;
    private int contentWidth;
    private int contentHeight;

    private int paddingLeft;
    private int paddingTop;
    private int paddingRight;
    private int paddingBottom;

    private CompareBean compareBean = new CompareBean();
    /**
     * Pixels per tick step, set in drawAxes on every draw, so it is zero until the first draw.
     */
    private float pixelsPerUnit;
    /**
     * A single thread, so queued animations run one after another, never at the same time.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    private Typeface typeface;

    /**
     * Constructor to set attributes.
     */
    public CompareDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        // Drawing goes through a software layer rather than hardware acceleration.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    /**
     * Initialize typeface and default insets.
     * @param ctx context used to load the font asset
     */
    private void initView(Context ctx) {
        setClickable(true);
        typeface = Typeface.createFromAsset(ctx.getAssets(), "fonts/Kelson Sans Regular.ttf");
        // Default 10dp insets; they must be set before onSizeChanged, which subtracts them to get
        // the content size.
        setInsets(DensityUtil.dp2px(getContext(), 10), DensityUtil.dp2px(getContext(), 10), DensityUtil.dp2px(getContext(), 10), DensityUtil.dp2px(getContext(), 10));
    }

    /**
     * Refilled by every isTickValue call, so it always matches the bean's current max.
     */
    private double[] tickValues = new double[5];

    /**
     * Reports whether step multiple index equals one of the tick values from ChartMath. The test
     * is exact double equality, so only multiples that ChartMath returns with the same value get
     * the long tick and a label.
     */
    private boolean isTickValue(int index) {
        double step = ChartMath.getStep(compareBean.getMax());
        tickValues = ChartMath.getTickValues(compareBean.getMax());
        for (int i = 0; i < tickValues.length; i++) {
            if (tickValues[i] == step * index) {
                return true;
            }
        }
        return false;
    }

    /**
     * Set the content insets.
     * @param left
     * @param top
     * @param right
     * @param bottom
     */
    public void setInsets(int left,int top,int right,int bottom) {
        // Only stored here; contentWidth and contentHeight pick the new values up at the next
        // onSizeChanged.
        this.paddingLeft = left;
        this.paddingTop = top;
        this.paddingRight = right;
        this.paddingBottom = bottom;
    }

    /**
     * Draw graph and animation with executor.
     */
    public void startAnimation() {
        // The GrowAnimation constructor runs at once on the caller's thread, zeroing the bars and
        // disabling touch; only its run loop goes to the executor.
        executor.execute(new GrowAnimation());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Order matters: drawAxes sets plotLeft, plotBottom, barSlotWidth and pixelsPerUnit, which
        // the next two calls use.
        drawAxes(canvas);
        drawBars(canvas);
        // draw a label above the selected bar
        if (detailVisible && compareBean.isResult() && selectedIndex + 1 <= values.length) {
            drawSelectionLabel(canvas, compareBean);
        }
        super.onDraw(canvas);
    }

    /**
     * Fills one orange rectangle per data point, rising from plotBottom by the animated height
     * times pixelsPerUnit.
     */
    private void drawBars(Canvas canvas) {
        //set color of bar paint
        Paint paint = new Paint();
        paint.setColor(getResources().getColor(R.color.orange));

        // The last bar slot is 2n−1 for n points; for example n = 5 gives slot 9, so bars go in
        // slots 1, 3, 5, 7 and 9. Any other index leaves 0, and no bar is drawn.
        int maxSlotIndex = 0;
        switch (compareBean.getCurrentIndex()) {
            case 0:
                int powerLength = compareBean.getPower().length;
                maxSlotIndex = (powerLength * 2 - 1);
                break;
            case 1:
                int costLength = compareBean.getCost().length;
                maxSlotIndex = (costLength * 2 - 1);
                break;
            case 2:
                int co2Length = compareBean.getCo2().length;
                maxSlotIndex = (co2Length * 2 - 1);
                break;
        }
        // for displaying animation output
        if(animatedValues.length > 0){
            for (int iSlot = 1, iVal = 0; iSlot <= maxSlotIndex; iSlot = iSlot+2, iVal++) {
                // draw the bar
                canvas.drawRect(plotLeft + iSlot * barSlotWidth,				// left
                        plotBottom - (animatedValues[iVal] * pixelsPerUnit),	// top
                        plotLeft + iSlot * barSlotWidth + barSlotWidth,			// right
                        plotBottom, 											// bottom
                        paint);
            }
        }
    }

    /**
     * Draw graph axis lines.
     * @param canvas
     */
    private void drawAxes(Canvas canvas) {
        // The max label is the widest y-label, so its measured width sets the width of the label
        // column.
        double max = compareBean.getMax();
        String str = null;
        if (max > 1) {
            NumberFormat format = new DecimalFormat("0");
            str = format.format(max);
        } else {
            NumberFormat format = new DecimalFormat("0.00");
            str = format.format(max);
        }

        // The axis label text size equals one row's height, so adjacent labels can't overlap
        // vertically.
        pixelsPerUnit = plotHeight / tickDivisions;

        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setTextSize(pixelsPerUnit);
        paint.setTypeface(typeface);

        Rect bounds = new Rect();
        paint.getTextBounds(str, 0, str.length(), bounds);
        float mainLabelCharWidth = bounds.right;

        // The plot starts 10dp right of the widest label, and the bars share what is left of the
        // content width.
        float yAxisWidth = mainLabelCharWidth + DensityUtil.dp2px(getContext(), 10);
        barAreaWidth = contentWidth - yAxisWidth;
        plotRight = paddingLeft + yAxisWidth + barAreaWidth;

        Paint timePaint = new Paint();
        timePaint.setAntiAlias(true);
        timePaint.setColor(Color.WHITE);
        timePaint.setTextSize(pixelsPerUnit + DensityUtil.dp2px(getContext(), 3));
        timePaint.setTypeface(typeface);

        Rect timeBounds = new Rect();
        timePaint.getTextBounds("00", 0, 2, timeBounds);
        // Text height of the time labels; twice this height is kept below plotBottom for the ticks
        // and the time text.
        float labelHeight = Math.abs(timeBounds.top) + Math.abs(timeBounds.bottom);

        // The plot is anchored to the bottom of the view, and plotTop is derived upwards from it.
        // The space above plotTop holds the selection bubble.
        plotBottom = viewHeight - paddingBottom - (2 * labelHeight);
        plotTop = plotBottom - plotHeight;
        plotLeft = paddingLeft + yAxisWidth;

        // Draw y-axis, ticks and labels
        Paint labelPaint = new Paint();
        labelPaint.setColor(getResources().getColor(R.color.grey_cccccc));
        labelPaint.setStrokeWidth(DensityUtil.dp2px(getContext(), 1));

        Paint dottedPaint = new Paint();
        dottedPaint.setColor(getResources().getColor(R.color.grey_cccccc));
        int dashLength = DensityUtil.dp2px(getContext(), 3);
        // Set up but not used by any drawing in this view.
        DashPathEffect dashPathEffect = new DashPathEffect(new float[]{dashLength, dashLength, dashLength}, dashLength);
        dottedPaint.setPathEffect(dashPathEffect);

        String yLabel;
        // i is the tick value multiplier, row counts from the top of the plot
        for (int i = tickDivisions, row = 0; i >= 0; i--, row++) {
            boolean flag = isTickValue(i);
            // BigDecimal multiplies step by i; for example step 0.5 and i = 7 give 3.5.
            double curentValue = new BigDecimal(ChartMath.getStep(compareBean.getMax())).multiply(new BigDecimal(i)).doubleValue();
            NumberFormat format = new DecimalFormat("0.00");
            NumberFormat format2 = new DecimalFormat("0");
            if (flag) {
                // Values in (0, 1] get two decimals, like 0.25; zero and larger values are whole
                // numbers, like 0 or 12.
                if (curentValue <= 1 && curentValue != 0) {
                    yLabel = format.format(curentValue);
                } else {
                    yLabel = format2.format(curentValue);
                }
                paint.getTextBounds("" + yLabel, 0, ("" + yLabel).length(), bounds);
                // draw the main axis label
                canvas.drawText("" + yLabel,
                        paddingLeft + (mainLabelCharWidth - bounds.right)/ 2,
                        plotTop + (row * pixelsPerUnit) + Math.abs(bounds.top + bounds.bottom)/2,// vertical centered
                        paint);

                // At the zero tick, a full-width baseline is drawn across the bar area. Other
                // labelled ticks get an 8dp mark, and unlabelled ticks get the 5dp mark below.
                if (i == 0) {
                    canvas.drawLine(plotLeft,									// left
                            plotTop + (row * pixelsPerUnit),					//top
                            plotLeft + barAreaWidth,							//right
                            plotTop + (row * pixelsPerUnit),					//bottom
                            labelPaint);
                } else {
                    canvas.drawLine(plotLeft,									// left
                            plotTop + (row * pixelsPerUnit),					// top
                            plotLeft + DensityUtil.dp2px(getContext(), 8),		// right
                            plotTop + (row * pixelsPerUnit),					// bottom
                            labelPaint);
                }
            } else {
                canvas.drawLine(plotLeft,										// left
                        plotTop + (row * pixelsPerUnit),						// top
                        plotLeft + DensityUtil.dp2px(getContext(), 5),			// right
                        plotTop + (row * pixelsPerUnit),						// bottom
                        labelPaint);
            }
        }
        //draw column label and grid line.
        barSlotWidth = barAreaWidth / 11;
        // Draws fourteen slot-boundary marks below plotBottom and a time label at each odd slot,
        // the same slots that hold bars.
        for (int i = 1; i <= 14; i++) {
            // i / 2 is integer division: i = 1 needs at least one time, and i = 13 needs at least
            // seven. Each label is drawn only if its time exists.
            if (compareBean.getTimes().length > i / 2) {
                if ((i + 1) % 2  == 0) {
                    // Maps odd slot i to time index (i+1)/2−1: slot 1 gives 0, slot 3 gives 1, and
                    // slot 13 gives 6.
                    String timeValue = compareBean.getTimes()[(i + 1) / 2 - 1];
                    timePaint.getTextBounds(timeValue, 0, timeValue.length(), timeBounds);
                    canvas.drawText(timeValue, plotLeft + ((i) * barSlotWidth), viewHeight - paddingBottom, timePaint);
                }
            }
            // Boundary marks go at slot edges 0 to 13, half a label height long, below the
            // baseline.
            canvas.drawLine(plotLeft + ((i - 1) * barSlotWidth), plotBottom, plotLeft + ((i - 1) * barSlotWidth), plotBottom + labelHeight /2, labelPaint);
        }
    }

    /**
     * Draws a rounded blue bubble with the value and unit centred over the selected bar, 10dp
     * above plotTop. A line joins it to the baseline, and a ring marks the bar top.
     */
    private void drawSelectionLabel(Canvas canvas, CompareBean compareBean) {
        String valueStr;
        String displayUint;
        NumberFormat formatModel = new DecimalFormat("0.00");
        NumberFormat formatModel2 = new DecimalFormat("0");
        switch (compareBean.getCurrentIndex()) {
            case 0:
                double powerValue = compareBean.getPower()[selectedIndex];
                displayUint = "kWh";
                double max = compareBean.getPowerMax();
                // The precision follows that series' max, not the value: a max above 1 shows whole
                // numbers, so 3.6 shows as 4. Otherwise two decimals are shown.
                if (max > 1) {
                    valueStr = formatModel2.format(powerValue);
                } else {
                    valueStr = formatModel.format(powerValue);
                }

                break;
            case 1:
                displayUint = compareBean.getCostUint();
                double costValue = compareBean.getCost()[selectedIndex];
                double max2 = compareBean.getCostMax();
                if (max2 > 1) {
                    valueStr = formatModel2.format(costValue);
                } else {
                    valueStr = formatModel.format(costValue);
                }
                break;
            case 2:
                displayUint = "kg";
                double co2Value = compareBean.getCo2()[selectedIndex];
                double co2Max = compareBean.getCo2Max();
                if (co2Max > 1) {
                    valueStr = formatModel2.format(co2Value);
                } else {
                    valueStr = formatModel.format(co2Value);
                }
                break;
            default:
                valueStr = "";
                displayUint = "";
                break;
        }
        //text size of label and unit.
        float textSizeInDp = DensityUtil.dp2px(getContext(), 18);
        // The unit is drawn at two thirds of the value size.
        float textUnitSize = textSizeInDp * 2/3;

        Paint valuePaint = new Paint();
        valuePaint.setColor(Color.WHITE);
        valuePaint.setAntiAlias(true);
        valuePaint.setTextSize(textSizeInDp);
        valuePaint.setTypeface(typeface);
        //value text length
        Rect valueTextRect = new Rect();
        valuePaint.getTextBounds(valueStr, 0, valueStr.length(), valueTextRect);
        float ymax = Math.abs(valueTextRect.top) + Math.abs(valueTextRect.bottom);
        int valueWidth = valueTextRect.right;

        Rect unitTextRect = new Rect();
        Paint unitPaint = new Paint();
        unitPaint.setColor(Color.WHITE);
        unitPaint.setAntiAlias(true);
        unitPaint.setTextSize(textUnitSize);
        unitPaint.setTypeface(typeface);
        unitPaint.getTextBounds(displayUint, 0, displayUint.length(), unitTextRect);
        int uintWidth = unitTextRect.right;
        int padding = DensityUtil.dp2px(getContext(), 2);
        // Width is value plus unit with three paddings (left, between, right); height is the value
        // text height plus top and bottom padding.
        float labelWidth = valueWidth + uintWidth + (3 *padding);
        float labelHeight = ymax + (2 * padding);
        //bounding rectangle
        float left = plotLeft + (selectedBarSlot * barSlotWidth) + (barSlotWidth/2)- labelWidth/2;
        float top = plotTop - DensityUtil.dp2px(getContext(), 10) - labelHeight;
        //background of label.
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(getResources().getColor(R.color.blue_0195ff));
        RectF labelRect = new RectF(left,
                top,
                left + labelWidth,
                top + labelHeight);

        float radius = DensityUtil.dp2px(getContext(), 3);
        canvas.drawRoundRect(labelRect, radius, radius, paint);
        //draw label value and unit..
        canvas.drawText(valueStr,
                left + padding,
                top + padding + (Math.abs(valueTextRect.top) + Math.abs(valueTextRect.bottom)), valuePaint);

        // Shares the value's baseline, placed one padding after the value text's measured right
        // edge.
        canvas.drawText(displayUint,
                left + padding + valueTextRect.right + padding,
                top + padding + (Math.abs(valueTextRect.top) + Math.abs(valueTextRect.bottom)), unitPaint);

        //draw bottom short line below the label.
        canvas.drawLine(plotLeft + (selectedBarSlot * barSlotWidth)+(barSlotWidth/2),
                top + labelHeight,
                plotLeft + (selectedBarSlot * barSlotWidth) + (barSlotWidth/2),
                plotBottom,
                paint);

        //draw circle on graph.
        Paint circle_paint = new Paint();
        circle_paint.setAntiAlias(true);
        circle_paint.setColor(Color.WHITE);
        System.out.println("value-->"+values.length+" index-->"+selectedIndex);
        // The ring uses the final height from values rather than animatedValues, so the marker
        // sits at the full bar top. It is a 7dp white circle with a 6dp blue circle over it,
        // leaving a 1dp white rim.
        canvas.drawCircle(plotLeft + (selectedBarSlot * barSlotWidth)+(barSlotWidth/2),
                plotBottom - (values[selectedIndex]*pixelsPerUnit), DensityUtil.dp2px(getContext(), 7), circle_paint);
        canvas.drawCircle(plotLeft + (selectedBarSlot * barSlotWidth)+(barSlotWidth/2),
                plotBottom - (values[selectedIndex]*pixelsPerUnit), DensityUtil.dp2px(getContext(), 6), paint);
    }

    @Override
    protected void onSizeChanged (int width, int height, int oldWidth, int oldHeight){
        // Content size is the view size minus the insets, and the plot takes 7/9 of the content
        // height; for example a content height of 900 gives a plotHeight of 700.
        viewWidth = width;
        viewHeight = height;
        contentWidth = viewWidth - (paddingLeft + paddingRight);
        contentHeight = viewHeight - (paddingTop + paddingBottom);
        plotHeight = (contentHeight * 1.0f * 7) / 9;
        super.onSizeChanged(width, height, oldWidth, oldHeight);
    }

    /**
     * Handle touch and motion touch event.
     * @param event
     * @return
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While the bars animate, touches go straight to View handling and never change the
        // selection.
        if(!touchEnabled) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            float upX = event.getX();
            float upY = event.getY();
            // A release more than 5px from the touch-down point on either axis counts as a drag,
            // not a tap.
            if (Math.abs(downX - upX) > 5 || Math.abs(downY - upY) > 5) {
                return super.onTouchEvent(event);
            }
            // Tap coordinates are tested against the plot bounds from the last drawAxes call.
            float x = event.getX();
            float y = event.getY();
            // if out of the plot-able area, ignore it
            if (x < plotLeft || x > plotRight || y < plotTop || y > plotBottom) {
                return super.onTouchEvent(event);
            } else {
                // show the selected bar
                detailVisible = true;
                // Each odd slot spans [plotLeft + s·w, plotLeft + (s+1)·w], edges included; for
                // example w 50 and plotLeft 100 put x = 260 in slot 3, index 1.
                if (x >= plotLeft + (barSlotWidth * 1F) &&
                        x <= plotLeft + (barSlotWidth * 1F) + barSlotWidth) {
                    selectedBarSlot = 1;
                    selectedIndex = 0;
                } else if (x >= plotLeft + (barSlotWidth * 3F) &&
                        x <= plotLeft + (barSlotWidth * 3F) + barSlotWidth) {
                    selectedBarSlot = 3;
                    selectedIndex = 1;
                } else if (x >= plotLeft + (barSlotWidth * 5F) &&
                        x <= plotLeft + (barSlotWidth * 5F) + barSlotWidth) {
                    selectedBarSlot = 5;
                    selectedIndex = 2;
                } else if (x >= plotLeft + (barSlotWidth * 7F) &&
                        x <= plotLeft + (barSlotWidth * 7F) + barSlotWidth) {
                    selectedBarSlot = 7;
                    selectedIndex = 3;
                } else if (x >= plotLeft + (barSlotWidth * 9F) &&
                        x <= plotLeft + (barSlotWidth * 9F) + barSlotWidth) {
                    selectedBarSlot = 9;
                    selectedIndex = 4;
                } else {
                    // A tap in a gap between bars inside the plot hides the bubble.
                    detailVisible = false;
                }
                // Called on the UI thread here, unlike the postInvalidate calls the other methods
                // use.
                invalidate();
            }
        }
        // The view is clickable, so the super call consumes the event in every branch.
        return super.onTouchEvent(event);
    }

    /**
     * Show or hide the selection label.
     *
     * @param isClick
     */
    public void setClick(boolean isClick) {
        // postInvalidate lets this be called from any thread.
        this.detailVisible = isClick;
        postInvalidate();
    }

    /**
     * Set compare screen data.
     * @param compareBean compare bean.
     */
    public void setCompareBean(CompareBean compareBean) {
        // Must be assigned before setValueList, which divides by the step of this bean's max.
        // animatedValues stays unchanged until startAnimation is called again.
        this.compareBean = compareBean;
        switch (compareBean.getCurrentIndex()) {
            case 0:
                setValueList(compareBean.getPower());
                break;
            case 1:
                setValueList(compareBean.getCost());
                break;
            case 2:
                setValueList(compareBean.getCo2());
                break;
            default:
                break;
        }
        compareBean.isResult();
    }

    public void setContentPadding(int padding) {
        setInsets(padding, padding, padding, padding);
    }

    /**
     * Animates the bars growing from zero to their values.
     */
    private class GrowAnimation implements Runnable {
        /**
         * 40 frames with a 20ms sleep each, about 0.8s of growth.
         */
        int frameCount = 40;
        int frame = 1;
        float step[] = new float[values.length];
        boolean continueAnimation = true;

        public GrowAnimation() {
            // Turned back on only when the last frame finishes.
            touchEnabled = false;

            // fill the data and zero data points in response to an outside call so that it animates in
            this.step = new float[values.length];
            // A fresh zeroed array of the new length, so drawBars reads a length that matches
            // values from the first frame on.
            animatedValues = new float[values.length];
            for (int i = 0; i < animatedValues.length; i++) {
                animatedValues[i] = 0;
            }

            // count the number of times we'll need to increment the value for each data point
            for (int i = 0; i < values.length; i++) {
                // Each frame adds one fortieth of the target, so after 40 frames a bar reaches its
                // full height, allowing for float rounding.
                step[i] = values[i] / frameCount;
            }
        }

        @Override
        public void run() {
            // Runs on the executor thread. The frame is posted, then the heights are advanced;
            // since the 40th increment comes after the last post, the full height shows only at a
            // later redraw.
            while (continueAnimation) {
                //Check for overshoot steps and correct it.
                for (int i = 0; i < animatedValues.length; i++) {
                    // Clamps rounding overshoot down to the target before the frame is posted.
                    if ((values.length > 0 && animatedValues[i] > values[i])) {
                        animatedValues[i] = values[i];
                    }
                }
                postInvalidate();
                for (int i = 0; i < animatedValues.length; i++) {
                    // If a later GrowAnimation has replaced animatedValues with a different
                    // length, this loop returns at once, and touchEnabled is not set back here.
                    if (animatedValues.length != step.length) {
                        return;
                    }
                    animatedValues[i] = animatedValues[i] + step[i];
                }

                // frame starts at 1, so this stops after exactly frameCount frames.
                if (frame == frameCount) {
                    continueAnimation = false;
                    touchEnabled = true;
                }

                frame++;
                try {
                    // An interruption only cuts the pause short; the loop continues.
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void setValueList(double[] listValues) {
        // Converts data to tick-step units: with step 0.5, a value of 3.2 becomes 6.4, drawn
        // 6.4·pixelsPerUnit pixels above plotBottom.
        double step = ChartMath.getStep(compareBean.getMax());
        this.values = new float[listValues.length];
        for (int i = 0; i < listValues.length; i++) {
            this.values[i] = (float) (listValues[i] / step);
        }
    }
}
