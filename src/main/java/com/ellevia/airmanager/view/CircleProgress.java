/*
 * A custom view that draws one arc whose sweep is mainProgress out of max. The attributes are read
 * once in the constructor, setMainProgress clamps the value and asks for a redraw, and onDraw
 * turns it into an angle.
 */
package com.ellevia.airmanager.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.ellevia.airmanager.R;

/**
 * A ring that fills clockwise with the progress (out of max). The CircleProgressBar attributes
 * set max, whether the inside is filled, the ring's width and colour, and the gap inside the view.
 */
public class CircleProgress extends View {

	private final int max;
	private final boolean fill;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float interval;
	private int mainProgress;

	public CircleProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleProgressBar);
		// When an attribute is absent the defaults are max 100, not filled, a 10-pixel stroke,
		// green and no inner gap; max must stay above 0 for onDraw's division.
		max = a.getInteger(R.styleable.CircleProgressBar_max, 100);
		fill = a.getBoolean(R.styleable.CircleProgressBar_fill, false);
		paint.setStrokeWidth(a.getDimension(R.styleable.CircleProgressBar_Paint_Width, 10));
		paint.setColor(a.getColor(R.styleable.CircleProgressBar_Paint_Color, Color.GREEN));
		interval = a.getDimension(R.styleable.CircleProgressBar_Inside_Interval, 0);
		a.recycle();
		paint.setStyle(fill ? Paint.Style.FILL : Paint.Style.STROKE);
	}

	public void setMainProgress(int progress) {
		// The value is clamped to 0..max, so 150 with max 100 stores 100.
		mainProgress = Math.max(0, Math.min(progress, max));
		invalidate();
	}

	public int getMainProgress() {
		return mainProgress;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// A stroke straddles its path, so half the width is inset to keep the ring inside the
		// view.
		float inset = interval + (fill ? 0 : paint.getStrokeWidth() / 2);
		RectF oval = new RectF(inset, inset, getWidth() - inset, getHeight() - inset);
		// Starts at the top and sweeps clockwise, so 25 of 100 gives 90 degrees; in fill mode the
		// arc is drawn as a pie wedge.
		canvas.drawArc(oval, -90, 360f * mainProgress / max, fill, paint);
	}
}
