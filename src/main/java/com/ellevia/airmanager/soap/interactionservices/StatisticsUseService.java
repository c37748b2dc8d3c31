/*
 * Sets up a service that calls StatisticsUse through the chat-message client, passing one
 * AccessAmountWithLatLon as the argument named access.
 */
package com.ellevia.airmanager.soap.interactionservices;

import android.app.Activity;

import com.ellevia.airmanager.soap.SoapForAirManagerChatMessages;
import com.ellevia.airmanager.soap.model.AccessAmountWithLatLon;

public class StatisticsUseService<T> extends BaseService<T>
{
	public StatisticsUseService(Class t,Activity activity) {
		super(t);
		this._soapForAirManage=new SoapForAirManagerChatMessages(this.ServiceNameSpace,this.ServiceWsdlUrl);
		this.ServiceName="统计使用量的服务（软件每次启动都会执行）";
		this.ViewActivity=activity;
		this.SetSoapMethod("StatisticsUse");
	}
	public void SetValues(AccessAmountWithLatLon aawll)
	{
		// The key is always access, so a second call replaces the first object.
		this.SetVarToValue("access", aawll);
	}
}
