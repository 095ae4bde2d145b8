/*
 * Draws a line chart of instantaneous power readings in kW, revealed from left to right by a
 * background sweep, with a tooltip for a tapped point. onSizeChanged fixes the grid height and row
 * height. On each draw, drawAxes recomputes the plot rectangle, chartWidth and stepX, which
 * drawPowerCurve and drawTooltip then reuse, so it must run first. The y scale step
 * (EnergyDevider) is picked from the largest reading and spread over ten rows. SweepTask grows
 * animatedWidth on a worker thread and sets animationFinished, which gates touch handling. The
 * powers list must be supplied through setInstantaneousPowers before the first draw or
 * setInstantaneousPower call.
 */
package com.app.owon.cad.realtime;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.app.smartowon.R;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import owon.sdk.entity.InstantaneousPowerBean;

import app.text.DensityUtil;
import app.text.TimeUtil;

public class InstantaneousPowerView extends View {

	/**
	 * Kept for dp-to-pixel conversion and for reading the font asset.
	 */
	private Context context;
	// 功率数据点
	private List powers;
	// 网格y轴被分为10份
	private int gridDivisions = 10;
	/**
	 * Pixel height of one of the ten grid rows (gridHeight / gridDivisions), set in onSizeChanged;
	 * a reading of one scale step rises this many pixels above plotBottom.
	 */
	private float unitHeight;
	// 网格x的行间距
	private float stepX;
	// 曲线的宽度
	private float animatedWidth = 0;

	// 网格区域的宽度
	private float chartWidth;
	/**
	 * Set once in initView; paddingBottom also places the time labels, and paddingTop only shrinks
	 * plotHeight.
	 */
	private int paddingLeft;
	private int paddingRight;
	private int paddingTop;
	private int paddingBottom;
	// 图表的宽度
	private int plotWidth;
	// 图表的高度
	private int plotHeight;
	// 控件的宽度
	private int width;
	// 控件的高度
	private int height;

	// 网格绘制区域的大小
	private float plotLeft;
	/**
	 * The plot edges are recomputed on every drawAxes call; taps outside them are ignored.
	 */
	private float plotRight;
	private float plotTop;
	private float plotBottom;

	// 网格的高度
	private float gridHeight;

	// 曲线图下面的渐变色
	private Drawable gradientDrawable;

	/**
	 * Shared by the axis labels and tooltip text so their measured bounds match what is drawn.
	 */
	private Typeface typeface;

	public InstantaneousPowerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	private void initView() {
		// clipPath需要软件绘制
		this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Kelson Sans Regular.ttf");
		int defaultPadding = DensityUtil.dip2px(context, 10);
		int defaultBottomPadding = DensityUtil.dip2px(context, 100);
		// Left 20dp, top 10dp, right 30dp, bottom 100dp; the large bottom leaves room for the time
		// labels.
		setPlotPadding(DensityUtil.dip2px(context, 20), defaultPadding, DensityUtil.dip2px(context, 30), defaultBottomPadding);
		gradientDrawable = this.getResources().getDrawable(R.drawable.gradient_orange_bg);
	}

	/**
	 * 设置图表四周的留白
	 */
	private void setPlotPadding(int left, int top, int right, int bottom) {
		paddingLeft = left;
		paddingTop = top;
		paddingBottom = bottom;
		paddingRight = right;
	}

	/**
	 * A single worker runs sweep tasks one after another, so a second startSweep waits for the
	 * first loop to end.
	 */
	private ExecutorService executor = Executors.newSingleThreadExecutor();

	/**
	 * The task's constructor runs here, so animatedWidth and animationFinished reset at once, even
	 * if an earlier sweep is still queued.
	 */
	public void startSweep() {
		executor.execute(new SweepTask());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// drawAxes goes first because it sets plotLeft, plotTop, plotBottom, chartWidth and stepX
		// for the two calls after it.
		drawAxes(canvas);
		// 将曲线图画在坐标轴之上
		drawPowerCurve(canvas);
		if (showTooltip)
			drawTooltip(canvas);
		super.onDraw(canvas);
	}

	private boolean showTooltip;
	private int selectedIndex;

	/**
	 * Shows the reading at selectedIndex in a rounded blue label above the plot, with a line down
	 * to the axis and a ringed marker on the point.
	 */
	private void drawTooltip(Canvas canvas) {
		NumberFormat nf = new DecimalFormat("0.000");
		NumberFormat nf_more = new DecimalFormat("");
		String drawText;
		// Despite the variable name, this holds the selected point's power.
		double showTime = ((InstantaneousPowerBean) powers.get(selectedIndex)).getPower();
		// Readings above 1 use nf_more; the rest get three decimals, so 0.5 shows as "0.500".
		if (showTime > 1) {
			drawText = nf_more.format(showTime);
		} else {
			drawText = nf.format(showTime);
		}

		float textSize = DensityUtil.dip2px(getContext(), 18);
		float unitSize = textSize * 2 / 3;
		// 计算标签的矩形区域的尺寸
		Paint tooltipTextPaint = new Paint();
		tooltipTextPaint.setColor(Color.WHITE);
		tooltipTextPaint.setAntiAlias(true);
		tooltipTextPaint.setTextSize(textSize);
		tooltipTextPaint.setTypeface(typeface);
		Rect rcText = new Rect();
		tooltipTextPaint.getTextBounds(drawText, 0, drawText.length(), rcText);
		float textHeight = Math.abs(rcText.top) + Math.abs(rcText.bottom);
		float textWidth = rcText.right;

		Rect rcUnit = new Rect();
		Paint tooltipUnitPaint = new Paint();
		tooltipUnitPaint.setColor(Color.WHITE);
		tooltipUnitPaint.setAntiAlias(true);
		tooltipUnitPaint.setTextSize(unitSize);
		tooltipUnitPaint.setTypeface(typeface);
		tooltipUnitPaint.getTextBounds("kW", 0, 2, rcUnit);
		float unitWidth = rcUnit.right;

		int textPadding = DensityUtil.dip2px(getContext(), 2);

		// Three paddings: one before the number, one between number and "kW", one after; e.g. 40px
		// text + 20px unit + 3×4px gives a 72px label.
		float tooltipWidth = textWidth + unitWidth + textPadding * 3;
		float tooltipHeight = textHeight + textPadding * 2;
		// 标签矩形区域的位置
		float tooltipX = plotLeft + selectedIndex * stepX - tooltipWidth / 2;
		float tooltipY = plotTop - DensityUtil.dip2px(getContext(), 10) - tooltipHeight;
		// 绘制标签的矩形区域
		Paint tooltipPaint = new Paint();
		tooltipPaint.setAntiAlias(true);
		tooltipPaint.setColor(getResources().getColor(R.color.blue_0195ff));

		RectF rectF = new RectF(tooltipX, tooltipY, tooltipX + tooltipWidth, tooltipY + tooltipHeight);
		float radius = DensityUtil.dip2px(getContext(), 3);

		// 判断如果标签矩形要超出右边界，就将它靠右边界摆放
		boolean leftDraw = false;
		// A label that would pass the view's right edge is shifted left so it ends at that edge;
		// leftDraw then makes the text follow rectF.left.
		if (tooltipX > width - tooltipWidth) {
			leftDraw = true;
			rectF.left = width - tooltipWidth;
			rectF.right = width;
		}
		canvas.drawRoundRect(rectF, radius, radius, tooltipPaint);

		// 绘制数值和单位
		if (leftDraw == true) {
			// The baseline sits one padding plus the full text height below the label top, keeping
			// the text inside the label.
			canvas.drawText(drawText, rectF.left + textPadding, tooltipY + textPadding + Math.abs(rcText.top) + Math.abs(rcText.bottom),
					tooltipTextPaint);
			canvas.drawText("kW", rectF.left + textPadding + rcText.right + textPadding,
					tooltipY + textPadding + (Math.abs(rcText.top) + Math.abs(rcText.bottom)), tooltipUnitPaint);
		} else {
			canvas.drawText(drawText, tooltipX + textPadding, tooltipY + textPadding + Math.abs(rcText.top) + Math.abs(rcText.bottom),
					tooltipTextPaint);
			canvas.drawText("kW", tooltipX + textPadding + rcText.right + textPadding,
					tooltipY + textPadding + (Math.abs(rcText.top) + Math.abs(rcText.bottom)), tooltipUnitPaint);
		}
		// 从标签到x轴画一条竖线，表示被选中的数据
		canvas.drawLine(plotLeft + selectedIndex * stepX, tooltipY + tooltipHeight, plotLeft + selectedIndex * stepX, plotBottom,
				tooltipPaint);
		// 在tooltip下方画一个点
		Paint pointPaint = new Paint();
		pointPaint.setAntiAlias(true);
		pointPaint.setColor(Color.WHITE);
		// Same scale thresholds as drawAxes, so the marker lands on the plotted point.
		double maxValue = getMaxValue();
		double EnergyDevider;
		if (maxValue >= 0 && maxValue <= 0.1) {
			EnergyDevider = 0.01;
		} else if (maxValue > 0.1 && maxValue <= 1) {
			EnergyDevider = 0.1;
		} else if (maxValue > 1 && maxValue <= 10) {
			EnergyDevider = 1;
		} else if (maxValue > 10 && maxValue <= 20) {
			EnergyDevider = 2;
		} else {
			EnergyDevider = 3;
		}
		// The white 7dp circle drawn under a blue 6dp circle leaves a 1dp white ring.
		canvas.drawCircle(plotLeft + selectedIndex * stepX,
				(float) (plotBottom - ((InstantaneousPowerBean) powers.get(selectedIndex)).getPower() / EnergyDevider * unitHeight),
				DensityUtil.dip2px(getContext(), 7), pointPaint);
		// 再画一个圈，覆盖在点上
		canvas.drawCircle(plotLeft + selectedIndex * stepX,
				(float) (plotBottom - ((InstantaneousPowerBean) powers.get(selectedIndex)).getPower() / EnergyDevider * unitHeight),
				DensityUtil.dip2px(getContext(), 6), tooltipPaint);
	}

	/**
	 * Draws a dot per reading, the stroked polyline clipped to the swept width, and a gradient
	 * fill under the curve.
	 */
	private void drawPowerCurve(Canvas canvas) {
		Paint linePaint = new Paint();
		linePaint.setColor(getResources().getColor(R.color.orange));

		Paint borderPaint = new Paint();
		borderPaint.setColor(linePaint.getColor());
		borderPaint.setStyle(Style.STROKE);
		borderPaint.setAntiAlias(true);

		borderPaint.setStrokeWidth(DensityUtil.dip2px(getContext(), 2));

		Path path = new Path();
		double maxValue = getMaxValue();
		double EnergyDevider;
		if (maxValue >= 0 && maxValue <= 0.1) {
			EnergyDevider = 0.01;
		} else if (maxValue > 0.1 && maxValue <= 1) {
			EnergyDevider = 0.1;
		} else if (maxValue > 1 && maxValue <= 10) {
			EnergyDevider = 1;
		} else if (maxValue > 10 && maxValue <= 20) {
			EnergyDevider = 2;
		} else {
			EnergyDevider = 3;
		}
		for (int i = 0; i < powers.size(); i++) {
			float pointX = plotLeft + i * stepX;
			float pointY = (float) (plotBottom - (((InstantaneousPowerBean) powers.get(i)).getPower() / EnergyDevider * unitHeight));
			// Dots are drawn before any clip, so every dot shows at once while the line sweeps in.
			canvas.drawCircle(pointX, pointY, DensityUtil.dip2px(getContext(), 3), linePaint);
			if (i == 0) {
				path.moveTo(pointX, pointY);
			}
			path.lineTo(pointX, pointY);
		}
		// 只绘制动画已扫过的那部分曲线
		canvas.save();
		// Only the part from plotLeft to plotLeft + animatedWidth is stroked; animatedWidth of 0
		// draws no line.
		canvas.clipRect(new RectF(plotLeft, plotTop, plotLeft + animatedWidth, plotBottom));
		canvas.drawPath(path, borderPaint);
		canvas.restore();
		canvas.save();
		// 闭合曲线下方的区域
		path.lineTo(plotRight, plotBottom);
		path.lineTo(plotLeft, plotBottom);
		path.close();
		// 只在曲线下方绘制渐变色
		canvas.clipPath(path);
		// The gradient's top is at the height of the largest reading and its width follows the
		// sweep, so the clipped fill grows with the line.
		gradientDrawable.setBounds((int) plotLeft, (int) (plotBottom - (getMaxValue() / EnergyDevider * unitHeight)),
				(int) (plotLeft + animatedWidth), (int) plotBottom);
		// 数据长度大于1才画渐变
		if (powers.size() > 1)
			gradientDrawable.draw(canvas);
		canvas.restore();
	}

	/**
	 * Starts from 0, so an empty list or all readings at or below 0 yield 0, which picks the 0.01
	 * scale step.
	 */
	private double getMaxValue() {
		double maxValue = 0;
		for (int i = 0; i < powers.size(); i++) {
			if (maxValue < ((InstantaneousPowerBean) powers.get(i)).getPower()) {
				maxValue = ((InstantaneousPowerBean) powers.get(i)).getPower();
			}
		}
		return maxValue;
	}

	/**
	 * Lays out the plot rectangle, then draws the y labels and grid ticks, then the x ticks with
	 * time labels for three of the points.
	 */
	private void drawAxes(Canvas canvas) {
		Paint paint = new Paint();
		paint.setColor(Color.WHITE);
		paint.setTextSize(DensityUtil.dip2px(context, 18));
		paint.setTypeface(typeface);
		Rect rcText = new Rect();
		String format = "0000";
		// The y-label column is as wide as "0000" at 18dp; the grid takes the rest of plotWidth.
		paint.getTextBounds(format, 0, 4, rcText);
		// y轴数字区域的宽度
		float verticalTextWidth = rcText.right;

		// 网格区域的宽度
		chartWidth = plotWidth - verticalTextWidth;

		// Works out to paddingLeft + plotWidth, which is width − paddingRight.
		plotRight = paddingLeft + verticalTextWidth + chartWidth;

		// 画x轴上面的时间
		Paint timePaint = new Paint();
		timePaint.setColor(Color.WHITE);
		timePaint.setTextSize(DensityUtil.dip2px(context, 15));
		Rect rcTime = new Rect();
		String fullTime = "14:23:34";
		timePaint.getTextBounds(fullTime, 0, 8, rcTime);

		float bottomTextHeight = Math.abs(rcTime.top);
		// Leaves two time-text heights above the bottom padding for x ticks and labels.
		plotBottom = height - paddingBottom - bottomTextHeight * 2;
		plotTop = plotBottom - gridHeight;

		plotLeft = paddingLeft + verticalTextWidth;

		// 画网格
		Paint gridPaint = new Paint();
		gridPaint.setColor(getResources().getColor(R.color.grey_cccccc));
		gridPaint.setStrokeWidth(DensityUtil.dip2px(getContext(), 1));

		String format2;
		double maxValue = getMaxValue();
		double EnergyDevider;
		// Maximum 4.2 picks step 1, so labels run 10 down to 0; maximum 15 picks step 2, so 20
		// down to 0.
		if (maxValue >= 0 && maxValue <= 0.1) {
			EnergyDevider = 0.01;
		} else if (maxValue > 0.1 && maxValue <= 1) {
			EnergyDevider = 0.1;
		} else if (maxValue > 1 && maxValue <= 10) {
			EnergyDevider = 1;
		} else if (maxValue > 10 && maxValue <= 20) {
			EnergyDevider = 2;
		} else {
			EnergyDevider = 3;
		}
		// i counts scale steps from 10 down to 0 while j counts rows from the top, so row j sits
		// at plotTop + j·unitHeight.
		for (int i = gridDivisions, j = 0; i >= 0; i--, j++) {

			double value = i * EnergyDevider;
			NumberFormat nf = new DecimalFormat("0.00");
			NumberFormat nf2 = new DecimalFormat("0");
			// Fractions get two decimals (step 0.01 gives "0.10" at the top); the top label 1.0
			// from step 0.1 shows "1.00"; every other value is a whole number.
			if (value < 1 && value > 0) {
				format2 = nf.format(value);
			} else if (value == 1 && i == gridDivisions) {
				format2 = nf.format(value);
			} else {
				format2 = nf2.format(value);
			}
			// The label is measured so it can be centered in the label column, and its baseline is
			// pushed down by half its height to sit on its grid line.
			paint.getTextBounds(format2 + "", 0, (format2 + "").length(), rcText);
			// 画纵向刻度的数字
			canvas.drawText(format2 + "", paddingLeft + (verticalTextWidth - rcText.right) / 2, plotTop + unitHeight * j
					+ Math.abs(rcText.top) / 2, paint);
			// 画y轴的刻度线
			if (i == 0) {
				// 最下面一条线绘制长线
				canvas.drawLine(plotLeft, plotTop + j * unitHeight, plotLeft + chartWidth, plotTop + j * unitHeight, gridPaint);
			} else {
				canvas.drawLine(plotLeft, plotTop + j * unitHeight, plotLeft + DensityUtil.dip2px(context, 5),
						plotTop + j * unitHeight, gridPaint);
			}
		}

		// n points span chartWidth in n−1 gaps; a single point uses chartWidth so the later math
		// has a finite step.
		int denC = powers.size() - 1;
		stepX = chartWidth / denC;
		if (powers.size() == 1) {
			stepX = chartWidth;
		}
		for (int i = 0; i < powers.size(); i++) {

			// Times go under the first, middle and last points; with 33 points that is indexes 0,
			// 16 and 32, each with a full-height tick, the others half height.
			if (i == 0 || i == denC || i == denC / 2) {
				String xAxisText = TimeUtil.formatTime(((InstantaneousPowerBean) powers.get(i)).getTime());
				timePaint.getTextBounds(xAxisText, 0, xAxisText.length(), rcTime);
				// Centered on the point, with the baseline nine tenths of paddingBottom above the
				// view's bottom.
				canvas.drawText(xAxisText, plotLeft + stepX * i - rcTime.right / 2, height - paddingBottom * 9 / 10, timePaint);
				canvas.drawLine(plotLeft + stepX * i, plotBottom, plotLeft + stepX * i, plotBottom + bottomTextHeight, gridPaint);
			} else {
				canvas.drawLine(plotLeft + stepX * i, plotBottom, plotLeft + stepX * i, plotBottom + bottomTextHeight / 2, gridPaint);
			}
		}
	}

	/**
	 * Grows animatedWidth by a fiftieth of chartWidth every 20ms, so a sweep takes about one
	 * second once chartWidth is known.
	 */
	private class SweepTask implements Runnable {

		int stepCount = 50;
		float stepSize = 0;
		boolean run = true;

		public SweepTask() {
			animatedWidth = 0;
			animationFinished = false;
		}

		@Override
		public void run() {
			while (run) {
				// Recomputed each pass because chartWidth stays 0 until the first drawAxes; until
				// then the loop adds nothing and keeps waiting.
				stepSize = chartWidth / stepCount;
				animatedWidth += stepSize;
				if (chartWidth > 0 && animatedWidth >= chartWidth) {
					run = false;
					animatedWidth = chartWidth;
					animationFinished = true;
				}
				// postInvalidate is the View call that may be used off the UI thread to request a
				// redraw.
				InstantaneousPowerView.this.postInvalidate();
				try {
					Thread.sleep(20);
				} catch (InterruptedException e) {
					// An interrupt is only printed; the loop goes on until the width is reached.
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Recomputes the grid sizes each time the view is resized.
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// 记录控件尺寸并计算图表区域
		width = w;
		height = h;
		plotWidth = width - (paddingLeft + paddingRight);
		plotHeight = height - (paddingTop + paddingBottom);
		// plotHeight is an int, so this divides as integers before becoming float: 900 gives 800,
		// and unitHeight becomes 80.
		gridHeight = plotHeight * 8 / 9;
		unitHeight = gridHeight / gridDivisions;
		super.onSizeChanged(w, h, oldw, oldh);
	}

	public boolean animationFinished;

	// 按下时的坐标
	private float downX, downY;

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// Taps are ignored until a sweep has finished, since the curve is not fully shown before
		// then.
		if (animationFinished == false) {
			return super.onTouchEvent(event);
		}

		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// 返回true以接收后续的UP事件
			downX = event.getX();
			downY = event.getY();
			return true;
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			float upX = event.getX();
			float upY = event.getY();
			// 移动超过5像素不算点击
			if (Math.abs(downX - upX) > 5 || Math.abs(downY - upY) > 5) {
				return super.onTouchEvent(event);
			}
			if (upX < plotLeft || upX > plotRight || upY < plotTop || upY > plotBottom) {
				// 不在范围内，相应MotionEvent
				return super.onTouchEvent(event);
			}
			showTooltip = true;
			// Rounds the tap to the nearest point: with stepX 30 and a tap 50px in, 50/30 = 1 with
			// remainder 20 ≥ 15, so index 2.
			selectedIndex = (int) (upX - plotLeft) / (int) stepX;
			int left = (int) (upX - plotLeft) % (int) stepX;
			float leftSpace = stepX / 2;
			if (left < leftSpace) {
				selectedIndex = selectedIndex - 0;
			} else {
				selectedIndex = selectedIndex + 1;
			}
			// A tap in the right half of the last gap would give n; it is clamped to the last
			// point.
			if (selectedIndex + 1 > powers.size()) {
				selectedIndex = powers.size() - 1;
			}
			System.out.println("clickIndxe-->" + selectedIndex);
			InstantaneousPowerView.this.invalidate();
		}
		return super.onTouchEvent(event);
	}

	/**
	 * Appends one reading, dropping the oldest only when more than 32 are held, so the list keeps
	 * at most 33 once it gets there; it does not redraw.
	 */
	public void setInstantaneousPower(InstantaneousPowerBean instantaneousBean) {
		// 超过上限时移除最早的点
		if (powers.size() > 32) {
			powers.remove(0);
		}
		powers.add(instantaneousBean);
	}

	/**
	 * Keeps the caller's list object itself, so later setInstantaneousPower calls change that same
	 * list.
	 */
	public void setInstantaneousPowers(ArrayList<InstantaneousPowerBean> instantaneousList) {
		powers = instantaneousList;
	}

}
