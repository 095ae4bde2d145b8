/*
 * Animates a scroll position over time in one of two modes. startScroll moves by a fixed delta
 * over a given duration, using a viscous-fluid curve or a supplied interpolator. fling derives
 * distance and duration from a velocity, follows a precomputed spline and clamps to the given
 * bounds. A caller starts one mode, then calls computeScrollOffset each frame and reads getCurrY.
 * computeScrollOffset snaps to the final position once the duration has passed and returns false
 * on later calls. With flywheel on, a new fling in the same direction on both axes adds the
 * velocity still running.
 */
package com.app.owon.numberpicker;

import android.content.Context;
import android.view.ViewConfiguration;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

public class SplineOverScroller
{
	/**
	 * Equals ln 0.75 / ln 0.9, about 2.73, and serves as the exponent base for fling duration and
	 * distance.
	 */
	private static float DECELERATION_RATE = (float) (Math.log(0.75) / Math.log(0.9));
	private static float DISTANCE_COEFFICIENT = 800.0F;
	private static float INFLEXION = 0.4F;
	/**
	 * Equals 0.6 and, together with INFLEXION, shapes the fling spline.
	 */
	private static float SPLINE_END = 1.0F - 0.4F;
	// Precomputed spline positions, sampled at 101 points
	private static final float[] SPLINE_POSITION = new float[101];
	/**
	 * Viscous-fluid curve settings: input is scaled by 8, and the output factor is set so that
	 * viscousFluid(1) returns exactly 1.
	 */
	private static float VISCOUS_FLUID_SCALE;
	private static float VISCOUS_FLUID_NORMALIZE;

	// 0 = scroll, 1 = fling
	private int mMode;
	private int mStartX;
	private int mStartY;
	private int mFinalX;
	private int mFinalY;
	private int mMinX;
	private int mMaxX;
	private int mMinY;
	private int mMaxY;
	private int mCurrX;
	private int mCurrY;
	private long mStartTime;
	private int mDuration;
	private float mDurationReciprocal;
	private float mDeltaX;
	private float mDeltaY;
	private float mVelocity;
	private boolean mFinished = true;
	private Interpolator mInterpolator;
	/**
	 * Screen pixels per inch: density times 160.
	 */
	private final float mPPI;
	/**
	 * Only getCurrVelocity reads this value.
	 */
	private float mDeceleration;
	private boolean mFlywheel;

	static
	{
		// xMin carries over between samples because each larger alpha needs a larger curve
		// parameter, so each search starts where the previous one ended.
		float xMin = 0.0F;
		int i = 0;
		while (i <= 100)
		{
			float alpha = i / 100.0F;
			float xMax = 1.0F;
			// Binary search for the curve parameter matching this sample
			while (true)
			{
				// Bisection step. For alpha 0, the first midpoint 0.5 gives tx = 0.5 > 0, so xMax
				// drops to 0.5 and the search keeps halving toward 0.
				float x = (xMax - xMin) / 2.0F + xMin;
				float oneMinusX = 1.0F - x;
				float coef = 3.0F * x * oneMinusX;
				float cube = x * x * x;
				float tx = (oneMinusX * INFLEXION + SPLINE_END * x) * coef + cube;
				if (Math.abs(tx - alpha) < 1e-05)
				{
					SPLINE_POSITION[i] = coef + cube;
					i++;
					break;
				}
				if (tx > alpha)
				{
					xMax = x;
					continue;
				}
				xMin = x;
			}
		}
		// Pins the last sample to exactly 1 so a fling ends at its full distance.
		SPLINE_POSITION[100] = 1.0F;
		VISCOUS_FLUID_SCALE = 8.0F;
		VISCOUS_FLUID_NORMALIZE = 1.0F;
		// Normalizing is set to 1 first so viscousFluid(1) returns the raw value, about 0.99942,
		// and its reciprocal is then stored.
		VISCOUS_FLUID_NORMALIZE = 1.0F / viscousFluid(1.0F);
	}

	public SplineOverScroller(Context context, Interpolator interpolator)
	{
		this(context, interpolator, true);
	}

	private float computeDeceleration(float friction)
	{
		// Deceleration in pixels per second squared, which is pixels per inch times 386.0878 times
		// the friction.
		return mPPI * 386.0878F * friction;
	}

	static float viscousFluid(float x)
	{
		float scaled = x * VISCOUS_FLUID_SCALE;
		// Below 1 the curve is an exponential ease-in; above 1 it is an ease-out from 1/e
		// (0.36787945) covering the remaining 1 − 1/e (0.63212055).
		return (scaled < 1.0F ? scaled - (1.0F - (float) Math.exp(-scaled))
				: 0.36787945F + (1.0F - (float) Math.exp(1.0F - scaled)) * 0.63212055F) * VISCOUS_FLUID_NORMALIZE;
	}

	// Update the current position; returns false once the animation has finished
	public boolean computeScrollOffset()
	{
		if (mFinished)
		{
			return false;
		}
		// Uses the same animation clock as the start methods and timePassed.
		int timePassed = (int) (AnimationUtils.currentAnimationTimeMillis() - mStartTime);
		int duration = mDuration;
		if (timePassed < duration)
		{
			int mode = mMode;
			if (mode != 0)
			{
				if (mode == 1)
				{
					// Linear interpolation in the spline table. At t = 0.253 the index is 25, and
					// the value lies 30% of the way from sample 25 to sample 26. Here t stays
					// below 1, so nextIndex never passes 100.
					float t = (float) timePassed / duration;
					int index = (int) (t * 100.0F);
					float tInf = index / 100.0F;
					int nextIndex = index + 1;
					float[] spline = SPLINE_POSITION;
					float dInf = spline[index];
					float distanceCoef = dInf + (t - tInf) / (nextIndex / 100.0F - tInf) * (spline[nextIndex] - dInf);
					int startX = mStartX;
					mCurrX = startX + Math.round((mFinalX - startX) * distanceCoef);
					// Each axis is clamped to the fling bounds, and the fling finishes early once
					// both axes reach their final values.
					mCurrX = Math.min(mCurrX, mMaxX);
					mCurrX = Math.max(mCurrX, mMinX);
					int startY = mStartY;
					mCurrY = startY + Math.round(distanceCoef * (mFinalY - startY));
					mCurrY = Math.min(mCurrY, mMaxY);
					mCurrY = Math.max(mCurrY, mMinY);
					if (mCurrX == mFinalX && mCurrY == mFinalY)
					{
						mFinished = true;
					}
				}
			}
			else
			{
				// Scroll mode applies no bounds and can overshoot if the interpolator goes beyond
				// 0–1.
				float x = timePassed * mDurationReciprocal;
				float value;
				if (mInterpolator == null)
				{
					value = viscousFluid(x);
				}
				else
				{
					value = mInterpolator.getInterpolation(x);
				}
				mCurrX = mStartX + Math.round(mDeltaX * value);
				mCurrY = mStartY + Math.round(value * mDeltaY);
			}
		}
		else
		{
			// On the frame that reaches the duration the method still returns true; it returns
			// false only on later calls.
			mCurrX = mFinalX;
			mCurrY = mFinalY;
			mFinished = true;
		}
		return true;
	}

	public void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY)
	{
		// Keep the current velocity when flinging again in the same direction
		if (mFlywheel && !mFinished)
		{
			float oldVelocity = getCurrVelocity();
			float dx = mFinalX - mStartX;
			float dy = mFinalY - mStartY;
			float hyp = (float) Math.sqrt(dx * dx + dy * dy);
			float oldVelocityX = dx / hyp * oldVelocity;
			float oldVelocityY = dy / hyp * oldVelocity;
			float newVelocityX = velocityX;
			if (Math.signum(newVelocityX) == Math.signum(oldVelocityX))
			{
				float newVelocityY = velocityY;
				if (Math.signum(newVelocityY) == Math.signum(oldVelocityY))
				{
					velocityX = (int) (newVelocityX + oldVelocityX);
					velocityY = (int) (newVelocityY + oldVelocityY);
				}
			}
		}
		mMode = 1;
		mFinished = false;
		// Example: a speed of 2000 gives l = ln(0.4·2000/800) = 0, so the duration is 1000 ms and
		// the total distance is 800 px along the unit direction.
		float velocity = (float) Math.sqrt(velocityX * velocityX + velocityY * velocityY);
		mVelocity = velocity;
		double l = Math.log(INFLEXION * velocity / DISTANCE_COEFFICIENT);
		mDuration = (int) (Math.exp(l / (DECELERATION_RATE - 1.0)) * 1000.0);
		mStartTime = AnimationUtils.currentAnimationTimeMillis();
		mStartX = startX;
		mStartY = startY;
		// At zero speed, l is negative infinity, which makes the duration 0 and the distance 0, so
		// the final position equals the start.
		float coeffX = velocity == 0.0F ? 1.0F : velocityX / velocity;
		float coeffY = velocity != 0.0F ? velocityY / velocity : 1.0F;
		double coefficient = DISTANCE_COEFFICIENT;
		float decelerationRate = DECELERATION_RATE;
		int totalDistance = (int) (coefficient * Math.exp(decelerationRate / (decelerationRate - 1.0) * l));
		mMinX = minX;
		mMaxX = maxX;
		mMinY = minY;
		mMaxY = maxY;
		float distance = totalDistance;
		// Clamping shortens the distance but not the duration, so a fling that hits a bound
		// reaches it sooner and then finishes.
		mFinalX = startX + Math.round(coeffX * distance);
		mFinalX = Math.min(mFinalX, mMaxX);
		mFinalX = Math.max(mFinalX, mMinX);
		mFinalY = Math.round(distance * coeffY) + startY;
		mFinalY = Math.min(mFinalY, mMaxY);
		mFinalY = Math.max(mFinalY, mMinY);
	}

	public final void forceFinished(boolean finished)
	{
		mFinished = finished;
	}

	public float getCurrVelocity()
	{
		// Falls off linearly with the elapsed milliseconds at half the deceleration rate.
		return mVelocity - mDeceleration * timePassed() / 2000.0F;
	}

	public final int getCurrY()
	{
		return mCurrY;
	}

	public final int getFinalY()
	{
		return mFinalY;
	}

	public final int getStartY()
	{
		return mStartY;
	}

	public final boolean isFinished()
	{
		return mFinished;
	}

	/**
	 * Sets no bounds. The final position is start plus delta, and the duration is in milliseconds.
	 */
	public void startScroll(int startX, int startY, int dx, int dy, int duration)
	{
		mMode = 0;
		mFinished = false;
		mDuration = duration;
		mStartTime = AnimationUtils.currentAnimationTimeMillis();
		mStartX = startX;
		mStartY = startY;
		mFinalX = startX + dx;
		mFinalY = startY + dy;
		mDeltaX = dx;
		mDeltaY = dy;
		mDurationReciprocal = 1.0F / mDuration;
	}

	public int timePassed()
	{
		return (int) (AnimationUtils.currentAnimationTimeMillis() - mStartTime);
	}

	public SplineOverScroller(Context context, Interpolator interpolator, boolean flywheel)
	{
		mInterpolator = interpolator;
		mPPI = context.getResources().getDisplayMetrics().density * 160.0F;
		mDeceleration = computeDeceleration(ViewConfiguration.getScrollFriction());
		// Flywheel decides whether fling adds the velocity of a fling still in progress.
		mFlywheel = flywheel;
	}
}
