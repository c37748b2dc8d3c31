/*
 * Collects an email, a user name and a password typed twice, checks them on the device, then
 * passes them to RegisterService and waits for its asynchronous reply. onCreate must run first,
 * because it binds the four input fields and creates the service with responseCallback attached,
 * and both the OK listener and the callback depend on them. Pressing OK shows a spinner that the
 * user cannot dismiss; the callback closes it and turns the reply into a short message, finishing
 * the screen only on success.
 */
package com.ellevia.airmanager.viewcontroller;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

import com.ellevia.airmanager.R;
import com.ellevia.airmanager.framework.BaseActivity;
import com.ellevia.airmanager.interactionservices.IResponseDataCallBack;
import com.ellevia.airmanager.interactionservices.RegisterService;
import com.ellevia.airmanager.util.utility;

//用户注册对话框
public class CreateUserActivity extends BaseActivity {

    private EditText userEmail = null;
    private EditText userName = null;
    private EditText userPassword = null;
    private EditText confirmPassword = null;
    private RegisterService _service = null;
    private Context curContext = null;
    /**
     * A blank reply counts as failure. Otherwise the text is parsed as an integer code: 0 closes
     * the screen, 1 reports a taken user name, 2 reports an email already in use, and anything
     * else reports failure.
     */
    IResponseDataCallBack responseCallback = new IResponseDataCallBack() {

	@Override
	public void CallBack(String result) {
	    // This is dismissed before any branch, so the spinner shown by the click handler never
	    // outlives a reply.
	    dissmissProgressDialog();
	    if (result.trim().length() == 0) {
	    	utility.showText(curContext, "注册失败");
	    } else {
		// 9 matches no handled code, so a non-numeric reply such as "ok" keeps 9 after the failed
		// parse and falls through to the generic failure message.
		int number = 9;
		try {
		    number = Integer.parseInt(result);
		} catch (Exception e) {
		}
		if (number == 0) {
			utility.showText(curContext, "注册成功");
		    CreateUserActivity.this.finish();
		} else if (number == 1) {
			utility.showText(curContext, "用户名已经存在");
		} else if (number == 2) {
			utility.showText(curContext, "用户邮箱已经注册使用过");
		}else
		{
			utility.showText(curContext, "注册失败");
		}
	    }
	}
    };
    /**
     * The checks run in order and only the first one that fails is shown; for example, an empty
     * email and an empty password produce only the email message. Email and user name are trimmed
     * before the emptiness test but the passwords are not, so a password made only of spaces
     * passes.
     */
    OnClickListener createUser_click = new OnClickListener() {
	@Override
	public void onClick(View v) {
	    String useremail = userEmail.getText().toString();
	    String username = userName.getText().toString();
	    String userpassword = userPassword.getText().toString();
	    String confirmpassword = confirmPassword.getText().toString();
	    if (useremail.trim().length() == 0) {
	    	utility.showText(curContext, "邮箱不能为空!");
	    } else if (!utility.IsEmail(useremail)) {
	    	utility.showText(curContext, "邮箱格式不正确!");
	    }else if (username.trim().length() == 0) {
	    	utility.showText(curContext, "用户名不能为空!");
	    }  else if (userpassword.length() == 0) {
	    	utility.showText(curContext, "密码不能为空!");
	    } else if (confirmpassword.length() == 0) {
	    	utility.showText(curContext, "确认密码不能为空!");
	    } else if (!userpassword.equals(confirmpassword)) {
	    	utility.showText(curContext, "两次输入的密码不一致!");
	    } else {
		// The values must be stored before the request starts, since GetServiceAsyncDatas is the
		// step that sends them.
		_service.SetValues(username,userpassword,useremail);
		showProgressDialog("正在注册用户...");
		_service.GetServiceAsyncDatas();
	    }
	}
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.createuser_activity);
	curContext = this;
	// Any exception while binding views is swallowed, which leaves the later fields null.
	try {
	    userEmail = (EditText) findViewById(R.id.createuser_useremail);
	    userName = (EditText) findViewById(R.id.createuser_username);
	    userPassword = (EditText) findViewById(R.id.createuser_userpassword);
	    confirmPassword = (EditText) findViewById(R.id.createuser_confirmpassword);
	    _service = new RegisterService(this);
	    _service.setResponseDatasCallBack(responseCallback);
	    View backbtn = findViewById(R.id.createuser_back);
	    backbtn.setOnClickListener(new OnClickListener() {
		@Override
		public void onClick(View v) {
		    CreateUserActivity.this.finish();
		}
	    });
	    View okbtn = findViewById(R.id.createuser_button_ok);
	    okbtn.setOnClickListener(createUser_click);
	} catch (Exception e) {
	}
    }

    @Override
    protected void onResume() {
	super.onResume();
    }

    /**
     * The dialog is created on first use and reused for every later request.
     */
    private ProgressDialog dealDialog = null;

    private void showProgressDialog(String showInfo) {
	if (dealDialog == null) {
	    dealDialog = new ProgressDialog(this);
	}
	dealDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	dealDialog.setIndeterminate(false);
	// The spinner cannot be cancelled by the user, so only the reply callback closes it.
	dealDialog.setCancelable(false);
	dealDialog.setMessage(showInfo);
	dealDialog.show();
    }

    private void dissmissProgressDialog() {
	if (dealDialog != null)
	    dealDialog.dismiss();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
	boolean result = false;
	// The back key finishes the screen directly and reports the event as handled.
	if (keyCode == KeyEvent.KEYCODE_BACK) {
	    finish();
	    result = true;
	} else {
	    result = super.onKeyDown(keyCode, event);
	}
	return result;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

	getMenuInflater().inflate(R.menu.main, menu);
	return true;
    }

    @Override
    protected void onPause() {
	super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
	super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
	super.onDestroy();
    }

}
