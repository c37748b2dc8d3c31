/*
 * Feeds a list view with one row per forecast day. Each row shows the weekday name from validDate,
 * the day's AQI on a level-colored background, the min/max temperature, the weather icon and text,
 * the wind direction and the wind level. Forecasts and DayAilyAQI values are parallel lists read
 * at the same position, so the AQI list must be at least as long as the forecast list. getView
 * picks day or night data depending on what is present and on the hour of validDate, and it writes
 * a substitute day part back into the forecast object. Rows reuse their child views through
 * ViewHolder tags.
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
import com.ellevia.airmanager.services.model.dayforecast;
import com.ellevia.airmanager.services.model.daynight;
import com.ellevia.airmanager.util.utility;

import java.util.Calendar;
import java.util.List;

public class FutureDayAdapter extends BaseAdapter
{
	private List<dayforecast> hourlyforecasts;
	private LayoutInflater inflater;
	private Context context;
	List<DayAilyAQI> dayAilyAQIs;
	
	public FutureDayAdapter()
	{
				
	}
	
	/**
	 * item must not be null, since it is iterated for logging here.
	 */
	public FutureDayAdapter(Context context,List<dayforecast> hourlyforecasts,List<DayAilyAQI> item)
	{
		this.context = context;
		this.hourlyforecasts = hourlyforecasts;
		inflater = LayoutInflater.from(context);
		dayAilyAQIs = item;
		
		for (int i=0; i<item.size();i++) {
			Log.e("","_------>>传递数据:"+item.get(i).getDailyAQI());
		}
	}	
	
	@Override
	public int getCount()
	{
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
	       
		Calendar cal = Calendar.getInstance();
		
		dayforecast hf = hourlyforecasts.get(index);
		// a missing day part is made up, with the night's wind direction
		if (hf.day == null) {
			// The substitute stays in the caller's list, so later calls for the same position find
			// hf.day already set.
			hf.day = new daynight();
			hf.day.wDir = hf.night.wDir;
		}
		
		cal.setTimeInMillis(hf.validDate * 1000L);
		// DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday) and is mapped to a weekday name.
		int hours = cal.get(Calendar.DAY_OF_WEEK);
		
		vh.mainFutureHoursTime.setText(utility.GetWeekDayFromNumber(hours));
		vh.mainFutureHoursWeatherDew.setText(((int)dayAilyAQIs.get(index).getDailyAQI())+"");
		vh.mainFutureHoursWeatherDew.setBackgroundResource(utility.GetAirLevelForSquare(dayAilyAQIs.get(index).getDailyAQI()));
		vh.mainFutureHoursTemp.setText(hf.minTemp + "/" + hf.maxTemp + "℃");
		
		vh.mainFutureHoursWeatherText.setText(hf.day.precip_type);
		// An icon of 0 falls back to the night icon and text; any other value uses the day's.
		if (hf.day.icon == 0)
		{
			vh.mainFutureHoursWeatherIcon.setImageBitmap(utility.readBitMap(context, utility.GetNumberToWeatherIconID(hf.night.icon)));
			vh.mainFutureHoursWeatherText.setText(utility.GetNumberToWeatherText(Integer.valueOf(hf.night.icon)));
		}
		else
		{
			vh.mainFutureHoursWeatherIcon.setImageBitmap(utility.readBitMap(context, utility.GetNumberToWeatherIconID(hf.day.icon)));
			vh.mainFutureHoursWeatherText.setText(utility.GetNumberToWeatherText(Integer.valueOf(hf.day.icon)));
		}
		
		String windStr = "无风";
		// Hours 6 through 17 of validDate take the day's wind direction, as at 14:00; other hours,
		// such as 20:00 or 03:00, take the night's. A direction that fails to parse keeps the
		// default label.
		if(cal.get(Calendar.HOUR_OF_DAY)<18&&cal.get(Calendar.HOUR_OF_DAY)>=6)
		{
			
			try
			{
				windStr = utility.GetWindStrFromWindDirection(Integer.parseInt(hf.day.wDir));
				}
				catch (Exception e)
			{
				
				}
			
		}
		else
		{
			try
			{
				windStr = utility.GetWindStrFromWindDirection(Integer.parseInt(hf.night.wDir));
			}
			catch (Exception e)
			{
				
			}
		}
		
		
		
		vh.mainFutureHoursWindDirection.setText(windStr);
		
		// The speed is read as km/h, converted to m/s and truncated, so 36 becomes 10; an
		// unparsable value leaves 0.
		float windspeed = 0;
		if (hf.day != null) {
			try
			{
				windspeed =(int)(Float.valueOf(hf.night.wSpeed)*1000/3600);
			} catch (Exception e)
			{
			}
		} else {
			try
			{
				windspeed = (int)(Float.valueOf(hf.day.wSpeed)*1000/3600);
			} catch (Exception e)
			{
			}
		}
		
		vh.mainFutureHoursWindSpeed.setText(utility.GetWindLevelFromWindSpeed(windspeed) + "级");
		
		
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
