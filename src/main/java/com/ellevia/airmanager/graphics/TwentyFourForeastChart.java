/*
 * Renders a forecast list into a transparent bitmap of the configured size, giving entry i its own
 * column of width/24. For each entry it draws, in order: the value with a ℃ label, a translucent
 * guide line down to a shared axis, the two-digit hour under the axis, a dot, line segments
 * joining consecutive dots, and an optional icon above the label. Each updateCanvas call recycles
 * the bitmap the previous call returned, so callers must stop using it first. Any failure shows an
 * error message and yields null.
 */
package com.ellevia.airmanager.graphics;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import com.ellevia.airmanager.util.utility;

import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class TwentyFourForeastChart {
	
	private Bitmap _bp = null; 
	private Canvas _canvas = null;
	private Activity _curActivity = null;
	
	private int _width;
	private int _height;
	
	public TwentyFourForeastChart(Activity activity,int width,int height){
		
		this._width = width;
		this._height = height;
		_curActivity = activity;
		
	}
	
	public Bitmap updateCanvas(List<ForeastData> datas){
		
		try{
			
		if(_bp != null){
			_bp.recycle();
			_bp = null;
		}
		if(_canvas != null)
			_canvas = null;
		
		// The cap writes back to the field, so later calls keep the reduced width.
		if(_width > 3600)
			_width = 3600;
		_bp = Bitmap.createBitmap(_width, _height, Bitmap.Config.ARGB_8888); 
		_canvas = new Canvas(_bp);
		
		Paint paint = new Paint();
		// CLEAR wipes every pixel to transparent; SRC is then set so later draws with this paint
		// replace pixels.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		_canvas.drawPaint(paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
		
		int begin_y = 50;
		int end_y = 10;
		int top_font_height = 35;
		int bottom_font_height = 30;
		
		//计算每个像素宽度
		int per_width = _bp.getWidth() / 24;

		int max = 0;
		int min=0;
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
		// Integer arithmetic lowers min by a tenth of the range, so the lowest value sits above
		// the axis. For example, 20..30 gives min 19, but any range under 10 leaves min unchanged.
		min = min - (max - min)/10;
		// All-equal values, or an empty list, would make the divisor zero. Setting min to max - 1
		// puts every point at percent 0, the top.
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
			// 85 equals begin_y + top_font_height, so the points span draw_min_y to draw_max_y.
			// For example, with height 400, draw_max_y is 360, and value 20 in 20..30 maps to 85 +
			// 275*10/11 = 335.
			float draw_top_y = (draw_min_y) + (draw_max_y-85)*percent;
            
            DPoint dp = new DPoint();
            dp.X = draw_x;
            dp.Y = draw_top_y;
            pointList.add(dp);
            
			_canvas.drawText(datas.get(i).DataValue + "℃", draw_x - 24, draw_top_y - 20, paint1);
			
		}
		
		//画纵线
		paint1.setColor(0x66B3CEF4);
		for(int i = 0; i< datas.size(); i++){
			//计算这个点坐标
			float percent = (float)(max - datas.get(i).DataValue)/(max - min) ;
			int draw_x = per_width * i + per_width/2;
			float draw_top_y = (draw_min_y) + (draw_max_y-85)*percent;
            _canvas.drawLine(draw_x, draw_top_y, draw_x, draw_max_y, paint1);
		}
		//画横轴
        _canvas.drawLine(0,draw_max_y,_bp.getWidth(),draw_max_y, paint1);
		
		//打印下面小时数
		paint1.setColor(Color.WHITE); 
		DecimalFormat df1 = new DecimalFormat("00");
		paint1.setTextSize(20);
		for(int i = 0; i< datas.size(); i++){

			// "00" pads the hour, so 7 becomes "07:00".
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
		
		//绘制对应的图标
		for(int i = 0; i< datas.size(); i++){
			
			float percent = (float)(max - datas.get(i).DataValue)/(max - min) ;
			int draw_x = per_width * i + per_width/2;
			float draw_top_y = (draw_min_y) + (draw_max_y-85)*percent;
			
			// Each icon is handled in its own try, so one unreadable resource only drops that
			// icon. The 40x40 icon is placed 86 pixels above the point, above the value label.
			if(datas.get(i).ImageID != -1){
				InputStream is = null;
				Bitmap bmp = null;
				try{
					bmp = utility.readBitMap(_curActivity,datas.get(i).ImageID);
					bmp = Bitmap.createScaledBitmap(bmp, 40, 40, false);
					_canvas.drawBitmap(bmp, draw_x - 18,draw_top_y - 86, paint1);
				}catch(Exception ex){
					
					
				}finally{
					if(is != null)
					    is.close();
					// The canvas has already copied the pixels, so the scaled copy can be released
					// here.
					if(bmp != null)
						bmp.recycle();
				}
			}
		}

		return _bp;
		
		}
		catch(Exception ex){
			// Any exception during drawing shows a message and leads to the null return below.
			utility.showText(_curActivity, "未来24小时天气预报数据绘制报错");
		}
		
		return null;
	}
	
	/**
	 * Pixel position of one plotted point, stored so the dot and segment passes reuse the computed
	 * coordinates.
	 */
	class DPoint{
		
		public float X;
		public float Y;
		
	}
	
	
	
}
