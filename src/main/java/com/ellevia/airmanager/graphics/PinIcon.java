/*
 * Builds a small map-pin image: a bundled symbol resource is scaled to 30 pixels wide and drawn in
 * the top-left corner, with the number written in white beside it. Each call decodes and scales
 * the resource again.
 */
package com.ellevia.airmanager.graphics;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;

import com.ellevia.airmanager.R;

import java.io.InputStream;

public class PinIcon {

	/**
	 * Returns a new 70x34 bitmap with the air symbol at the left and pmvalue drawn as text to its
	 * right.
	 */
	public static Bitmap generatePinBitmap(Activity activity,int pmvalue) {

		int offset = 2;
		int width = 70;
		int height = 34;
		Paint paint = new Paint();
		paint.setColor(Color.WHITE);

		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeWidth(2);
		Bitmap bp = Bitmap.createBitmap(width, height, Config.ARGB_8888);
		Canvas canvas = new Canvas(bp);

		InputStream is = activity.getResources().openRawResource(R.drawable.air_symbol);
		BitmapDrawable bmpDraw = new BitmapDrawable(is);
		Bitmap bmp = bmpDraw.getBitmap();
		Matrix matrix = new Matrix();
		// Uniform scale taken from the source width. For example, a 60-pixel-wide source gives
		// 0.5, so the height is halved too and the aspect ratio is kept.
		float scale_x = (float)30 / bmp.getWidth();
		matrix.postScale(scale_x, scale_x);
		bmp = Bitmap.createBitmap(bmpDraw.getBitmap(), 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
        canvas.drawBitmap(bmp,offset, offset, paint);
        // Text starts 4 pixels past the scaled symbol's width. Its baseline sits half the symbol
        // height plus half the text size below the offset, which roughly centres the digits beside
        // the symbol.
        canvas.drawText(pmvalue+"", bmp.getWidth()+4, offset + (bmp.getHeight() + paint.getTextSize()) / 2, paint);
        return bp;
	}
	
}
