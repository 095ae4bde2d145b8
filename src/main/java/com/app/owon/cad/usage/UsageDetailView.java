/*
 * A custom Android View draws a vertical usage gauge: a numbered scale on the left, a pointed bar
 * filled with the budget and actual levels, a dashed line at the estimated level, and a tag to the
 * right showing the estimated value and its unit. onSizeChanged turns the view size into chart
 * dimensions and a per-step pixel height. setmUsageBean and AnimationTask convert bean values into
 * levels counted in scale steps, and the level setters turn those into pixel Y positions. onDraw
 * reads those positions, and its three drawing passes must run in order because each pass sets
 * fields the next one uses.
 */
package com.app.owon.cad.usage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.app.smartowon.R;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import owon.sdk.entity.UsageBean;

import app.text.ChartMath;
import app.text.DensityUtil;

public class UsageDetailView extends View {
	/**
	 * Number of intervals on the scale; the scale draws scaleSteps + 1 lines, and a level is valid
	 * only in the range 0..scaleSteps.
	 */
	private int scaleSteps = 30;
	private Typeface typeface;
	/**
	 * Replaced with a fresh array from ChartMath on every isTickValue call.
	 */
	private double[] tickValues = new double[5];
	private int chartWidth;
	private int chartHeight;
	private int paddingLeft;
	private int paddingTop;
	private int paddingRight;
	private int paddingBottom;
	private int barWidth;
	/**
	 * Width of the scale labels, set by drawScale and used by drawLevelBar to place the bar's left
	 * edge.
	 */
	private float labelWidth;
	private float stepHeight;
	/**
	 * budgetLevel, estimatedLevel and usedLevel are pixel Y coordinates, not step counts; a
	 * smaller value lies higher on the chart.
	 */
	private float budgetLevel;
	private float estimatedLevel;
	private float usedLevel;
	private String estimatedLabel = "Estimated";
	private float budgetTarget; //预算最终进度
	private float actualTarget; //实际最终进度
	private float estimatedTarget; //预估最终进度
	/**
	 * A single worker thread, so repeated startAnimation calls queue up and run one after another
	 * rather than at the same time.
	 */
	private ExecutorService executor = Executors.newSingleThreadExecutor();
	private float barX;
	private UsageBean usageBean = new UsageBean();

	public UsageDetailView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
		// Rendering goes through a software layer for the clip path and dash path effect that
		// drawLevelBar uses.
		setLayerType(View.LAYER_TYPE_SOFTWARE, null);
	}

	/**
	 * 绘制价格 描述控件
	 * @param canvas
	 */

	private void drawValueLabel(Canvas canvas) {
		// A two-digit integer pattern pads small values, so 5.3 is shown as "05.30".
		NumberFormat nf = new DecimalFormat("00.00");
		String money = "";
		String value = "" ;
		// Index 0 shows energy, 1 shows cost in the bean's unit and 2 shows CO2; any other index
		// leaves the value and unit as empty strings.
		switch (usageBean.getCurrentIndex()) {
			case 0:
				value = nf.format(usageBean.getEstimatePower());
				money = "kWh";
				break;
			case 1:
				value = nf.format(usageBean.getEstimateCost());
				money = usageBean.getCostUnit();
				break;
			case 2:
				value = nf.format(usageBean.getEstimateCo2());
				money = "kg";
				break;
			default:
				break;
		}
		float marginTop = DensityUtil.dip2px(getContext(), 5);
		float priceAndMoneyCha = DensityUtil.dip2px(getContext(), 2);
		float labelAndPriceCha = DensityUtil.dip2px(getContext(), 7);

		Rect labelRect = new Rect();
		Paint labelPaint = new Paint();
		labelPaint.setTextSize(DensityUtil.dip2px(getContext(), 12));
		labelPaint.setColor(Color.WHITE);
		labelPaint.setAntiAlias(true);
		labelPaint.setTypeface(typeface);
		labelPaint.getTextBounds(estimatedLabel, 0, estimatedLabel.length(),
				labelRect);

		Rect priceRect = new Rect();
		Paint pricePaint = new Paint();
		pricePaint.setTextSize(DensityUtil.dip2px(getContext(), 18));
		pricePaint.setColor(getResources().getColor(R.color.grey_cccccc));
		pricePaint.setAntiAlias(true);
		pricePaint.setTypeface(typeface);
		pricePaint.getTextBounds(value, 0, value.length(), priceRect);

		Rect moneyRect = new Rect();
		Paint moneyPaint = new Paint();
		moneyPaint.setTextSize(DensityUtil.dip2px(getContext(), 12));
		moneyPaint.setColor(getResources().getColor(R.color.grey_cccccc));
		moneyPaint.setAntiAlias(true);
		moneyPaint.setTypeface(typeface);
		moneyPaint.getTextBounds(money, 0, money.length(), moneyRect);

		// The first part uses integer arithmetic; with chartWidth 300 and paddingLeft 30, (300 +
		// 60) * 5 / 8 gives 225 before the 10dp gap is added.
		float lineStartX = (chartWidth + paddingLeft * 2) * 5 / 8+
				DensityUtil.dip2px(getContext(), 10); 
		float lineStartY = estimatedLevel;
		Paint paint = new Paint();
		paint.setColor(getResources().getColor(R.color.grey_cccccc));
		paint.setStrokeWidth(DensityUtil.dip2px(getContext(), 3));
		// barX and barWidth come from drawLevelBar, which onDraw runs first, so the connector
		// starts at the bar's right edge.
		canvas.drawLine(barX+barWidth, lineStartY, lineStartX, lineStartY, paint);
		Bitmap bmp = BitmapFactory.decodeResource(getResources(),
				R.drawable.tag_gray);
		// Subtracting half the bitmap height centres the tag vertically on the estimated line.
		canvas.drawBitmap(bmp, lineStartX, estimatedLevel - bmp.getHeight() / 2, null);

		float textStartX = lineStartX + marginTop;
		// Integer arithmetic places the label's baseline slightly above the line, by 3/20 of the
		// tag height.
		float textStartY = estimatedLevel - bmp.getHeight() * 3 / 20; // 文字起点

		canvas.drawText(estimatedLabel, textStartX, textStartY, labelPaint);
		// The price baseline sits 7dp plus the price glyph height below the label's baseline.
		canvas.drawText(value, textStartX, textStartY + labelAndPriceCha
				+ Math.abs(priceRect.top + priceRect.bottom), pricePaint);
		// The unit follows the right edge of the measured price text plus 2dp, on the same
		// baseline as the price.
		canvas.drawText(money,
				textStartX + priceRect.right + priceAndMoneyCha, textStartY
						+ labelAndPriceCha
						+ Math.abs(priceRect.top + priceRect.bottom),
				moneyPaint);
	}

	private void drawLevelBar(Canvas canvas) {
		// Corner and peak sizes all come from one 18dp size: the shoulders are inset by half of
		// it, the curve control points by a quarter, and the top and bottom points by a sixth.
		int arcSize = DensityUtil.dip2px(getContext(), 18);
		int rightHalf = arcSize / 2;
		int cornerOffset = arcSize / 4;
		int peakOffset = arcSize / 6;

		// barWidth and barX are stored here for drawValueLabel, which runs after this method.
		this.barWidth = chartWidth * 3 / 8;
		float leftX  = paddingLeft + labelWidth + 10;
		this.barX = leftX;
		// The straight sides begin 1/12 of the chart height below the top and end 1/12 above the
		// bottom; the sloped shoulders fill the space between them and the pointed ends.
		float leftStartY = paddingTop + chartHeight / 12;
		float rightX = leftX + barWidth;
		float rightStartY = paddingTop + chartHeight - chartHeight / 12;
		float bottomY = paddingTop + chartHeight;

		float middleX = barWidth / 2 + leftX;
		float middleLeftX = barWidth / 2 + leftX - rightHalf;
		float middleRightX = barWidth / 2 + leftX + rightHalf;

		//圆角状
		Path path = new Path();
		// The outline runs clockwise from the top of the left side, over a pointed top whose tip
		// is at paddingTop, down the right side, and under a point at the chart bottom.
		path.moveTo(leftX, leftStartY);
		path.quadTo(leftX, leftStartY - cornerOffset, leftX + rightHalf, leftStartY - rightHalf);
		path.lineTo(middleLeftX, paddingTop);
		path.quadTo(middleX, paddingTop - peakOffset, middleRightX, paddingTop);
		path.lineTo(rightX - rightHalf, leftStartY - rightHalf);
		path.quadTo(rightX, leftStartY - cornerOffset, rightX, leftStartY);
		path.lineTo(rightX, rightStartY);
		path.quadTo(rightX, rightStartY + cornerOffset, rightX - rightHalf, rightStartY + rightHalf);
		path.lineTo(middleRightX, bottomY);
		path.quadTo(middleX, paddingTop + chartHeight + peakOffset, middleLeftX, bottomY);
		path.lineTo(leftX + rightHalf, rightStartY + rightHalf);
		path.quadTo(leftX, rightStartY + cornerOffset, leftX, rightStartY);
		path.close();

		Paint paint = new Paint();
		paint.setColor(getResources().getColor(R.color.base_background));
		canvas.drawPath(path, paint);
		// The save/restore pair limits the clip to the fills and the lines inside the bar; the
		// white outline drawn after restore is not clipped.
		canvas.save();
		canvas.clipPath(path); //分为两色

		//预算
		int skyColor = getResources().getColor(R.color.realtime_bottom_text_yellow);
		paint = new Paint();
		paint.setColor(skyColor);
		// Each fill runs from its level down to rightHalf below the chart bottom, which reaches
		// past the bottom point at peakOffset so the clipped shape fills completely.
		canvas.drawRect(leftX, budgetLevel, rightX, paddingTop+chartHeight+rightHalf, paint);
		//实际
		int earthColor = getResources().getColor(R.color.realtime_bottom_text_green);
		paint = new Paint();
		paint.setColor(earthColor);
		// The actual fill is painted over the budget fill, so yellow shows only between the two
		// levels when the budget is higher.
		canvas.drawRect(leftX, usedLevel, rightX, paddingTop+chartHeight+rightHalf, paint);
		
		//实际超出预算
		if (usedLevel < budgetLevel) {
			// A smaller Y means actual usage stands above the budget; green then covers all of the
			// yellow, so the budget is redrawn as a yellow line.
			paint = new Paint();
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(getResources().getColor(R.color.realtime_bottom_text_yellow));
			paint.setAntiAlias(true);
			paint.setStrokeWidth(DensityUtil.dip2px(getContext(), 2));
			canvas.drawLine(leftX, budgetLevel, rightX,budgetLevel, paint);
		}

		paint = new Paint();
		paint.setColor(getResources().getColor(R.color.grey_cccccc));
		paint.setStrokeWidth(DensityUtil.dip2px(getContext(), 1));
		int wu = DensityUtil.dip2px(getContext(), 3);
		paint.setPathEffect(new DashPathEffect(new float[] { wu, wu + wu, wu }, wu));//虚线
		canvas.drawLine(leftX, estimatedLevel, rightX,estimatedLevel, paint);

		canvas.restore();

		paint = new Paint();
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.WHITE);
		paint.setAntiAlias(true);
		paint.setStrokeWidth(DensityUtil.dip2px(getContext(), 1));
		canvas.drawPath(path, paint);

	}

	private void drawScale(Canvas canvas) {

		// The bean's max decides the step value through ChartMath and, below, whether the label
		// column is two "00" widths or one "00" width plus the width of max as text.
		double max = usageBean.getMax();

		Paint paint = new Paint();
		paint.setColor(Color.WHITE);
		paint.setTypeface(typeface);
		paint.setTextSize(stepHeight);

		Rect rect = new Rect();
		String test = "00";
		paint.getTextBounds(test, 0, 2, rect);
		paint.setStrokeWidth(DensityUtil.dip2px(getContext(), 1));
		// The width of "00" at the current text size sets the basic label column width and the
		// lengths of the tick marks.
		float rectLen = rect.right;

		Paint maxPaint = new Paint();
		maxPaint.setColor(Color.WHITE);
		maxPaint.setTypeface(typeface);
		maxPaint.setTextSize(stepHeight);
		Rect maxRect = new Rect();
		maxPaint.getTextBounds(max + "", 0, (max + "").length(), maxRect);
		maxPaint.setStrokeWidth(DensityUtil.dip2px(getContext(), 1));
		float rectLen2 = maxRect.right;

		if (max < 500) {
			labelWidth = rectLen * 2;
		} else {
			labelWidth = rectLen + rectLen2;
		}

		// i counts scale steps from the top value down to 0, while j counts rows down from
		// paddingTop, so step 30 is drawn at the top and step 0 at paddingTop + 30 * stepHeight.
		for (int i = scaleSteps, j = 0; i >= 0; i--, j++) {
			// Labelled ticks are drawn only where i times the step value exactly matches one of
			// ChartMath's tick values.
			if (isTickValue(i)) {
				BigDecimal bg1 = new BigDecimal(ChartMath.getStepValue(max));
				BigDecimal bg2 = new BigDecimal(i).multiply(bg1);
				double label = bg2.doubleValue();
				NumberFormat formatter1 = new DecimalFormat("0.00");
				NumberFormat formatter2 = new DecimalFormat("0");
				String number = "";

				// Values above 0 and up to 1 keep two decimals (0.5 shows as "0.50"); zero and
				// larger values are rounded to whole numbers.
				if (label <= 1 && label != 0) {
					number = formatter1.format(label);
				} else {
					number = formatter2.format(label);
				}

				rect = new Rect();
				paint.getTextBounds(number, 0, number.toString().length(), rect);
				// Half of the absolute sum of the bound's top and bottom is added to the baseline
				// to centre the digits on the tick line.
				int length = Math.abs(rect.top + rect.bottom);

				if (max < 500) {
					// 画文字
					canvas.drawText(number, paddingLeft + rectLen - rect.right, paddingTop + stepHeight * j+ length / 2, paint);
					// 画线
					canvas.drawLine(paddingLeft + rectLen + rectLen / 4, paddingTop+ j * stepHeight, paddingLeft + rectLen * 2, paddingTop + j * stepHeight, paint);
				} else {
					// 画文字
					canvas.drawText(number, paddingLeft + rectLen2 - rect.right, paddingTop + stepHeight * j+ length / 2, paint);
					// 画线
					canvas.drawLine(paddingLeft + rectLen2 + rectLen / 4,paddingTop + j * stepHeight, paddingLeft + rectLen + rectLen2, paddingTop + j * stepHeight, paint);
				}
			} else {
				// Ticks without labels start half a "00" width in from the column, while labelled
				// ticks start a quarter width in, so the labelled ticks are longer.
				if (max < 500) {
					canvas.drawLine(paddingLeft + rectLen + rectLen / 2, paddingTop + j * stepHeight, paddingLeft + rectLen * 2, paddingTop + j * stepHeight, paint);
				} else {
					canvas.drawLine(paddingLeft + rectLen2 + rectLen / 2, paddingTop + j* stepHeight, paddingLeft + rectLen + rectLen2, paddingTop + j* stepHeight, paint);
				}
			}
		}

	}

	private void initView(Context context) {
		typeface = Typeface.createFromAsset(context.getAssets(),
				"fonts/Kelson Sans Regular.ttf");

		// These locals shadow the fields; setChartMargins is what stores them.
		int paddingLeft = DensityUtil.dip2px(getContext(), 10);
		int paddingTop = DensityUtil.dip2px(getContext(), 35);
		int paddingBottom = DensityUtil.dip2px(getContext(), 35);
		int paddingRight = DensityUtil.dip2px(getContext(), 10);

		setChartMargins(paddingLeft, paddingTop, paddingRight, paddingBottom);
	}

	/**
	 * The argument is a step count; its value is the count times the step value, compared exactly
	 * against each entry.
	 */
	private boolean isTickValue(int j) {
		double step = ChartMath.getStepValue(usageBean.getMax()); // 刻度值
		tickValues = ChartMath.getTickValues(usageBean.getMax());

		for (int k = 0; k < tickValues.length; k++) {
			if (tickValues[k] == j * step) {
				return true;
			}
		}
		return false;

	}

	@Override
	protected void onDraw(Canvas canvas) {
		drawScale(canvas);
		drawLevelBar(canvas);
		drawValueLabel(canvas);
		super.onDraw(canvas);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {

		// Chart width and height are set only here, so margins changed later move the drawing but
		// do not resize it until the next size change.
		this.chartWidth = w - (paddingLeft + paddingRight);
		this.chartHeight = h - (paddingTop + paddingBottom);

		// With a chart height of 260px, each of the 30 steps is about 8.67px tall.
		this.stepHeight = (chartHeight * 1.0f) / scaleSteps;

		// Any positions set earlier were computed with the previous stepHeight, so all three
		// levels are reset to the chart bottom.
		setEstimatedLevel(0);
		setBudgetLevel(0);
		setUsedLevel(0);

		super.onSizeChanged(w, h, oldw, oldh);
	}

	/**
	 * 设置图表内边距
	 * 
	 * @param padding
	 */
	public void setContentPadding(int padding) {
		setChartMargins(padding, padding, padding, padding);
	}

	/**
	 * 设置图表内边距
	 * 
	 * @param left
	 * @param top
	 * @param right
	 * @param bottom
	 */
	public void setChartMargins(int left, int top, int right, int bottom) {
		this.paddingLeft = left;
		this.paddingTop = top;
		this.paddingRight = right;
		this.paddingBottom = bottom;
	}

	/**
	 * The task runs on the executor thread and animates the budget and actual fills upward while
	 * the estimated line jumps straight to its target; postInvalidate triggers a redraw on the UI
	 * thread after every frame.
	 */
	private class AnimationTask implements Runnable {
		float budgetStartPer = 0;  //预算进度
		float actualStartPer = 0; //实际进度
		float budgetStep = 0; //预算每次刷新进度步长
		float actualStep = 0; //实际每次刷新进度步长
		boolean budgetFlag = true;
		boolean actualFlag = true;
		boolean flag = true;
		/**
		 * The loop ends once flag_number reaches 39, which gives 39 frames with a 20 ms sleep in
		 * each.
		 */
		int lastNumber = 39;
		int flag_number = 1;

		public AnimationTask() {
			// Each target is the bean value divided by the step value, which gives the level in
			// scale steps.
			double max = ChartMath.getStepValue(usageBean.getMax());
			switch (usageBean.getCurrentIndex()) {
				case 0:
					budgetTarget = (float) (usageBean.getBudgetPower() / max);
					actualTarget = (float) (usageBean.getActualPower() / max);
					estimatedTarget = (float) (usageBean.getEstimatePower() / max);
					break;
				case 1:
					budgetTarget = (float) (usageBean.getBudgetCost() / max);
					actualTarget = (float) (usageBean.getActualCost() / max);
					estimatedTarget = (float) (usageBean.getEstimateCost() / max);
					break;
				case 2:
					budgetTarget = (float) (usageBean.getBudgetCo2() / max);
					actualTarget = (float) (usageBean.getActualCo2()/ max);
					estimatedTarget = (float) (usageBean.getEstimateCo2() / max);
					break;
				default:
					budgetTarget = 0;
					actualTarget = 0;
					estimatedTarget = 0;
					break;
			}
			
			// Budget grows from the first frame over 38 steps; actual starts at frame 11 and, with
			// 28 steps, reaches its target at the same frame 38. For example, a budget target of
			// 19 rises by 0.5 per frame.
			budgetStep = budgetTarget / 38;
			actualStep = actualTarget / 28;

		}
		
		@Override
		public void run() {
			while (flag) {
				setBudgetLevel(budgetStartPer);
				setUsedLevel(actualStartPer);
				setEstimatedLevel(estimatedTarget);

				// The snap to the exact target at frame 38 happens only when the increment
				// condition fails, for example when the target is 0.
				if ((flag_number > 0) && (budgetStartPer < budgetTarget) && budgetFlag) {
					budgetStartPer = budgetStartPer + budgetStep;
				} else if (flag_number == 38) {
					budgetStartPer = budgetTarget;
					budgetFlag = false;
				}
				if (flag_number > 10 && (actualStartPer < actualTarget)&& actualFlag) {
					actualStartPer = actualStartPer + actualStep;
				} else if (flag_number == 38) {
					actualStartPer = actualTarget;
					actualFlag = false;
				}
				// Levels are applied at the top of each pass, so the values reached at frame 38
				// are drawn in the final pass, at frame 39.
				if (flag_number >= lastNumber) {
					flag = false;
				} else {
					flag_number++;
				}
				postInvalidate();
				try {
					Thread.sleep(20);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 开始动画
	 */
	public void startAnimation() {
		executor.execute(new AnimationTask());
	}

	/**
	 * Levels outside 0..scaleSteps are ignored and the previous position is kept; level 12.5 with
	 * a stepHeight of 10 gives paddingTop + chartHeight - 125.
	 */
	private void setBudgetLevel(float level) {
		if (level >= 0 && level <= scaleSteps) {
			this.budgetLevel = paddingTop + chartHeight - level * stepHeight;
		}
	}

	private void setEstimatedLevel(float level) {
		if (level >= 0 && level <= scaleSteps) {
			this.estimatedLevel = paddingTop + chartHeight - level * stepHeight;
		}
	}

	private void setUsedLevel(float level) {
		if (level >= 0 && level <= scaleSteps) {
			this.usedLevel = paddingTop + chartHeight - level * stepHeight;
		}
	}

	/**
	 * Levels are set at once without animation and depend on stepHeight, so they are meaningful
	 * only after onSizeChanged has run; a later size change resets them to the bottom.
	 */
	public void setmUsageBean(UsageBean usageBean) {
		this.usageBean = usageBean;

		double max = ChartMath.getStepValue(usageBean.getMax());

		int index = usageBean.getCurrentIndex();
		switch (index) {
			case 0:
				setEstimatedLevel((float) (usageBean.getEstimatePower() / max));
				setUsedLevel((float) (usageBean.getActualPower() / max));
				setBudgetLevel((float) (usageBean.getBudgetPower() / max));
				break;
			case 1:
				setEstimatedLevel((float) (usageBean.getEstimateCost() / max));
				setUsedLevel((float) (usageBean.getActualCost() / max));
				setBudgetLevel((float) (usageBean.getBudgetCost() / max));
				break;
			case 2:
				setEstimatedLevel((float) (usageBean.getEstimateCo2() / max));
				setUsedLevel((float) (usageBean.getActualCo2() / max));
				setBudgetLevel((float) (usageBean.getBudgetCo2() / max));
				break;
			default:
				break;
		}
		
	}


}
