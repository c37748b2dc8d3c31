/*
 * Feeds a list view with hourly forecast rows. Each row shows the hour of the forecast time, the
 * matching hourly AQI number on a level-colored background, weather text and icon, temperature,
 * wind direction and wind level. The constructor takes two parallel lists, forecasts and AQI
 * values, and getView reads both at the same position, so the AQI list must be at least as long as
 * the forecast list. Row views are recycled through ViewHolder tags.
 */
package com.ellevia.airmanager.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellevia.airmanager.R;
import com.ellevia.airmanager.services.model.hourlyforecast;
import com.ellevia.airmanager.util.utility;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.List;

public class FutureAdapter extends BaseAdapter 
{
	private List<hourlyforecast> hourlyforecasts;
	private LayoutInflater inflater;
	private Context context;
	
	List<hourlyAQI> hourlyAQIs;
	
	public FutureAdapter()
	{
				
	}
	
	/**
	 * item must not be null, because it is looped over right away for logging.
	 */
	public FutureAdapter(Context context,List<hourlyforecast> hourlyforecasts,List<hourlyAQI> item)
	{
		this.context = context;
		this.hourlyforecasts = hourlyforecasts;
		inflater = LayoutInflater.from(context);
		hourlyAQIs = item;
		
		Log.e("................","------>>hour传递数据:");
		for (int i=0; i<item.size();i++) {
			Log.e("................","------>>hour传递数据:"+item.get(i).getHourlyAQI());
		}
	}	
	
	@Override
	public int getCount() 
	{
		// A null or empty forecast list yields zero rows, so getView is never called for it.
		return (hourlyforecasts != null && hourlyforecasts.size() > 0) ? hourlyforecasts.size() : 0;
	}

	@Override
	public Object getItem(int position) 
	{
		return null;
	}

	@Override
	public long getItemId(int position) 
	{
		return 0;
	}

	@Override
	public View getView(int index, View convertView, ViewGroup parent) 
	{
		ViewHolder vh = null;
		// The child views are inflated and looked up only for a new row; a recycled row already
		// carries its holder in the tag.
		if (convertView == null)
		{
			convertView = inflater.inflate(R.layout.listview_item, null);
			vh = new ViewHolder();
			vh.mainFutureHoursTime = (TextView)convertView.findViewById(R.id.main_future_hours_time);
			vh.mainFutureHoursWeatherDew = (TextView)convertView.findViewById(R.id.main_future_hours_weatherDew);
			vh.mainFutureHoursWeatherIcon = (ImageView)convertView.findViewById(R.id.main_future_hours_weatherIcon);
			vh.mainFutureHoursWeatherText = (TextView)convertView.findViewById(R.id.main_future_hours_weatherText);
			vh.mainFutureHoursTemp = (TextView)convertView.findViewById(R.id.main_future_hours_temp);
			vh.mainFutureHoursWindDirection = (TextView)convertView.findViewById(R.id.main_future_hours_windDirection);
			vh.mainFutureHoursWindSpeed = (TextView)convertView.findViewById(R.id.main_future_hours_windSpeed);
			
			convertView.setTag(vh);
		} 
		else
		{
			vh = (ViewHolder)convertView.getTag();
		}
		
		DecimalFormat df = new DecimalFormat("00");
		Calendar cal = Calendar.getInstance();
		
		hourlyforecast hf = hourlyforecasts.get(index);
		// dateTime is in seconds. The long literal keeps the millisecond product from overflowing
		// int, which would happen with a value such as 1700000000 * 1000.
		cal.setTimeInMillis(hf.dateTime * 1000L);
		// The hour is padded to two digits, so 7 becomes "07" and the label reads "07:00".
		String hours = df.format(cal.get(Calendar.HOUR_OF_DAY));
		
		String windStr = "无风";
		// A wind direction that does not parse as an integer keeps the default label.
		try
		{
			windStr = utility.GetWindStrFromWindDirection(Integer.parseInt(hf.wDir));
		}
		catch (Exception e)
		{
			
		}
		
		
		vh.mainFutureHoursTime.setText(hours + ":" + "00");
		// The AQI is truncated for display, so 57.8 shows as 57.
		vh.mainFutureHoursWeatherDew.setText(((int)hourlyAQIs.get(index).getHourlyAQI())+"");
		vh.mainFutureHoursWeatherDew.setBackgroundResource(utility.GetAirLevelForSquare(hourlyAQIs.get(index).getHourlyAQI()));
		vh.mainFutureHoursWeatherText.setText(utility.GetNumberToWeatherText(Integer.valueOf(hf.icon)));
		vh.mainFutureHoursTemp.setText(hf.temp + "℃");
		vh.mainFutureHoursWindDirection.setText(windStr);
		vh.mainFutureHoursWindSpeed.setText(utility.GetWindLevelFromWindSpeed(hf.wSpeed) + "级");
		vh.mainFutureHoursWeatherIcon.setImageBitmap(utility.readBitMap(context, utility.GetNumberToWeatherIconID(hf.icon)));
		
		return convertView;
	}

	
	class ViewHolder
	{
		TextView mainFutureHoursTime;
		TextView mainFutureHoursWeatherDew;
		ImageView mainFutureHoursWeatherIcon;
		TextView mainFutureHoursWeatherText;
		TextView mainFutureHoursTemp;
		TextView mainFutureHoursWindDirection;
		TextView mainFutureHoursWindSpeed;
	}
}
