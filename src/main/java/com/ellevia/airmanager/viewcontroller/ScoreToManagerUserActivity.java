/*
 * Lets a user rate a manager with a RatingBar and send the score through
 * ScoreToManagerUserService. The user and manager names come from optional intent extras and stay
 * empty strings when absent, and the rating stays 0 until the bar changes. The score button
 * disables itself while a request is pending, and the callback re-enables it. A true result shows
 * a success message and closes the screen; a false one shows a failure message. Any exception
 * during setup is shown as a message instead of ending onCreate abruptly.
 */
package com.ellevia.airmanager.viewcontroller;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.RatingBar;

import com.ellevia.airmanager.R;
import com.ellevia.airmanager.framework.BaseActivity;
import com.ellevia.airmanager.soap.interactionservices.IResponseDataCallBack;
import com.ellevia.airmanager.soap.interactionservices.ScoreToManagerUserService;
import com.ellevia.airmanager.util.utility;

import java.util.Calendar;

public class ScoreToManagerUserActivity extends BaseActivity {
	private Activity curActivity = null;
	private String currentManagerUserName="";
	private String currentUserName="";
	/**
	 * Updated by the RatingBar listener; it is sent as 0 if the user never touches the bar.
	 */
	private float currentRating=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scoretomanageruser_activity);
		curActivity = this;
		try
		{
			View view = findViewById(R.id.score_back);
			view.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					ScoreToManagerUserActivity.this.finish();
				}
			});
			
			// Created once in onCreate, so every score sent carries the time this screen opened,
			// not the time of the tap.
			final Calendar cal=Calendar.getInstance();
			final View btnview = this.findViewById(R.id.score_scoreButton);
			btnview.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Disabled before the request, so further taps cannot send another score while
					// one is waiting.
					v.setEnabled(false);
					@SuppressWarnings("rawtypes")
					ScoreToManagerUserService<Boolean> stmus =new ScoreToManagerUserService<Boolean>(Boolean.class,ScoreToManagerUserActivity.this.curActivity);
					stmus.callBack=new IResponseDataCallBack()
					{
						@SuppressWarnings("unchecked")
						@Override
						public <T> void CallBack(T t_result)
						{
							// A result that is not a Boolean shows no message but still re-enables
							// the button below.
							if(t_result.getClass()==Boolean.class)
							{
								Boolean result=(Boolean)t_result;
								if(result)
								{
									utility.showText(ScoreToManagerUserActivity.this.curActivity, "评分成功!");
									ScoreToManagerUserActivity.this.curActivity.finish();
								}
								else
								{
									utility.showText(ScoreToManagerUserActivity.this.curActivity, "评分失败!");
								}
							}
							// Runs after both outcomes, including after finish on success.
							btnview.setEnabled(true);
						}
					};
					stmus.SetValues(currentManagerUserName, currentUserName, currentRating, cal.getTime());
					stmus.GetServiceAsyncDatas();
				}
			});
			
			RatingBar ratingBar=(RatingBar)findViewById(R.id.score_rating);
			ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener()  
			{
			    public void onRatingChanged(RatingBar ratingBar,float rating, boolean fromUser)
			    {
			        currentRating=rating;
			    }
			});
			Intent parentIntent = getIntent();
			if(parentIntent.hasExtra("loginedUser"))
			{
				currentUserName=parentIntent.getStringExtra("loginedUser");
			}
			if(parentIntent.hasExtra("ManageUserName"))
			{
				currentManagerUserName=parentIntent.getStringExtra("ManageUserName");
			}
		}
		catch(Exception ex)
		{
			utility.showText(curActivity, ex.getMessage());
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean flagResult = true;
		// Back closes the screen and reports the key as handled; all other keys get the default
		// handling.
		if(keyCode ==  KeyEvent.KEYCODE_BACK)
		{ 
			finish();
		}
		else
		{
			flagResult=super.onKeyDown(keyCode, event);
		}
		return flagResult;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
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
	protected void onDestroy() {
		super.onDestroy();
	}
}
