/*
 * Draws 26 letters in equal rows down the view. On touch it maps the finger's height to a row and
 * tells the listener when the row changes. chosen remembers the last row reported, so dragging
 * within one row reports it once, and lifting the finger resets it so the same letter can fire
 * again.
 */
package com.galsavel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A letter index bar: the letters A to Z from top to bottom; touching one tells the listener.
 */
public class MyLetterListView extends View {

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}

	private static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N",
			"O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private OnTouchingLetterChangedListener listener;
	private int chosen = -1;

	public MyLetterListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.DKGRAY);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Each letter gets getHeight()/26 pixels of height. The text size is 80% of that, but
		// never below 8.
		float height = (float) getHeight() / LETTERS.length;
		paint.setTextSize(Math.max(8, height * 0.8f));
		for (int i = 0; i < LETTERS.length; i++) {
			// The baseline sits 20% of a row above the row's bottom; with rows of 20 pixels, A's
			// baseline is at 16 and B's at 36.
			canvas.drawText(LETTERS[i], getWidth() / 2f, height * (i + 1) - height * 0.2f, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// On a 520-pixel view, y = 130 gives 130/520*26 = 6.5, which truncates to 6, the letter G.
		// Values outside 0 to 25 are ignored by the check below.
		int index = (int) (event.getY() / getHeight() * LETTERS.length);
		if (event.getAction() != MotionEvent.ACTION_UP && index >= 0 && index < LETTERS.length && index != chosen) {
			chosen = index;
			if (listener != null) {
				listener.onTouchingLetterChanged(LETTERS[index]);
			}
		}
		if (event.getAction() == MotionEvent.ACTION_UP) {
			chosen = -1;
		}
		// Always returns true, so the view keeps getting the rest of the gesture.
		return true;
	}
}
