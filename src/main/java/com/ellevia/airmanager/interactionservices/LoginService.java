/*
 * Service for the login endpoint. SetValues must run before GetServiceAsyncDatas so that both
 * username and password appear in the generated URL.
 */
package com.ellevia.airmanager.interactionservices;

import com.ellevia.airmanager.framework.BaseActivity;

/**
 * 登陆
 * 
 * 
 */
public class LoginService extends BaseService {
	public LoginService(BaseActivity activity) {
		this.ServiceName = "登录用户";
		this.Pre_URL = DataServicesIPUrl + "WebManager/login?";
		this.ViewActivity = activity;
	}

	public void SetValues(String username, String password) {
		SetVarToValue("username", username);
		SetVarToValue("password", password);
	}

}
