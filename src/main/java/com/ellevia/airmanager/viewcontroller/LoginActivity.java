/*
 * Login form: checks that name and password are non-empty, hands them to LoginService and waits
 * for its asynchronous reply behind a non-cancelable spinner. The reply arrives in
 * responseCallback, which closes the spinner. It treats a trimmed-empty result as failure, a
 * result parsing to 0 as success, and anything else as wrong credentials. On success it records
 * the name on the shared MAINACTIVITY if one is set, saves name and password through
 * utility.WriteConfig and closes the screen. Other buttons open registration or password recovery,
 * or simply finish.
 */
package com.ellevia.airmanager.viewcontroller;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ellevia.airmanager.R;
import com.ellevia.airmanager.framework.BaseActivity;
import com.ellevia.airmanager.interactionservices.IResponseDataCallBack;
import com.ellevia.airmanager.interactionservices.LoginService;
import com.ellevia.airmanager.interactionservices.model.UserInformation;
import com.ellevia.airmanager.util.configmodel;
import com.ellevia.airmanager.util.utility;

public class LoginActivity extends BaseActivity
{
	// 全局的主页面控制对象
	public static MainActivity MAINACTIVITY = null;

	private EditText userName = null;
	private EditText userPassword = null;
	private LoginService _service = null;
	private Context curContext = null;
	/**
	 * 服务器返回消息
	 */
	IResponseDataCallBack responseCallback = new IResponseDataCallBack()
	{
		public void CallBack(String result)
		{
			dissmissProgressDialog(); 
			
			if (result.trim().length() == 0)
			{
				utility.showText(curContext, "登录失败");
			}
			else
			{
				// The default 9 stands for any result that is not an integer, so a non-numeric
				// reply such as "ok" falls to the wrong-credentials message rather than throwing.
				int number = 9;

				try
				{
					number = Integer.parseInt(result);
				}
				catch (Exception ex)
				{
					
				}
				
				// Only 0 means success; for example, "1" or "9" both show the username/password
				// error.
				if (number == 0)
				{
					// 登录成功
					utility.showText(curContext, "登录成功");
					if (MAINACTIVITY != null)
					{
						MAINACTIVITY.UserInfo = new UserInformation();
						MAINACTIVITY.UserInfo.UserName = userName.getText().toString();
					}

					configmodel config = new configmodel();
					config.UserName = userName.getText().toString();
					config.UserPassword = userPassword.getText().toString();
					utility.WriteConfig(curContext, config);

					LoginActivity.this.finish();
				}
				else
				{
					utility.showText(curContext, "用户名或密码错误");
				}
			}
		}
	};
	
	View.OnClickListener loginUser_click = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			String username = userName.getText().toString();
			String userpassword = userPassword.getText().toString();
			
			// The username is trimmed before the empty check but the password is not, so a
			// password of only spaces is accepted and sent.
			if (username.trim().length() == 0)
			{
				utility.showText(curContext, "用户名不能为空!");
			}
			else if (userpassword.length() == 0)
			{
				utility.showText(curContext, "密码不能为空!");
			}
			else
			{
				_service.SetValues(username, userpassword);
				
				// The spinner is not cancelable, so it stays until responseCallback dismisses it.
				showProgressDialog("正在登录...");
				_service.GetServiceAsyncDatas();
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loginuser_activity);
		
		curContext = this;
		
		try
		{
			userName = (EditText) findViewById(R.id.loginuser_username);
			userPassword = (EditText) findViewById(R.id.loginuser_userpassword);
			
			_service = new LoginService(this);
			_service.setResponseDatasCallBack(responseCallback);
			
			View tv = findViewById(R.id.loginuser_back);
			
			tv.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					LoginActivity.this.finish();
				}
			});
			
			// 立即注册按钮
			View view = findViewById(R.id.login_create_user);
			view.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					Intent intent = new Intent();
					intent.setClass(LoginActivity.this, CreateUserActivity.class);
					LoginActivity.this.startActivity(intent);
				}
			});
			
			// 忘记密码按钮
			final View v = findViewById(R.id.login_findpassword_back);
			v.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View clicked)
				{
					Intent intent = new Intent();
					intent.setClass(LoginActivity.this, FindPasswordActivity.class);
					LoginActivity.this.startActivity(intent);
				}
			});
			
			v.setOnTouchListener(new View.OnTouchListener()
			{
				@Override
				public boolean onTouch(View view, MotionEvent motion)
				{
					// The cast assumes the find-password view is a Button.
					Button button = (Button)view;
					
					if (motion.getAction() == MotionEvent.ACTION_DOWN)
					{
						button.setTextColor(Color.argb(0XFF, 0XA8, 0XA8, 0XA8));
					}
					else if (motion.getAction() == MotionEvent.ACTION_UP)
					{
						button.setTextColor(Color.argb(0XFF, 0XFF, 0XFF, 0XFF));
					}
					
					// Returning false leaves the event unconsumed, so the click listener above
					// still fires after the color change.
					return false;
				}
			});
			
			view = findViewById(R.id.loginuser_button_ok);
			view.setOnClickListener(loginUser_click);
			
		}
		catch (Exception ex)
		{
			
		}
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		
	}
	
	/**
	 * 进度条
	 */
	private ProgressDialog dealDialog = null;

	/**
	 * One dialog is created lazily and reused; each call resets its message and shows it again.
	 */
	private void showProgressDialog(String showInfo)
	{
		if (dealDialog == null)
		{
			dealDialog = new ProgressDialog(this);
		}

		dealDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		dealDialog.setIndeterminate(false);
		dealDialog.setCancelable(false);
		dealDialog.setMessage(showInfo);
		dealDialog.show();
	}

	private void dissmissProgressDialog()
	{
		// This guard covers a callback arriving before any dialog was ever shown.
		if (dealDialog != null)
		{
			dealDialog.dismiss();
		}
	}
	
	@SuppressWarnings("unused")
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean flag = false;
		
		// Back always finishes directly and reports the key as handled.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			this.finish();
			flag = true;
		}
		else
		{
			flag = super.onKeyDown(keyCode, event);
		}
		
		return flag;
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
