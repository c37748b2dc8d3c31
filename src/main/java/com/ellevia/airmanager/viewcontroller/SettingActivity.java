/*
 * Settings screen: onCreate attaches click handlers for going back, the about-us page, signing
 * out, the system location settings and a help page. It also hides the "new" marker on the help
 * item when the stored config shows the latest help was already seen. onResume asks the GpsService
 * built in the constructor for the location state and restyles the GPS button, so coming back from
 * the system screen refreshes it. The sign-out and help handlers reach other screens through the
 * static MAINACTIVITY reference and the config that utility reads and writes.
 */
package com.ellevia.airmanager.viewcontroller;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.ellevia.airmanager.R;
import com.ellevia.airmanager.framework.BaseActivity;
import com.ellevia.airmanager.gps.GpsService;
import com.ellevia.airmanager.util.configmodel;
import com.ellevia.airmanager.util.utility;

public class SettingActivity extends BaseActivity 

{
	public SettingActivity()
	{
		super();
		// Built in the constructor, before onCreate, because onResume calls GpsState on it each
		// time the screen comes to the foreground.
		_gpsServer  = new GpsService(this);
	}
	
	/**
	 * Static reference to the main screen, assigned outside this class; the sign-out handler
	 * clears its UserInfo through it.
	 */
	public static MainActivity MAINACTIVITY =null;
	
	boolean isOpenGPS = false;
	GpsService _gpsServer = null;
	Button btnGPS = null;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_activity);
        
        try
        {
	        //返回
	        View tv = findViewById(R.id.setting_back);
	        tv.setOnClickListener(new View.OnClickListener() 
	        {
				@Override
				public void onClick(View v) 
				{
					finish();
				}
	        });
	        
	        //关于我们
	        tv = findViewById(R.id.setting_aboutus); 
	        tv.setOnClickListener(new View.OnClickListener() 
	        {
				@Override
				public void onClick(View v) 
				{
					Intent intent = new Intent();
					intent.setClass(SettingActivity.this, com.ellevia.airmanager.viewcontroller.AboutUsActivity.class);
					startActivity(intent);
				}
	        });
	        
	        //退出用户
	        tv = findViewById(R.id.setting_quituser);
	        tv.setOnClickListener(new View.OnClickListener() 
	        {
				@Override
				public void onClick(View v) 
				{
					if (MAINACTIVITY.UserInfo != null)
					{
						MAINACTIVITY.UserInfo = null;
					}
					
					finish();
				}
	        });
	        
	        //gps设置，直接跳到系统设置
	        btnGPS = (Button) findViewById(R.id.setting_button_gps);
	        btnGPS.setOnClickListener(new View.OnClickListener()
	        {
				@Override
				public void onClick(View v) 
				{
					Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
					// The button's look is not updated from a result here; onResume redraws it
					// when the user returns from the system location screen.
					startActivityForResult(intent,0);
				}
	        });
	        
	      //如何使用
	        tv = findViewById(R.id.setting_howtouse);
	        tv.setOnClickListener(new View.OnClickListener() 
	        {
				@Override
				public void onClick(View v) 
				{
					String url1 = "http://help.example:8080/WebManager/download/help.html";
					utility.OpenBrowser(SettingActivity.this, url1);
					
					//更新更新时间
					configmodel mConfig = utility.ReadConfig(SettingActivity.this);
					if (mConfig == null)
					{
						mConfig = new configmodel();
					}
					
					mConfig.LastUpdatedHowToUseTime = utility.LastUpdatedHowToUseTime;
					utility.WriteConfig(SettingActivity.this, mConfig);
				}
	        });
	        
	        configmodel mConfig  = utility.ReadConfig(this);
	        if (mConfig != null)
	        {
	        	//已经看完最新的了
	        	if (mConfig.LastUpdatedHowToUseTime.getTime() >= utility.LastUpdatedHowToUseTime.getTime())
	        	{
		        	ImageView imgNew = (ImageView)findViewById(R.id.setting_howtouse_spot);
		        	imgNew.setImageResource(R.drawable.blank);
	        	}
	        }
	       
        }
        catch(Exception e)
        {
        }
    }
 
    @Override
    protected void onResume()
    {
        super.onResume();
        // Read on every resume, so a change made in the system settings shows as soon as this
        // screen is visible again.
        isOpenGPS = _gpsServer.GpsState();
    	if(isOpenGPS)
    	{
    		btnGPS.setText("开启");
    		btnGPS.setBackgroundResource(R.drawable.btn_opened);
    	}
    	else
    	{
    		btnGPS.setText("未开启");
    		btnGPS.setBackgroundResource(R.drawable.btn_closed);
    	}
    }
    
    /**
     * Back finishes the screen and reports the key as handled; every other key is passed to the
     * superclass.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) 
    {
        boolean b = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) 
        {
            finish();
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
	}
}
