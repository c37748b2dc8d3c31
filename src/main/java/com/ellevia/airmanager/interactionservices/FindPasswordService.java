/*
 * Service that sends a single username parameter to the findPassword endpoint. Call SetValues
 * before GetServiceAsyncDatas.
 */
package com.ellevia.airmanager.interactionservices;

import com.ellevia.airmanager.framework.BaseActivity;

/**
 * 找回密码
 * 
 */
public class FindPasswordService extends BaseService {
	public FindPasswordService(BaseActivity activity) {
		this.ServiceName ="找回密码";
		this.Pre_URL = DataServicesIPUrl + "WebManager/findPassword?";
		this.ViewActivity = activity;
	}

	public void SetValues(String username) {
		SetVarToValue("username", username);
	}

}
