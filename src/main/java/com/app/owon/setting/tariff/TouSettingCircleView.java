/*
 * Draws a 24-hour dial: a dark disc, twelve ticks labelled every two hours, and one wedge per time
 * period, with each period's end time printed on the label ring. onSizeChanged fixes the center
 * and radii from the first size only. onDraw paints the disc, then the ticks, then the periods, so
 * periods cover the ticks. Periods come from the list passed to setTimePeroidList and kept by
 * reference; refresh invalidates the view to redraw them. Angles run clockwise from 12 o'clock at
 * 15 degrees per hour and are turned into points by polarPoint.
 */
package com.app.owon.setting.tariff;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.app.smartowon.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import owon.sdk.entity.TouTimePeriodBean;

import app.text.DensityUtil;

public class TouSettingCircleView extends View {
	private List hourLabels = new ArrayList();
	private List timePeriods = new ArrayList();
	private float labelAngleStep;
	private int innerRadius;
	private int outerRadius;
	private int tickRadius;
	private float degreesPerHour;
	private PointF center;
	private int height;
	private int width;
	private boolean sized;
	private Typeface typeface;
	private int labelSize;
	private Context context;

	public TouSettingCircleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
		setLayerType(LAYER_TYPE_SOFTWARE, null);
	}

	private void drawPeriods(Canvas canvas) {
		Paint lable = new Paint();
		lable.setTypeface(typeface);
		lable.setTextSize(labelSize - DensityUtil.dip2px(getContext(), 2));
		lable.setAntiAlias(true);
		lable.setColor(context.getResources().getColor(R.color.grey_cccccc));

		Paint circle = new Paint();
		circle.setTypeface(typeface);
		circle.setTextSize(labelSize - DensityUtil.dip2px(getContext(), 2));
		circle.setAntiAlias(true);

		for (int i = 0; i < timePeriods.size(); i++) {
			TouTimePeriodBean timePeriodBean = (TouTimePeriodBean) timePeriods.get(i);
			// Minutes are converted to hours with two decimals, rounded half up: 90 becomes 1.50
			// and 100 becomes 1.67.
			double x = new BigDecimal(timePeriodBean.getStartTime()).divide(new BigDecimal(60), 2, BigDecimal.ROUND_HALF_UP).doubleValue();
			double y = new BigDecimal(timePeriodBean.getEndTime()).divide(new BigDecimal(60), 2, BigDecimal.ROUND_HALF_UP).doubleValue();

			circle.setColor(timePeriodBean.getColor());

			System.out.println("x-->" + x + "y-->" + y + "-->" + timePeriodBean.getEndTime() % 60 / 60);

			PointF start = polarPoint(degreesPerHour * x, tickRadius);
			PointF end = polarPoint(degreesPerHour * y, tickRadius);

			// A period coloured grey_cccccc is drawn only as its two boundary lines, in its own
			// colour, with no filled wedge.
			if (timePeriodBean.getColor() == context.getResources().getColor(R.color.grey_cccccc)) {
				canvas.drawLine(center.x, center.y, center.x + start.x, center.y + start.y, circle);
				canvas.drawLine(center.x, center.y, center.x + end.x, center.y + end.y, circle);
			} else {
				// Canvas arcs start at 3 o'clock, so 270 is added to begin at 12. An end of 0
				// after a later start means midnight, so 24 is used. Example: start 1320 and end 0
				// give x 22, a start angle of 600 and a sweep of (24 - 22) * 15 = 30 degrees.
				canvas.drawArc(new RectF((this.width - this.tickRadius * 2) / 2, (this.height - this.tickRadius * 2) / 2, ((this.width - this.tickRadius * 2) / 2) + (this.tickRadius * 2), ((this.height - this.tickRadius * 2) / 2) + (this.tickRadius * 2)), (float) (degreesPerHour * x + 270), (float) (((y == 0 && x > 0 ? 24 : y) - x) * degreesPerHour), true, circle);
				canvas.drawLine(center.x, center.y, center.x + start.x, center.y + start.y, lable);
				canvas.drawLine(center.x, center.y, center.x + end.x, center.y + end.y, lable);
			}

			// End times of 0 and 1440 are both labelled "0"; others go through formatMinutes, so
			// 750 prints "12:30". Only end times get labels.
			if (timePeriodBean.getEndTime() != 0 && timePeriodBean.getEndTime() != 60 * 24) {
				drawLabel((float) (y * degreesPerHour), formatMinutes(timePeriodBean.getEndTime()), circle, canvas);
			} else {
				drawLabel((float) (y * degreesPerHour), "0", circle, canvas);
			}
		}
	}

	private void drawHourTicks(Canvas canvas) {
		Paint tick = new Paint();
		tick.setColor(context.getResources().getColor(R.color.grey_19222a));
		tick.setStrokeWidth(DensityUtil.dip2px(getContext(), 1));
		Paint label = new Paint();
		label.setColor(tick.getColor());
		label.setAntiAlias(true);
		label.setTypeface(typeface);
		label.setTextSize(labelSize - DensityUtil.dip2px(getContext(), 2));
		for (int i = 0; i < hourLabels.size(); i++) {
			// labelAngleStep is 30, so label i sits at 30 * i degrees, which is hour 2i.
			float angle = labelAngleStep * (float) i;
			// Each tick runs from 2 dp outside outerRadius to 2 dp inside innerRadius.
			PointF start = polarPoint(angle, outerRadius + DensityUtil.dip2px(getContext(), 2));
			PointF end = polarPoint(angle, innerRadius - DensityUtil.dip2px(getContext(), 2));
			canvas.drawLine(center.x + start.x, center.y + start.y, center.x + end.x, center.y + end.y, tick);
			drawLabel(angle, (String) hourLabels.get(i), label, canvas);
		}
	}

	/**
	 * 绘制角度和文字
	 */
	private void drawLabel(float angle, String label, Paint paint, Canvas canvas) {
		Rect bounds = new Rect();
		paint.getTextBounds(label, 0, label.length(), bounds);
		int textWidth = bounds.width();
		int textHeight = bounds.height();
		// Text sits at the middle of the label ring, half a labelSize beyond innerRadius, centered
		// horizontally on that point. The y arithmetic lowers the baseline by half the text
		// height, so the text is roughly centered vertically.
		PointF p = polarPoint(angle, innerRadius + (labelSize / 2));
		canvas.drawText(label, center.x + p.x - textWidth / 2, center.y + p.y - textHeight / 2 + textHeight, paint);
	}

	/**
	 * 根据相对角度和距离计算x和y坐标
	 */
	private PointF polarPoint(double angle, int distance) {
		// Subtracting 90 makes 0 point up. Angle 0 gives (0, -d), 90 gives (d, 0), 180 gives (0,
		// d) and 270 gives (-d, 0), with y growing downward. x is rebuilt from y by Pythagoras and
		// made negative past 180, which holds only for angles from 0 to 360.
		double degreesIn = angle - 90;
		double y = distance * Math.sin((degreesIn * Math.PI) / 180);
		double a = distance;
		double b = y;
		double c = Math.sqrt(Math.pow(a, 2) - Math.pow(b, 2));
		double x = degreesIn > 90 ? -c : c;
		return new PointF((float) x, (float) y);
	}

	private String formatMinutes(int total) {
		// Both parts are zero-padded: 65 gives "01:05".
		int hours = total / 60;
		int minutes = total % 60;
		String[] strs = new String[] { hours + "", minutes + "" };
		if (strs[0].length() == 1)
			strs[0] = '0' + strs[0];
		if (strs[1].length() == 1)
			strs[1] = '0' + strs[1];
		return strs[0] + ":" + strs[1];
	}

	private void init() {
		this.typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Kelson Sans Regular.ttf");
		this.center = new PointF();
		int i;
		// Adds labels for the even hours 0 to 22, twelve in all.
		for (i = 0; i < 24;) {
			if (i == 0) {
				hourLabels.add("0");
			} else {
				hourLabels.add(i + "");
			}
			i += 2;
		}
		// Integer division: 360 / 12 = 30 and 360 / 24 = 15, stored as floats.
		labelAngleStep = 360 / hourLabels.size();
		degreesPerHour = 360 / 24;
	}

	public void refresh() {
		invalidate();
	}

	public List<TouTimePeriodBean> getTimePeroidList() {
		return timePeriods;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Paint dayPaint = new Paint();
		dayPaint.setAntiAlias(true);
		dayPaint.setColor(context.getResources().getColor(R.color.grey_19222a));
		canvas.drawCircle(center.x, center.y, outerRadius, dayPaint);
		drawHourTicks(canvas);
		drawPeriods(canvas);
		super.onDraw(canvas);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Only the first size is used. Later size changes keep the old center and radii.
		if (sized) {
			return;
		}
		sized = true;
		this.width = w;
		this.height = h;
		// The smaller side sets the scale. Width 600 and height 900 give labelSize 40 and
		// innerRadius 260, which leaves exactly one labelSize of label ring inside half the width.
		if (w > h) {
			labelSize = h / 15;
			innerRadius = (h - labelSize * 2) / 2;
		} else {
			labelSize = w / 15;
			innerRadius = (w - labelSize * 2) / 2;
		}
		// The disc ends 10 dp inside the label ring, and the period wedges end 5 dp inside the
		// disc.
		outerRadius = innerRadius - DensityUtil.dip2px(getContext(), 10);
		tickRadius = outerRadius - DensityUtil.dip2px(getContext(), 5);

		center.x = this.width / 2;
		center.y = this.height / 2;
		super.onSizeChanged(w, h, oldw, oldh);
	}

	/**
	 * Keeps the caller's list itself, so call refresh afterwards to redraw.
	 */
	public void setTimePeroidList(List<TouTimePeriodBean> touTimePeriodList) {
		this.timePeriods = touTimePeriodList;
	}
}
