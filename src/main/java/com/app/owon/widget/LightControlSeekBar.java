/*
 * A horizontal slider drawn from a track bitmap and a thumb bitmap, with a color gradient bitmap
 * that is sampled to give a color for the thumb position. onMeasure scales all three bitmaps to
 * the view size and places the thumb from value. Touches move the thumb within the track; on
 * release the position becomes an integer between min and max, and if that value changed, the
 * value and color listeners are told. setValue maps a value back onto the thumb position.
 */
package com.app.owon.widget;

import app.listener.SeekBarColorListener;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.styleable.StyleableAttrs;

import com.app.smartowon.R;

import app.dialog.OnIndexListener;

public class LightControlSeekBar extends View 
{
	private int minValue=0;
	private int maxValue=10;
	private int value=21;
	int viewWidth;
	int viewHeight;
	Context context;
	Bitmap trackBitmap;
	Bitmap thumbBitmap;
	Bitmap gradientBitmap;
	private Paint paint = new Paint();
	
	private SeekBarColorListener colorListener;
	private OnIndexListener valueListener;
	/**
	 * X of the thumb's center in view pixels; the thumb is drawn viewHeight/2 to its left.
	 */
	float thumbX=0;

	public LightControlSeekBar(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context=context;
		
		Resources.Theme theme= this.context.getTheme();

		// The track and thumb drawables are read at positions 0 and 1 of the attribute array;
		// recycle in the finally block returns the TypedArray even if decoding throws.
		TypedArray ta = theme.obtainStyledAttributes(attrs, StyleableAttrs.lightControlSeekBarAttrs, 0, 0);
		try
		{
			this.trackBitmap=BitmapFactory.decodeResource(getResources(), ta.getResourceId(0, 0));
			this.thumbBitmap=BitmapFactory.decodeResource(getResources(), ta.getResourceId(1, 0));
			this.gradientBitmap=BitmapFactory.decodeResource(getResources(), R.drawable.rgb_original);
		}
		finally
		{
			ta.recycle();
		}
	}
	void moveThumb(float x)
	{
		this.thumbX=x;
		// The thumb is viewHeight square, so its center stays half a height from each edge; with
		// width 600 and height 60 the range is 30 to 570.
		if (x<=(viewHeight/2)){
			thumbX=viewHeight/2;
		}else if (x>=(viewWidth-viewHeight/2)){
			thumbX=viewWidth-viewHeight/2;
		}
		invalidate();
	}
	
	void notifyValueChanged() 
	{
		if (null!=valueListener) 
		{
			valueListener.onSelect(value);
		}
		if (null!=colorListener) 
		{
			colorListener.onColorChanged(getColor());
		}

	}
	
	public int getColor() 
	{
		// The gradient is scaled to viewWidth - viewHeight wide, so the clamped thumb range maps
		// onto columns 0 to its width; for example thumbX 300 with height 60 samples column 270 in
		// the middle row.
		int x = (int) (thumbX-viewHeight/2);
		// Before the gradient starts the result is red, and at or past its last column a fixed
		// color is returned instead of a sampled pixel.
		if (x<0) 
		{
			return Color.RED;
		}
		else if (x >= gradientBitmap.getWidth()-1)
		{
			return Color.argb(1, 255, 1, 0);	
		}
		else 
		{
			return gradientBitmap.getPixel(x, gradientBitmap.getHeight()/2);
		}
	}

	
	public int getMax() {
		return maxValue;
	}

	public int getMin() {
		return minValue;
	}

	public int getValue() {
		return value;
	}

	@Override
	protected void onDraw(Canvas canvas) 
	{
		super.onDraw(canvas);
		// The track is half the view height tall and drawn at y = viewHeight/4, which centers it
		// vertically under the thumb.
		canvas.drawBitmap(trackBitmap, viewHeight/2, viewHeight/4, null);
		canvas.drawBitmap(thumbBitmap, thumbX-viewHeight/2, 0, null);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		context=context;
		
		viewWidth=MeasureSpec.getSize(widthMeasureSpec);
		MeasureSpec.getMode(widthMeasureSpec);
		viewHeight=MeasureSpec.getSize(heightMeasureSpec);
		MeasureSpec.getMode(heightMeasureSpec);
		
		// Every measure pass rescales the bitmaps it already holds; createScaledBitmap throws if
		// viewWidth - viewHeight or viewHeight/2 is not positive.
		this.gradientBitmap=Bitmap.createScaledBitmap(gradientBitmap, viewWidth-viewHeight, viewHeight/2, true);
		this.trackBitmap=Bitmap.createScaledBitmap(trackBitmap, viewWidth-viewHeight, viewHeight/2, true);
		this.thumbBitmap=Bitmap.createScaledBitmap(thumbBitmap, viewHeight, viewHeight, true);

		
		if (value < minValue) 
		{
			value = minValue;
		}
		
		// 更新thumb左侧距离
		float w = ((float)(value-minValue)/(maxValue-minValue)*trackBitmap.getWidth());
		thumbX=w+viewHeight/2F;
		
		setMeasuredDimension(viewWidth, viewHeight);
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) 
	{
		
        // Always returns true, so the view consumes the gesture and keeps receiving move and up
        // events; down and move only redraw the thumb.
        switch(event.getAction())  
        {  
            case MotionEvent.ACTION_DOWN: 
            	moveThumb(event.getX());  
                break;
                 
            case MotionEvent.ACTION_MOVE:
            	moveThumb(event.getX());
                break;
            case MotionEvent.ACTION_UP:
            	moveThumb(event.getX());
                
                // This reverses the onMeasure mapping and truncates toward zero; thumbX 300 gives
                // 270 / 540 * 10 = 5, and max is reached only at the right clamp.
                float x = thumbX-viewHeight/2; 
            	float xxx = x/trackBitmap.getWidth();
				int w = (int) (xxx*(maxValue-minValue))+minValue;
				
				// Listeners fire only on release and only when the integer value changed.
				if (w != value) 
				{
					value=w;
					notifyValueChanged();
				}

				break;
        default:  
            break;  
        }
        
        
        return true;
	}

	public void setMax(int max) {
		this.maxValue=max;
	}

	public void setMin(int min) {
		this.minValue=min;
		
	}

	public void setOnSeekBarColorChangeListener(SeekBarColorListener listener) {

		colorListener=listener;
	}

	public void setOnSeekBarValueChangeListener(OnIndexListener onSeekBarValueListener) 
	{
		valueListener=onSeekBarValueListener;
	}

	public void setValue(int value) 
	{
		// Clamps the value to the range and repositions the thumb without notifying the listeners;
		// before the first measure, viewHeight is 0 and the unscaled track width is used.
		if (value<minValue) value=minValue;
		if (value>maxValue) value=maxValue;
		this.value=value;
		
		float w = (value-minValue)/(float)(maxValue-minValue)*trackBitmap.getWidth();
		
		thumbX=w+viewHeight/2F;
		invalidate();
	}
}
