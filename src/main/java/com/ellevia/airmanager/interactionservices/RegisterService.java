/*
 * Service for the register endpoint that carries username, password and email as encoded query
 * parameters. Calling SetValues again replaces the earlier values.
 */
package com.ellevia.airmanager.interactionservices;

import com.ellevia.airmanager.framework.BaseActivity;

/**
 * 注册
 * 
 *
 */
public class RegisterService extends BaseService {
	public RegisterService(BaseActivity activity) {
		this.ServiceName = "注册用户";
		this.Pre_URL = DataServicesIPUrl + "WebManager/register?";
		this.ViewActivity = activity;
	}

	public void SetValues(String username,String password,String email) {
		SetVarToValue("username", username);
		SetVarToValue("password", password);
		SetVarToValue("email", email);
	}

}
