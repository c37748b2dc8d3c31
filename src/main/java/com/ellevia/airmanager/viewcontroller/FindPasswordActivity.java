/*
 * Asks FindPasswordService to send a user's password to the registered email and shows the
 * outcome. onCreate binds the user name field and creates the service with responseCallback
 * attached, before the OK listener can use either. A click with a non-blank name stores it, shows
 * a spinner the user cannot cancel, and starts the asynchronous request; the callback closes the
 * spinner and maps the reply code to a message.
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
import com.ellevia.airmanager.interactionservices.FindPasswordService;
import com.ellevia.airmanager.interactionservices.IResponseDataCallBack;
import com.ellevia.airmanager.util.utility;

//找回用户密码页面
public class FindPasswordActivity extends BaseActivity {

    private EditText userName = null;
	private FindPasswordService _service = null;
    private Context curContext = null;
    /**
     * A blank reply means failure. A numeric reply of 0 means the password was sent and the screen
     * closes, 1 means the user name is unknown, and any other value, including text that does not
     * parse, is reported as failure.
     */
    IResponseDataCallBack responseCallback = new IResponseDataCallBack() {
	@Override
	public void CallBack(String result) {
	    dissmissProgressDialog();
	    if (result.trim().length() == 0) {
	    	utility.showText(curContext, "找回密码失败");
	    } else {
		// 9 is a default outside the handled codes, so a parse failure leads to the generic
		// failure branch.
		int number = 9;
		try {
		    number = Integer.parseInt(result);
		} catch (Exception e) {
		}
		if (number == 0) {
			utility.showText(curContext, "密码已经发送到注册邮箱");
			FindPasswordActivity.this.finish();
		} else if (number == 1) {
		    utility.showText(curContext, "用户名不存在");
		}else
		{
			utility.showText(curContext, "找回密码失败");
		}
	    }
	}
    };
    
    OnClickListener findpassword_click = new OnClickListener() {
		@Override
		public void onClick(View v) {
		    String username = userName.getText().toString();
		       // Only the trimmed name is tested, so a name of spaces is rejected while an
		       // untrimmed name is sent as typed.
		       if (username.trim().length() == 0) {
		    	   utility.showText(curContext, "用户名不能为空!");
		    }else {
			// SetValues must come before GetServiceAsyncDatas, which sends the stored name.
			_service.SetValues(username);
			showProgressDialog("正在执行...");
			_service.GetServiceAsyncDatas();
		    }
		}
    };
       
    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.findpassword_activity);
	curContext = this;
	// Failures while binding views are ignored, which would leave userName or _service null for
	// the click handler.
	try {
	    userName = (EditText) findViewById(R.id.findpassword_username);
	    _service = new FindPasswordService(this);
	    _service.setResponseDatasCallBack(responseCallback);
	    View backbtn = findViewById(R.id.findpassword_back);
	    backbtn.setOnClickListener(new OnClickListener() {
		@Override
		public void onClick(View v) {
		    FindPasswordActivity.this.finish();
		}
	    });
	    View okbtn = findViewById(R.id.findpassword_button_ok);
	    okbtn.setOnClickListener(findpassword_click);
	} catch (Exception e) {
	}
    }

    @Override
    protected void onResume() {
	super.onResume();
    }
	
    /**
     * One dialog is built lazily and shown again for each request.
     */
    private ProgressDialog dealDialog = null;

	   private void showProgressDialog(String showInfo) {
		if (dealDialog == null) {
	    dealDialog = new ProgressDialog(this);
		}
		dealDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		dealDialog.setIndeterminate(false);
		// The dialog cannot be cancelled, so it stays up until the reply callback dismisses it.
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
	// Back finishes the screen at once and returns true so the default handling is skipped.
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
