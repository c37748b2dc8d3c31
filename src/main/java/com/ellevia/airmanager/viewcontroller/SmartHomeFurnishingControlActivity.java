/*
 * Screen that polls two air-quality services and shows a live clock. onCreate starts two
 * timer-driven Runnables. updateview creates both services on its first tick with fixed MacAddr
 * strings and asks them to refresh asynchronously every 10 seconds. updatePerSecond writes the
 * current day and time into two labels every second. Timer callbacks run on a background thread,
 * so each Runnable sends a message with what == 1 to its own Handler, which runs on the main
 * thread where views may be changed. Both timers are cancelled by finishActivity on back, and
 * again in onDestroy.
 */
package com.ellevia.airmanager.viewcontroller;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import com.ellevia.airmanager.R;
import com.ellevia.airmanager.framework.BaseActivity;
import com.ellevia.airmanager.services.SmartHomeAQIServices1;
import com.ellevia.airmanager.services.SmartHomeAQIServices2;
import com.ellevia.airmanager.util.utility;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

public class SmartHomeFurnishingControlActivity  extends BaseActivity 
{
	private SmartHomeAQIServices1 shas = null;
	private SmartHomeAQIServices2 shas2 = null;
	
	private updateview _uv = null;
    private updatePerSecond _perSec = null;
    
    private Context curContext = null;
	
	private TextView smartTime1 = null;
	private TextView smartTime2 = null;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.smarthomefurnishingcontrol_activity);
		
		curContext = this;
		
		try
		{
	        
			//返回
			View tv = findViewById(R.id.smart_monitor_back); 
			tv.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v)
				{
					// Cancels the refresh and clock timers before finishing.
					finishActivity();
				}
			});
			
			// run() only schedules the Timer and returns; it is called directly, not on a new
			// thread.
			_uv = new updateview();
	        _uv.run();
	        
	        _perSec = new updatePerSecond();
	        _perSec.run();
	        
	        // These labels are assigned after the clock is scheduled, but the first tick is
	        // handled on the main thread 500 ms later, after onCreate has returned.
	        smartTime1 = (TextView)findViewById(R.id.smart_monitor_aqipublishtime);
			smartTime2 = (TextView)findViewById(R.id.smart_monitor_aqipublishtime2);
  		}
		catch(Exception ex)
		{
			utility.showText(curContext, ex.getMessage());
		}
	}
	
	
	@Override
    protected void onResume()
	{
		super.onResume();
	}
	
	//退出当前界面
	private void finishActivity()
	{
		// The null checks cover an onCreate that threw before the Runnables were created.
		if (_uv != null)
		{
			_uv.stop();
		}
		if (_perSec != null)
		{
			_perSec.stop();
		}
		
		finish();
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
        boolean b = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) 
        {
        	finishActivity();
        	b = true;
        }
        else
        {
            b = super.onKeyDown(keyCode, event);
        }
        
        return b;
    }
	
	 @Override
	    public boolean onCreateOptionsMenu(Menu menu) 
	    {
	        // Inflate the menu; this adds items to the action bar if it is present.
	        getMenuInflater().inflate(R.menu.main, menu);
	        return true;
	    }
	    
	    @Override
	    protected void onPause() 
	    {
	    	super.onPause();
	    	
	    }

	    @Override
	    protected void onSaveInstanceState(Bundle outState) 
	    {
	    	super.onSaveInstanceState(outState);
	    }

	    @Override
		protected void onDestroy() 
		{
			super.onDestroy();
			// Cancelling again after finishActivity is harmless, because repeated Timer.cancel
			// calls have no further effect.
			if (_uv != null)
			{
				_uv.stop();
			}
			if (_perSec != null)
			{
				_perSec.stop();
			}
		}
	    
	    //定时更新空气背景
	  	class updateview implements Runnable
	  	{
	  		/**
	  		 * Each instance owns its Timer; a cancelled Timer cannot be scheduled again, so a
	  		 * restart needs a new instance.
	  		 */
	  		Timer timer = new Timer();

	  		// 画图控制器，控制更新页面时间
	  		Handler mHandler = new Handler() 
	  		{
	  			@Override
	  			public void handleMessage(Message msg) 
	  			{   
	  				switch (msg.what) 
	  				{	  		    	  
	  				case 1:
	  					// The services are created on the first tick rather than in onCreate, then
	  					// reused on every later tick.
	  					if(shas == null)
	  					{
	  						shas = new SmartHomeAQIServices1(SmartHomeFurnishingControlActivity.this);
	  						shas.MacAddr = "123456789876543";
	  					}
	  					
	  					if(shas2 == null)
	  					{
	  						shas2 = new SmartHomeAQIServices2(SmartHomeFurnishingControlActivity.this);
	  						shas2.MacAddr = "123456789876544";
	  					}
	  					
	  					shas.UpdateServiceAsyncDatas();
	  					shas2.UpdateServiceAsyncDatas();
	                    break;
	  				default:
	  					break;
	  				}
	  				super.handleMessage(msg);
	  			}
	  		};
	  		
	  		//定时器
	  		TimerTask task = new TimerTask() 
	  		{
	  			@Override
	  			public void run() 
	  			{
	  				Message message = new Message();
	  				message.what = 1;
	  				mHandler.sendMessage(message);
	  			}
	  		};

	  		@Override
	  		public void run() 
	  		{
	  			// 延迟500毫秒后每10秒触发一次更新
	  			timer.schedule(task, 500, 10000);
	  		}

	  		public void stop() 
	  		{
	  			timer.cancel();
	  		}
	  	}
	  	
	  	class updatePerSecond implements Runnable
	  	{
	  		Timer timer = new Timer();
	  		Handler mHandler = new Handler()
	  		{
	  			@Override
	  			public void handleMessage(Message msg)
	  			{
	  				switch (msg.what)
	  				{
	  				case 1:
	  					//更新时间
	  					java.text.DecimalFormat df = new DecimalFormat("00");
	  					
	  					Calendar cal = Calendar.getInstance();
	  					String day = df.format(cal.get(java.util.Calendar.DAY_OF_MONTH));
	  					String hour = df.format(cal.get(java.util.Calendar.HOUR_OF_DAY));
	  					String minute = df.format(cal.get(java.util.Calendar.MINUTE));
	  					String second = df.format(cal.get(java.util.Calendar.SECOND));
	  					
	  					smartTime1.setText(day+"日 "+hour+":"+minute+":"+second+"发布");
	  					smartTime2.setText(day+"日 "+hour+":"+minute+":"+second+"发布");
	  					
	  					break;
	  				}
	  				
	  				super.handleMessage(msg);
	  			}
	  		};
	  		
	  		TimerTask task = new TimerTask() 
	  		{
	  			@Override
	  			public void run() 
	  			{
	  				Message message = new Message();
	  				message.what = 1;
	  				mHandler.sendMessage(message);
	  			}
	  		}; 
	  		
	  		
	  		public void run()
	  		{
	  			// The first tick comes after 500 ms, then one every second.
	  			timer.schedule(task, 500, 1000);
	  		}
	  		
	  		public void stop()
	  		{
	  			timer.cancel();
	  		}
	  	}
}
