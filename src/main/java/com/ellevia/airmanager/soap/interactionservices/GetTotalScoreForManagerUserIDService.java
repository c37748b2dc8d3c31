/*
 * Sets up a service that calls GetTotalScoreForManagerUser through the chat-message client; its
 * only argument, manageruser, comes from SetValues, and the result type comes from the class
 * passed in.
 */
package com.ellevia.airmanager.soap.interactionservices;

import android.app.Activity;

import com.ellevia.airmanager.soap.SoapForAirManagerChatMessages;

public class GetTotalScoreForManagerUserIDService<T> extends BaseService<T>
{

	public GetTotalScoreForManagerUserIDService(Class t,Activity activity) {
		super(t);
		this._soapForAirManage=new SoapForAirManagerChatMessages(this.ServiceNameSpace,this.ServiceWsdlUrl);
		this.ServiceName="获取管理员总评分结果的服务";
		this.ViewActivity=activity;
		this.SetSoapMethod("GetTotalScoreForManagerUser");
	}
	public void SetValues(String manageruser)
	{
		this.SetVarToValue("manageruser", manageruser);
	}
}
