/*
 * Renders 24-hour history values into a transparent bitmap using the same column layout as the
 * forecast chart. Float values are labelled through utility.SetValue, and no icons are drawn. Each
 * updateCanvas call recycles the bitmap returned by the previous call. Exceptions are swallowed
 * silently.
 */
package com.ellevia.airmanager.graphics;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import com.ellevia.airmanager.util.utility;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class TwentyFourHistoryChart {
	
	private Bitmap _bp = null; 
	private Canvas _canvas = null;
	
	private int _width;
	private int _height;
	
	public TwentyFourHistoryChart(int width,int height){
		
		this._width = width;
		this._height = height;
		
	}
	
	public Bitmap updateCanvas(List<HistoryData> datas){
		
		try{
			
		if(_bp != null){
			_bp.recycle();
			_bp = null;
		}
		if(_canvas != null)
			_canvas = null;
		
		// The width cap persists in the field for later calls.
		if(_width > 3600)
			_width = 3600;
		
		_bp = Bitmap.createBitmap(_width, _height, Bitmap.Config.ARGB_8888); 
		_canvas = new Canvas(_bp);
		
		Paint paint = new Paint();
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		_canvas.drawPaint(paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
		
		int begin_y = 20;
		int end_y = 10;
		int top_font_height = 35;
		int bottom_font_height = 30;
		
		//计算每个像素宽度
		int per_width = _bp.getWidth() / 24;

		float max = 0;
		float min=0;
		//计算最大，最小坐标
		for(int i = 0; i< datas.size(); i++){
			
			if(i == 0){
				max = min = datas.get(i).DataValue;
			}
			else{
				if(min > datas.get(i).DataValue)
					min = datas.get(i).DataValue;
				if(max < datas.get(i).DataValue)
					max = datas.get(i).DataValue;
			}
		}
		// Float arithmetic always lowers min by exactly a tenth of the range. For example, 40..50
		// gives min 39, so 40 plots at percent 10/11.
		min = min - (max - min)/10;
		// Guards against division by zero when all values are equal or the list is empty.
		if (max == min)
			min = max - 1;
		
		//设置线条颜色
		Paint paint1 = new Paint();
		paint1.setColor(Color.WHITE);   
		
        paint1.setStrokeJoin(Paint.Join.ROUND);
        paint1.setStrokeCap(Paint.Cap.ROUND);
        paint1.setStrokeWidth(2);
		
		
      List<DPoint> pointList = new ArrayList<DPoint>();
        
      //绘制每个点对应的文字信息
		int draw_min_y = begin_y + top_font_height;
		int draw_max_y = _bp.getHeight() - bottom_font_height - end_y;
		paint1.setTextSize(28);
		for(int i = 0; i< datas.size(); i++){
			
			//计算这个点坐标
			float percent = (float)(max - datas.get(i).DataValue)/(max - min) ;
			int draw_x = per_width * i + per_width/2;
			// 55 equals begin_y + top_font_height, so the lowest possible point lands on the axis
			// at draw_max_y.
			float draw_top_y = (draw_min_y) + (draw_max_y-55)*percent;
          
          DPoint dp = new DPoint();
          dp.X = draw_x;
          dp.Y = draw_top_y;
          pointList.add(dp);
          
			_canvas.drawText(utility.SetValue(datas.get(i).DataValue) , draw_x - 20, draw_top_y - 20, paint1);
			
		}
		
		//画纵线
		paint1.setColor(0x66B3CEF4);
		for(int i = 0; i< datas.size(); i++){
			//计算这个点坐标
			float percent = (float)(max - datas.get(i).DataValue)/(max - min) ;
			int draw_x = per_width * i + per_width/2;
			float draw_top_y = (draw_min_y) + (draw_max_y-55)*percent;
          // Drops a guide from the point to the axis. The percent and y formulas must match the
          // label loop above.
          _canvas.drawLine(draw_x, draw_top_y, draw_x, draw_max_y, paint1);
		}
		//画横轴
        _canvas.drawLine(0,draw_max_y,_bp.getWidth(),draw_max_y, paint1);
        
      
		
		//打印下面小时数
		paint1.setColor(Color.WHITE); 
		DecimalFormat df1 = new DecimalFormat("00");
		paint1.setTextSize(20);
		for(int i = 0; i< datas.size(); i++){

			// The hour is padded to two digits, for example "05:00".
			String str = df1.format(datas.get(i).Hour) + ":00";
			int draw_x = per_width * i + per_width/2 - 23;
			_canvas.drawText(str, draw_x, _bp.getHeight() - end_y, paint1);
		}
		
		//显示点
		paint1.setColor(Color.WHITE);
		for(int i = 0; i < pointList.size();i++){
			
			_canvas.drawCircle(pointList.get(i).X, pointList.get(i).Y, 5, paint1);
		}
		
		//然后画线
      paint1 = new Paint(Paint.ANTI_ALIAS_FLAG);
      paint1.setStyle(Style.STROKE);
      paint1.setStrokeWidth(2);
      paint1.setColor(Color.WHITE);

		//画线
		for(int i = 0; i < pointList.size();i++){
			
			if(i > 0){
				_canvas.drawLine(pointList.get(i-1).X,pointList.get(i-1).Y,pointList.get(i).X,pointList.get(i).Y,paint1);
			}
		}
		
		return _bp;
		
		}
		catch(Exception ex){
			
		}
		
		// Reached only after an exception. It returns the bitmap as far as it was drawn, or null
		// if creation failed.
		return _bp;
	}
	
	/**
	 * Pixel coordinates of a plotted point, kept for the dot and segment passes.
	 */
	class DPoint{
		
		public float X;
		public float Y;
		
	}
	
	
}
