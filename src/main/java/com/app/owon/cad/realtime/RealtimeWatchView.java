/*
 * Draws a power gauge: a dial bitmap, a cursor rotated to match the current power, a chart of
 * recent readings clipped to a horizontal band of the dial, and a kW readout below that band.
 * setPointValues loads a batch of readings, and updatePower adds one reading at a time. Each
 * reading posts tickRunnable, which appends to three lists and queues a PointerAnimator on a
 * single-thread executor. The animator sends 20 messages to animHandler, and each message turns
 * the cursor and scrolls the chart. initResources converts geometry to the decoded bitmap's
 * pixels, onSizeChanged rescales it to the view, and onDraw reads those fields.
 */
package com.app.owon.cad.realtime;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import owon.sdk.entity.InstantaneousPowerBean;
import owon.sdk.entity.RealtimePointBean;

import com.app.smartowon.R;

import app.text.DensityUtil;

public class RealtimeWatchView extends View {
    private Context context;
    private Typeface typeface;
    private int stepWidth;
    private int cursorOffsetX = 14; // cursor width center offset paint
    private int cursorOffsetY = 10; // cursor height center offset paint
    private int graphTop = 276; // graph 0kw position on dial top
    private int graphBottom = 377; // graph 0kw position on dial bottom
    private int dialDiameter = 457; // dial diameter
    private int dialSize; // dial diameter
    private int dialBitmapWidth; // before scale dial bitmap width, will init from resource
    private int viewWidth;
    private int viewHeight;
    private int originX;
    private int originY;
    private int graphWidth;
    private Bitmap cursorBitmap;
    private Bitmap dialBitmap;
    private Paint paint;
    /**
     * trendPoints and recentPoints hold ChartPoint entries, and powerBeans holds
     * InstantaneousPowerBean entries; tickRunnable trims them to different lengths.
     */
    private ArrayList trendPoints = new ArrayList();
    private ArrayList recentPoints = new ArrayList();
    private ArrayList powerBeans = new ArrayList();
    private double currentPower = 00;
    private long currentTime = 0;
    private String powerText = "00.00";
    private float cursorAngle = -180f; // cursor default pointer WEST
    /**
     * Horizontal shift added to every ChartPoint x when drawing; lowering it by 40 px per reading
     * moves the chart left by one point spacing.
     */
    private float pointerOffset = 0f; // pointer animate offset
    private float touchDownX; // touch down event x
    private float touchDownY; // touch down event y
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    private Handler handler = new Handler();
    /**
     * ChartPoint x is pointIndex * 40, so points sit 40 px apart before pointerOffset is added.
     */
    private int pointIndex = 1; // points index, increase by 1 per update
    /**
     * Ratio of the view-sized dial bitmap to the decoded resource width; set in onSizeChanged.
     */
    private double scale;
    /**
     * The decoded-size values are kept so onSizeChanged always rescales from them rather than from
     * a value it already scaled.
     */
    private int unscaledCursorOffsetX; // cursor offsets, band and diameter before view scaling
    private int unscaledCursorOffsetY;
    private int unscaledGraphTop;
    private int unscaledGraphBottom;
    private int unscaledDialDiameter;
    private Bitmap unscaledCursorBitmap;

    public RealtimeWatchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A software layer is used for the whole view, including the path clip in drawChart.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        this.context = context;
        initResources(context);
    }

    private void drawChart(Canvas canvas) {
        canvas.save();

        // Fills the band between graphTop and graphBottom with the background colour, clipped to
        // the dial circle so the band's corners do not spill outside the dial.
        Paint backPaint = new Paint();
        int color = getResources().getColor(R.color.base_background);
        backPaint.setColor(color);
        Path backPath = new Path();
        backPath.addCircle(viewWidth / 2, viewHeight / 2, dialDiameter / 2,
                Path.Direction.CW);

        canvas.clipPath(backPath, Region.Op.INTERSECT);
        canvas.drawRect(originX, graphTop, originX + dialSize, graphBottom,
                backPaint);
        drawPowerCurve(canvas);

        // Restoring drops both the circle clip and the band clip set in drawPowerCurve, so the
        // readout drawn afterwards is not clipped.
        canvas.restore();
    }

    private void drawPowerCurve(Canvas canvas) {
        Paint curvePaint = new Paint();
        canvas.clipRect(new RectF(originX, graphTop, originX + dialSize,
                graphBottom));

        int color = getResources().getColor(R.color.orange);
        curvePaint.setColor(color);

        Paint dashPaint = new Paint();
        dashPaint.setColor(curvePaint.getColor());
        dashPaint.setStrokeWidth(DensityUtil.toPixels(getContext(), 1));
        float measure = DensityUtil.toPixels(getContext(), 3);
        float measure2 = DensityUtil.toPixels(getContext(), 6);
        float measure3 = DensityUtil.toPixels(getContext(), 3);
        dashPaint.setPathEffect(new DashPathEffect(new float[]{measure,
                measure2, 3}, measure3));
        Paint pointPaint = new Paint();
        pointPaint.setStyle(Paint.Style.STROKE);
        pointPaint.setColor(curvePaint.getColor());
        pointPaint.setStrokeWidth(2);
        Path path = new Path();
        // Here stepWidth is a twelfth of graphWidth, overriding the graphWidth / 24 set at sizing;
        // this only affects drawing.
        stepWidth = graphWidth / 12;
        double min = 0;
        double max = 0;
        double step = 2.4;
        // The vertical range is max minus min of recentPoints split into 10 steps. With no points,
        // or all values equal, step falls back to 2.4 so the division below never divides by zero.
        if (recentPoints.size() > 0) {
            max = maxValue(recentPoints);
            min = minValue(recentPoints);
            step = new BigDecimal(max - min).divide(new BigDecimal(10))
                    .doubleValue();
        }
        if (step == 0) {
            step = 2.4;
        }
        for (int i = 0; i < recentPoints.size(); i++) {
            ChartPoint point = (ChartPoint) recentPoints.get(i);
            float x = (float) (point.x + pointerOffset);
            double value = point.value;

            // Example: min 2, max 4 gives step 0.2; a value of 3 is 5 steps, so value2 = 5 *
            // stepWidth. Larger values give a larger value2 and therefore a smaller y, which draws
            // them higher.
            double value2 = value - min;
            value2 = new BigDecimal(value2).divide(new BigDecimal(step), 3,
                    BigDecimal.ROUND_HALF_UP).doubleValue();
            value2 = new BigDecimal(stepWidth)
                    .multiply(new BigDecimal(value2)).doubleValue();
            float y = (float) ((graphWidth - value2 - DensityUtil.toPixels(
                    context, 8)) * scale + graphTop + 8);

            // Each dashed drop line runs to the bottom of the view but is cut off at graphBottom
            // by the band clip.
            canvas.drawLine(x, y, x, viewHeight, dashPaint);
            canvas.drawCircle(x, y, 2, pointPaint);

            // The first point starts the path, and every later lineTo joins the points in list
            // order.
            if (i == 0) {
                path.moveTo(x, y);
            }
            path.lineTo(x, y);
        }
        canvas.drawPath(path, pointPaint);
    }

    private void drawPowerReadout(Canvas canvas) {
        // draw recent power generate
        Paint groupPaint = new Paint();
        groupPaint.setColor(Color.WHITE);
        groupPaint.setAntiAlias(true);
        float textValueSize = DensityUtil.toPixels(context, 25);
        groupPaint.setTextSize(textValueSize);
        groupPaint.setTypeface(typeface);
        Rect valueBounds = new Rect();
        String value = powerText;
        groupPaint.getTextBounds(value, 0, value.length(), valueBounds);

        // draw kW unit
        Paint unitPaint = new Paint();
        unitPaint.setColor(Color.WHITE);
        unitPaint.setAntiAlias(true);
        float textUnitSize = DensityUtil.toPixels(context, 20);
        unitPaint.setTextSize(textUnitSize);
        unitPaint.setTypeface(typeface);
        Rect unitBounds = new Rect();
        unitPaint.getTextBounds("kW", 0, "kW".length(),
                unitBounds);

        // The value, a 5 px gap and the "kW" unit are measured as one group and centred
        // horizontally on the view.
        int spaceWidth = 5;
        int readingViewWidth = (Math.abs(valueBounds.right) + spaceWidth + Math.abs(unitBounds.right));
        int startX = (viewWidth / 2) - (readingViewWidth / 2);

        int fragHeight = viewHeight - graphBottom;
        int valueHeight = Math.abs(valueBounds.bottom);

        // Vertically, the value sits in the space between the graph band and the bottom of the
        // view.
        int startY = graphBottom + ((fragHeight - valueHeight) / 2) ;

        canvas.drawText(powerText, startX, startY, groupPaint);
        // Shifts the unit by the difference in how far each text's bounds reach below the
        // baseline, so the bottom edges of the value and the unit line up.
        int unitY = startY + (Math.abs(valueBounds.bottom) - Math.abs(unitBounds.bottom));
        int unitX = startX + Math.abs(valueBounds.right) + spaceWidth;
        canvas.drawText("kW", unitX, unitY, unitPaint);
    }

    /**
     * Expects a non-empty list, since element 0 is read first; drawPowerCurve calls it only when
     * recentPoints has entries.
     */
    private double maxValue(List points) {
        double max = ((ChartPoint) points.get(0)).value;
        for (int i = 1; i < points.size(); i++) {
            if (max < ((ChartPoint) points.get(i)).value) {
                max = ((ChartPoint) points.get(i)).value;
            }
        }
        return max;
    }

    private double minValue(List points) {
        double min = ((ChartPoint) points.get(0)).value;
        for (int i = 1; i < points.size(); i++) {
            if (min > ((ChartPoint) points.get(i)).value) {
                min = ((ChartPoint) points.get(i)).value;
            }
        }
        return min;
    }

    private void initResources(Context context) {
        typeface = Typeface.createFromAsset(context.getAssets(),
                "fonts/Kelson Sans Regular.ttf");
        dialBitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.time_circle);
        dialBitmapWidth = dialBitmap.getWidth();
        // The band limits and dial diameter above are measured against a 481 px wide dial. ratio
        // converts them to the decoded bitmap, which depends on screen density.
        double originDialWidth = 481;
        double ratio = dialBitmapWidth * 1.0 / originDialWidth;

        graphTop = (int) (graphTop * ratio);
        graphBottom = (int) (graphBottom * ratio);
        // graphWidth is the band height minus an 8 dp margin at top and bottom; drawPowerCurve
        // uses it as the vertical extent of the curve.
        graphWidth = graphBottom - graphTop
                - DensityUtil.toPixels(context, 8 + 8);
        stepWidth = graphWidth / 24;
        dialDiameter = (int) (dialDiameter * ratio);
        cursorBitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.cursor);
        unscaledCursorOffsetX = cursorOffsetX;
        unscaledCursorOffsetY = cursorOffsetY;
        unscaledGraphTop = graphTop;
        unscaledGraphBottom = graphBottom;
        unscaledDialDiameter = dialDiameter;
        unscaledCursorBitmap = cursorBitmap;

        paint = new Paint();
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(dialBitmap, originX, originY, null);
        canvas.save();
        // Only the cursor is drawn in the rotated canvas; restore puts the canvas back before the
        // chart and readout are drawn.
        canvas.rotate(cursorAngle, viewWidth / 2, viewHeight / 2);
        canvas.drawBitmap(cursorBitmap, originX + dialBitmap.getWidth() / 2
                - cursorOffsetX, originY + dialBitmap.getHeight() / 2
                - cursorOffsetY, paint);
        canvas.restore();
        drawChart(canvas);
        drawPowerReadout(canvas);
        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        viewWidth = w;
        viewHeight = h;
        // The dial is square: the shorter side minus a 20 px margin, centred in the view. Example:
        // 600x800 gives dialSize 580, originX 10, originY 110.
        if (w > h) {
            dialSize = h;
        } else {
            dialSize = w;
        }
        dialSize = dialSize - 20;
        originX = (w - dialSize) / 2;
        originY = (h - dialSize) / 2;
        dialBitmap = Bitmap.createScaledBitmap(dialBitmap, dialSize, dialSize,
                true);
        scale = dialBitmap.getWidth() * 1.0 / dialBitmapWidth;
        cursorOffsetX = (int) (unscaledCursorOffsetX * scale);
        cursorOffsetY = (int) (unscaledCursorOffsetY * scale);
        // graph height is scaled from the unscaled top
        int oldGraphTop = unscaledGraphTop;
        // graphTop is shifted by originY so the band is in view coordinates; touch hit-testing and
        // drawing both rely on this.
        graphTop = (int) (oldGraphTop * scale) + originY;
        graphBottom = graphTop + (int) ((unscaledGraphBottom - oldGraphTop) * scale);
        dialDiameter = (int) (unscaledDialDiameter * scale);
        cursorBitmap = Bitmap.createScaledBitmap(unscaledCursorBitmap,
                (int) (unscaledCursorBitmap.getWidth() * scale),
                (int) (unscaledCursorBitmap.getHeight() * scale), true);

        // Puts the newest point 53 dp in from the dial's right span; each reading then moves it
        // left by 40 px.
        pointerOffset = dialSize - DensityUtil.toPixels(context, 53);
        graphWidth = graphBottom - graphTop
                - DensityUtil.toPixels(context, 8 + 8);
        stepWidth = graphWidth / 24;
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true on ACTION_DOWN is needed so this view also receives the ACTION_UP that
        // follows.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchDownX = event.getX();
            touchDownY = event.getY();
            return true;
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // The press position, not the release position, must fall inside the dial width and
            // the graph band to open the detail screen.
            if (touchDownX >= originX
                    && touchDownX <= (originX + dialSize)
                    && (touchDownY >= graphTop && touchDownY <= graphBottom)) {
                if (powerBeans.size() > 0) {
                    Intent intent = new Intent(context,
                            InstantaneousPowerActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("instantaneousPowers", powerBeans);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Replaces all three lists with the batch. pointIndex rises by 1 and pointerOffset falls by 40
     * for each point, so the newest point stays at the same screen x.
     */
    public void setPointValues(RealtimePointBean points) {
        powerBeans.clear();
        trendPoints.clear();
        recentPoints.clear();
        for (int i = 0; i < points.getLength(); i++) {
            pointIndex++;
            pointerOffset = pointerOffset - 40;
            InstantaneousPowerBean powerBean = new InstantaneousPowerBean(
                    points.getPower()[i], points.getTime()[i]);
            powerBeans.add(powerBean);
            trendPoints.add(new ChartPoint(pointIndex * 40,
                    points.getPower()[i]));
            recentPoints.add(new ChartPoint(pointIndex * 40,
                    points.getPower()[i]));
        }
    }

    public void releaseResources() {
        dialBitmap.recycle();
    }

    private Handler animHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Messages come only from PointerAnimator. Each one adds one angle step and scrolls
            // the chart 2 px, and 20 messages add up to the 40 px point spacing.
            if (msg.what == 654321) {
                cursorAngle += (Float) msg.obj;
                pointerOffset -= 2;
                // The last message snaps the cursor to the exact target angle, currentPower * 7.5
                // - 180, removing float drift from adding 20 steps. Example: 12 kW gives -90
                // degrees and 24 kW gives 0.
                if (msg.arg1 == 123456) {
                    cursorAngle = (float) (currentPower * 7.5 - 180);
                }
                invalidate();
            }
        }

    };

    class PointerAnimator implements Runnable {
        private int step = 0;
        private float angleStep = 0f;

        public PointerAnimator() {
            // The step is a twentieth of the gap between the target angle and cursorAngle, taken
            // when the animator is built on the handler thread, not when it runs.
            angleStep = (float) ((currentPower * 7.5 - 180 - cursorAngle) / 20);
        }

        @Override
        public void run() {
            while (step < 20) {
                step += 1;
                try {
                    Message msg = new Message();
                    msg.what = 654321;
                    msg.obj = angleStep;
                    if (step == 20) {
                        msg.arg1 = 123456;
                    }
                    animHandler.sendMessage(msg);
                    // Sending 20 messages 10 ms apart makes each animation last about 200 ms; the
                    // single-thread executor runs queued animators one after another.
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    private Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            // The checks run before the add. Once in range, trendPoints and powerBeans stay at no
            // more than 32 entries and recentPoints at no more than 16; only one entry is removed
            // per tick.
            if (trendPoints.size() > 31) {
                trendPoints.remove(0);
            }
            if (powerBeans.size() > 31) {
                powerBeans.remove(0);
            }
            if (recentPoints.size() > 15) {
                recentPoints.remove(0);
            }
            pointIndex++;
            trendPoints.add(new ChartPoint(pointIndex * 40,
                    currentPower));
            recentPoints.add(new ChartPoint(pointIndex * 40,
                    currentPower));
            powerBeans.add(new InstantaneousPowerBean(currentPower,
                    currentTime));
            executor.execute(new PointerAnimator());
            // Removes any further copies of this runnable still queued, so repeated updatePower
            // calls before it runs lead to one append.
            handler.removeCallbacks(tickRunnable);
        }
    };

    public void updatePower(double power, long time) {
        // The "00.00" pattern pads to two integer digits and two decimals, for example 3.5 becomes
        // "03.50".
        NumberFormat nf = new DecimalFormat("00.00");
        currentPower = power;
        currentTime = time;
        powerText = nf.format(power);
        // The list changes happen on the handler's thread, which is the thread that built the
        // view, and not on the caller's thread.
        handler.post(tickRunnable);
    }

    private class ChartPoint {
        public double x;
        public double value;

        public ChartPoint(double x, double value) {
            this.x = x;
            this.value = value;
        }
    }
}
